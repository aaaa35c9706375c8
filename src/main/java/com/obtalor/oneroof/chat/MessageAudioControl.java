/*
 * Plays chat voice messages through one shared controller built on BaseAudioControl. A start
 * request wraps the ChatBean in an AudioMessagePlayable and passes it to the base class with
 * interruption on. The listener from setOnPlayListener then clears mItem on interrupt or error. On
 * completion it resets the controller, reports onEndPlay and calls playSuffix.
 */
package com.obtalor.oneroof.chat;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.audiorecorder.player.Playable;
import com.obtalor.baseutils.BaseApplication;

public class MessageAudioControl extends BaseAudioControl<ChatBean> {
    private static MessageAudioControl mMessageAudioControl = null;


    private ChatBean mItem = null;

    private MessageAudioControl(Context context) {
        super(context, true);
    }

    private void cancelPlayNext() {
        setPlayNext(false, null);
    }

    /**
     * Creates the instance lazily with double-checked locking; the context argument is unused and
     * the application instance from BaseApplication is passed instead, so no caller's context is
     * held.
     */
    public static MessageAudioControl getInstance(Context context) {
        if (mMessageAudioControl == null) {
            synchronized (MessageAudioControl.class) {
                if (mMessageAudioControl == null) {
                    mMessageAudioControl = new MessageAudioControl(BaseApplication.getInstance());
                }
            }
        }
        return mMessageAudioControl;
    }

    @Override
    public ChatBean getPlayingAudio() {
        return mItem;
    }

    /**
     * Stores only the item and never reads the boolean; passing null clears what getPlayingAudio
     * returns.
     */
    public void setPlayNext(boolean playNext, ChatBean item) {
        this.mItem = item;
    }

    private boolean playNextAudio() {
        return false;
    }

    @Override
    public void startPlayAudioDelay(long delay, ChatBean item, AudioControlListener listener, int startPosition) {
        // Always passes true for interruptPlay and forwards the delay unchanged.
        startPlayAudio(item, listener, startPosition, true, delay);
    }

    private void startPlayAudio(ChatBean item, AudioControlListener listener, int startPosition, boolean interruptPlay, long delay) {
        AudioMessagePlayable newMessage = new AudioMessagePlayable(item);
        startAudio(newMessage, listener, startPosition, interruptPlay, delay);
    }

    /**
     * Returns true exactly when the type equals audio; a null type gives false, and a null message
     * throws NullPointerException.
     */
    public boolean isUnreadAudioMessage(ChatBean message) {
        if (TextUtils.equals(message.getType(), "audio")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void stopAudio() {
        super.stopAudio();
    }

    @Override
    protected void setOnPlayListener(Playable playable, AudioControlListener listener) {
        audioControlListener = listener;
        BasePlayerListener playerListener = new BasePlayerListener(currentAudioPlayer, playable) {
            @Override
            public void onInterrupt() {
                // When checkAudioPlayerValid is false the callback returns before touching any
                // state.
                if (!checkAudioPlayerValid()) {
                    return;
                }
                super.onInterrupt();
                cancelPlayNext();
            }

            @Override
            public void onError(String error) {
                if (!checkAudioPlayerValid()) {
                    return;
                }
                super.onError(error);
                cancelPlayNext();
            }

            @Override
            public void onCompletion() {
                if (!checkAudioPlayerValid()) {
                    return;
                }
                // The reset comes before the caller is notified, and playSuffix runs last.
                resetAudioController(listenerPlayingPlayable);
                if (audioControlListener != null) {
                    audioControlListener.onEndPlay(MessageAudioControl.this.currentPlayable);
                }
                playSuffix();
            }
        };
        playerListener.setAudioControlListener(listener);
        currentAudioPlayer.setOnPlayListener(playerListener);
    }

}
