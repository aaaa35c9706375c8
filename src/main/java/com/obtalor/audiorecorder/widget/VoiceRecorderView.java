/*
 * Drives a VoiceRecorder from the touch events the talk button passes in. Down starts recording
 * and shows this view, move dims the mic image, and up either sends or discards. A delayed
 * runnable on the main Handler ends the recording at the limit. finishRecording removes that
 * runnable first, so one recording is never finished twice. The callback only ever receives a
 * positive length.
 */
package com.obtalor.audiorecorder.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtalor.audiorecorder.core.VoiceRecorder;

/**
 * Hold-to-talk recorder: shown while the talk button is held; releasing the finger sends the
 * recording, sliding it above the button before release cancels it.
 */
public class VoiceRecorderView extends FrameLayout {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private final VoiceRecorder voiceRecorder = new VoiceRecorder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView micImage;
    private EaseVoiceRecorderCallback callback;
    /**
     * Reaching the limit sends the recording, as if the finger had been lifted over the button.
     */
    private final Runnable maxTimeReached = () -> finishRecording(true);

    public VoiceRecorderView(Context context) {
        this(context, null);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        micImage = new ImageView(context);
        micImage.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(micImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v != null) {
                    v.setPressed(true);
                }
                // Stored on each press, so the result goes to the callback of the latest touch
                // sequence.
                callback = recorderCallback;
                startRecording();
                return true;
            // y is relative to the touched view, so a negative y means the finger is above its top
            // edge; y = -30 dims the mic to 0.4.
            case MotionEvent.ACTION_MOVE:
                // Above the button the recording would be cancelled on release.
                micImage.setAlpha(event.getY() < 0 ? 0.4f : 1f);
                return true;
            case MotionEvent.ACTION_UP:
                if (v != null) {
                    v.setPressed(false);
                }
                // Same rule as for move: a y of 0 or more sends the recording.
                finishRecording(event.getY() >= 0);
                return true;
            default:
                if (v != null) {
                    v.setPressed(false);
                }
                // Other actions, such as ACTION_CANCEL, discard the recording and return false.
                finishRecording(false);
                return false;
        }
    }

    private void startRecording() {
        // If the recorder fails to start, the view stays hidden and no timer is set, so a later up
        // finds nothing recording.
        if (voiceRecorder.startRecording(getContext()) == null) {
            return;
        }
        micImage.setAlpha(1f);
        setVisibility(VISIBLE);
        handler.postDelayed(maxTimeReached, VoiceRecorder.audioRecordMaxTime * 1000L);
    }

    private void finishRecording(boolean send) {
        // Removed first so the timer cannot fire again after a manual finish.
        handler.removeCallbacks(maxTimeReached);
        setVisibility(GONE);
        // This is also reached when the timer has already finished the recording before the finger
        // lifted.
        if (!voiceRecorder.isRecording()) {
            return;
        }
        if (!send) {
            voiceRecorder.discardRecording();
            return;
        }
        int length = voiceRecorder.stopRecording();
        // A length of 0 means the file was already deleted, so nothing is reported.
        if (length > 0 && callback != null) {
            callback.onVoiceRecordComplete(voiceRecorder.getVoiceFilePath(), length);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching discards the recording without calling back, so a view that has left the
        // screen gets no result.
        handler.removeCallbacks(maxTimeReached);
        if (voiceRecorder.isRecording()) {
            voiceRecorder.discardRecording();
        }
    }
}
