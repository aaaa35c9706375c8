/*
 * A playable item: its length, where it lives, and a comparison with another item that each
 * implementation defines.
 */
package com.obtalor.audiorecorder.player;

/**
 * Something the audio player can play.
 */
public interface Playable {

    /**
     * Length in milliseconds.
     */
    long getDuration();

    /**
     * A local file path or a url.
     */
    String getPath();

    boolean isAudioEqual(Playable audio);
}
