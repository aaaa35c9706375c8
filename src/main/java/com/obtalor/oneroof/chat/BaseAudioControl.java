/*
 * Plays one audio item at a time and reports its lifecycle. startAudio stops any current item,
 * makes an inner AudioPlayer for the new path, lets the subclass attach listeners through
 * setOnPlayListener, and queues the start on the main-thread handler after the given delay.
 * AudioPlayer owns one MediaPlayer, reports its position every PROGRESS_INTERVAL while playing,
 * and reports completion, error or interrupt after freeing it. BasePlayerListener forwards those
 * events only while its player is still currentAudioPlayer, so events from a replaced player are
 * dropped. currentAudioPlayer, currentPlayable and playRunnable are shared by all of these and are
 * meant to be touched on the main thread.
 */
package com.obtalor.oneroof.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obtalor.audiorecorder.player.Playable;

/**
 * Plays one audio item at a time through MediaPlayer. A new request stops the current one;
 * a request for the item already playing only stops it.
 */
public abstract class BaseAudioControl<T> {

    /**
     * Milliseconds between two onPlaying reports, so a 3-second clip gets roughly six progress
     * callbacks.
     */
    private static final long PROGRESS_INTERVAL = 500;

    protected final Context mContext;
    /**
     * Main-looper handler. Delayed starts, progress ticks and the tone release all run on it, and
     * stopAudio can cancel a start that is still waiting here.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startAudio and cleared by resetAudioController. It is non-null even during the delay
     * before playback begins, and both isPlayingAudio and checkAudioPlayerValid rely on it.
     */
    protected AudioPlayer currentAudioPlayer;
    /**
     * Compared with a new request only while a player is current, to tell a repeated request from
     * a new item.
     */
    protected Playable currentPlayable;
    protected AudioControlListener audioControlListener;
    private final boolean mSuffix;
    /**
     * The queued start of the current player, kept so that stopAudio can cancel it before the
     * delay runs out.
     */
    private Runnable playRunnable;

    /**
     * @param suffix a short tone is played when an item has played to its end
     */
    public BaseAudioControl(Context context, boolean suffix) {
        this.mContext = context;
        this.mSuffix = suffix;
    }

    public abstract T getPlayingAudio();

    /**
     * startPosition is in milliseconds; it reaches MediaPlayer.seekTo through AudioPlayer.start.
     */
    public abstract void startPlayAudioDelay(long delay, T item, AudioControlListener listener, int startPosition);

    public void startPlayAudioDelay(long delay, T item, AudioControlListener listener) {
        startPlayAudioDelay(delay, item, listener, 0);
    }

    /**
     * Called after currentAudioPlayer is already set to the new player, so implementations can
     * attach their listener to it.
     */
    protected abstract void setOnPlayListener(Playable playable, AudioControlListener listener);

    /**
     * Also true while a start is still waiting out its delay.
     */
    public boolean isPlayingAudio() {
        return currentAudioPlayer != null;
    }

    /**
     * @return false when nothing is started: no path, another item is playing and interruptPlay is
     * false, or the item asked for was the one playing (it is stopped instead)
     */
    protected boolean startAudio(Playable playable, AudioControlListener listener, int startPosition, boolean interruptPlay, long delay) {
        // With an empty or null path nothing changes, and any item already playing keeps playing.
        if (TextUtils.isEmpty(playable.getPath())) {
            return false;
        }
        if (isPlayingAudio()) {
            if (!interruptPlay) {
                return false;
            }
            // Example: if A is playing and A is requested again, A stops and false returns, so a
            // second tap works as a stop. Requesting B instead stops A and goes on to start B.
            boolean same = currentPlayable != null && currentPlayable.isAudioEqual(playable);
            // Stopping before the field is replaced lets the old player's interrupt reach a
            // BasePlayerListener while that player is still current, so onEndPlay for the old item
            // fires before the new one is set up.
            stopAudio();
            if (same) {
                return false;
            }
        }
        currentPlayable = playable;
        currentAudioPlayer = new AudioPlayer(playable.getPath());
        setOnPlayListener(playable, listener);
        // The runnable captures this player, not the field, so it starts the player created here.
        final AudioPlayer player = currentAudioPlayer;
        playRunnable = () -> player.start(startPosition);
        // Even a delay of 0 is queued, so on the main thread the ready callback below runs before
        // playback starts.
        mHandler.postDelayed(playRunnable, delay);
        if (listener != null) {
            listener.onAudioControllerReady(playable);
        }
        return true;
    }

    /**
     * A stop during the delay still reports onInterrupt, because AudioPlayer.stop always notifies
     * its listener even when no MediaPlayer exists yet.
     */
    public void stopAudio() {
        if (playRunnable != null) {
            mHandler.removeCallbacks(playRunnable);
            playRunnable = null;
        }
        if (currentAudioPlayer != null) {
            currentAudioPlayer.stop();
        }
    }

    /**
     * The listener is detached before the player is dropped, so late events from it go nowhere.
     * Afterwards isPlayingAudio is false and the next startAudio skips its stop step.
     */
    protected void resetAudioController(Playable playable) {
        if (currentAudioPlayer != null) {
            currentAudioPlayer.setOnPlayListener(null);
            currentAudioPlayer = null;
        }
        playRunnable = null;
    }

