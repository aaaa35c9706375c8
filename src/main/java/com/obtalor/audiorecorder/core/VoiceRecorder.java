/*
 * Holds at most one MediaRecorder; a non-null recorder is what isRecording reports. startRecording
 * picks a new timestamped file and starts capture. After that, stopRecording keeps the file and
 * returns its length, or discardRecording deletes it; both release the recorder. The file field
 * outlives the recorder, so getVoiceFilePath still returns the last recording's path after a stop.
 */
package com.obtalor.audiorecorder.core;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.obtalor.audiorecorder.utils.PathUtil;

import java.io.File;

/**
 * Records one voice message at a time into the voice folder through MediaRecorder (AMR).
 */
public class VoiceRecorder {

    /**
     * The longest recording in seconds.
     */
    public static int audioRecordMaxTime = 60;

    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * @return the path recorded to, or null when recording could not start
     */
    public String startRecording(Context context) {
        if (isRecording()) {
            // Starting again while recording drops the earlier file and releases its recorder
            // before a new one is made.
            discardRecording();
        }
        // The millisecond timestamp gives each recording its own name, in the form
        // voice_<millis>.amr.
        file = new File(PathUtil.getInstance().getVoicePath(context), "voice_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // AMR narrowband is mono at 8 kHz, so the channel count and sampling rate match the
            // format.
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            // Converts seconds to milliseconds, so 60 becomes 60000; MediaRecorder stops capturing
            // once that length is reached.
            recorder.setMaxDuration(audioRecordMaxTime * 1000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any setup step can throw. discardRecording then releases the half-configured
            // recorder and deletes the file, so isRecording is false again.
            e.printStackTrace();
            discardRecording();
            return null;
        }
        // elapsedRealtime does not jump when the wall clock is changed, so the length stays
        // correct.
        startTime = SystemClock.elapsedRealtime();
        return file.getAbsolutePath();
    }

    /**
     * @return the length in whole seconds (at most audioRecordMaxTime), or 0 when nothing usable
     * was recorded; the file is then deleted
     */
    public int stopRecording() {
        if (recorder == null) {
            return 0;
        }
        // Whole seconds by truncation: 2999 ms gives 2, and 999 ms gives 0, which deletes the file
        // below.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid audio was captured, for example after a very
            // short press; such a recording is treated as unusable.
            ok = false;
        }
        recorder.release();
        recorder = null;
        if (!ok || seconds <= 0 || file == null || !file.exists()) {
            deleteFile();
            return 0;
        }
        // Elapsed time can pass the limit after MediaRecorder has already stopped at
        // audioRecordMaxTime, so the result is capped: 63 s held gives 60.
        return Math.min(seconds, audioRecordMaxTime);
    }

    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        deleteFile();
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    private void deleteFile() {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
