/*
 * Wraps a chat message for the audio player, reading its length and source from the message's
 * audio part.
 */
package com.obtalor.oneroof.chat;

import android.text.TextUtils;

import com.obtalor.audiorecorder.player.Playable;

/**
 * An audio message as something the player can play: its url (or local path) and its length.
 */
public class AudioMessagePlayable implements Playable {

    private final ChatBean message;

    public AudioMessagePlayable(ChatBean message) {
        this.message = message;
    }

    public ChatBean getMessage() {
        return message;
    }

    /**
     * The message keeps its length in seconds; the player works in milliseconds.
     */
    @Override
    public long getDuration() {
        ChatBean.Audio audio = message.getAudio();
        Long seconds = audio == null ? null : audio.getDuration();
        // e.g. 12 s gives 12000 ms; no audio part or no length gives 0.
        return seconds == null ? 0 : seconds * 1000;
    }

    @Override
    public String getPath() {
        ChatBean.Audio audio = message.getAudio();
        // Null when the message has no audio part.
        return audio == null ? null : audio.getUrl();
    }

    @Override
    public boolean isAudioEqual(Playable audio) {
        if (audio instanceof AudioMessagePlayable) {
            // Matches by message id, not by instance, so a new wrapper for the same message counts
            // as the same audio; two null ids also match.
            return TextUtils.equals(message.getId(), ((AudioMessagePlayable) audio).getMessage().getId());
        }
        return false;
    }
}