    protected void playSuffix() {
        if (!mSuffix) {
            return;
        }
        try {
            // Volume 50 on ToneGenerator's 0 to 100 scale.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            // Release comes at 300 ms, twice the 150 ms beep, so the tone ends before its
            // resources are freed.
            mHandler.postDelayed(tone::release, 300);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks to the screen. The ready callback comes from startAudio, onEndPlay from
     * BasePlayerListener on completion, interrupt or error, and progress every PROGRESS_INTERVAL.
     */
    public interface AudioControlListener {
        void onAudioControllerReady(Playable playable);

        void onEndPlay(Playable playable);

        void updatePlayingProgress(Playable playable, long curPosition);
    }

    /**
     * Events of one AudioPlayer; onCompletion, onError and onInterrupt each arrive after its
     * MediaPlayer is released.
     */
    public interface OnPlayListener {
        void onPrepared();

        void onCompletion();

        void onInterrupt();

        void onError(String error);

        void onPlaying(long curPosition);
    }

    /**
     * Forwards the events of one player to the listener while that player is still the current
     * one.
     */
    public class BasePlayerListener implements OnPlayListener {
        protected AudioPlayer listenerCurrentAudioPlayer;
        protected Playable listenerPlayingPlayable;
        protected AudioControlListener audioControlListener;

        public BasePlayerListener(AudioPlayer player, Playable playable) {
            this.listenerCurrentAudioPlayer = player;
            this.listenerPlayingPlayable = playable;
        }

        public void setAudioControlListener(AudioControlListener listener) {
            this.audioControlListener = listener;
        }

        /**
         * An identity check, so a late completion from player A after B has started fails it and
         * is ignored.
         */
        public boolean checkAudioPlayerValid() {
            return currentAudioPlayer != null && currentAudioPlayer == listenerCurrentAudioPlayer;
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompletion() {
            if (!checkAudioPlayerValid()) {
                return;
            }
            // Resetting first means that when onEndPlay starts another item, isPlayingAudio is
            // already false and nothing is stopped.
            resetAudioController(listenerPlayingPlayable);
            if (audioControlListener != null) {
                audioControlListener.onEndPlay(listenerPlayingPlayable);
            }
        }

        @Override
        public void onInterrupt() {
            if (!checkAudioPlayerValid()) {
                return;
            }
            resetAudioController(listenerPlayingPlayable);
            if (audioControlListener != null) {
                audioControlListener.onEndPlay(listenerPlayingPlayable);
            }
        }

        /**
         * The error text is dropped, so the listener sees an error as an ordinary end.
         */
        @Override
        public void onError(String error) {
            if (!checkAudioPlayerValid()) {
                return;
            }
            resetAudioController(listenerPlayingPlayable);
            if (audioControlListener != null) {
                audioControlListener.onEndPlay(listenerPlayingPlayable);
            }
        }

        /**
         * Progress leaves the controller as it is; only the end events reset it.
         */
        @Override
        public void onPlaying(long curPosition) {
            if (!checkAudioPlayerValid()) {
                return;
            }
            if (audioControlListener != null) {
                audioControlListener.updatePlayingProgress(listenerPlayingPlayable, curPosition);
            }
        }
    }

    /**
     * One MediaPlayer for one path, reporting its position while it plays.
     */
    public class AudioPlayer {
        private final String path;
        private MediaPlayer mediaPlayer;
        private OnPlayListener listener;
        /**
         * Reschedules itself only while the MediaPlayer is playing, so a finished or released
         * player ends the chain of ticks.
         */
        private final Runnable progress = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (listener != null) {
                        listener.onPlaying(mediaPlayer.getCurrentPosition());
                    }
                    mHandler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        };

        public AudioPlayer(String path) {
            this.path = path;
        }

        public void setOnPlayListener(OnPlayListener listener) {
            this.listener = listener;
        }

        public void start(int startPosition) {
            // A fresh MediaPlayer on each call, prepared asynchronously, so all callbacks arrive
            // later on the main thread.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(mp -> {
                // Example: 15000 starts playback 15 seconds in, while 0 or a negative value plays
                // from the beginning.
                if (startPosition > 0) {
                    mp.seekTo(startPosition);
                }
                mp.start();
                if (listener != null) {
                    listener.onPrepared();
                }
                // The first tick is posted right after playback starts.
                mHandler.post(progress);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // The listener is read before release, so the callback runs only once the
                // MediaPlayer is freed and the ticks have stopped.
                OnPlayListener l = listener;
                release();
                if (l != null) {
                    l.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                OnPlayListener l = listener;
                release();
                if (l != null) {
                    l.onError("MediaPlayer error " + what + "/" + extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and the end is reported once.
                return true;
            });
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                OnPlayListener l = listener;
                release();
                if (l != null) {
                    l.onError(String.valueOf(e.getMessage()));
                }
            }
        }

        /**
         * Reports onInterrupt even when the player never started or was already released.
         */
        public void stop() {
            OnPlayListener l = listener;
            release();
            if (l != null) {
                l.onInterrupt();
            }
        }

        private void release() {
            // Removed first so that no tick runs against a freed MediaPlayer.
            mHandler.removeCallbacks(progress);
            if (mediaPlayer != null) {
                try {
                    // MediaPlayer.stop throws IllegalStateException before the player is prepared;
                    // it is ignored so that release still happens.
                    mediaPlayer.stop();
                } catch (IllegalStateException ignored) {
                }
                mediaPlayer.release();
                // Nulling the field makes any later release call do nothing.
                mediaPlayer = null;
            }
        }
    }
}
