/*
 * Gives an edit text a debounced search callback and a delete-key callback. Each text change
 * cancels any pending search message. Empty text notifies OnSearchListener at once, and other text
 * schedules the call 300 ms later, so rapid typing yields one call after the last change. The
 * wrapped input connection turns a single-character backward delete from a soft keyboard into DEL
 * key events, so OnDelKeyEventListener is notified as it would be for a hardware key.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText extends AppCompatEditText {
    private OnSearchListener searchListener;
    private OnDelKeyEventListener delKeyEventListener;
    /**
     * Bound to the looper of the thread that constructs the view, and each message it handles
     * triggers one search callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (searchListener != null) {
                searchListener.onSearchTextChange();
            }
        }
    };

    public interface OnSearchListener {
        void onSearchTextChange();
    }

    public interface OnDelKeyEventListener {
        void onDeleteClick();
    }

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (handler == null) {
                    return;
                }
                // Dropping the pending message restarts the delay. Example: typing a, b and c 100
                // ms apart posts three messages, but only the one posted after c runs, 300 ms
                // after it.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
                // Clearing the field reports at once, with no delay.
                if (TextUtils.isEmpty(s)) {
                    if (searchListener != null) searchListener.onSearchTextChange();
                } else {
                    handler.sendEmptyMessageDelayed(1, 300);
                }
            }
        });
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Passing true as mutable lets the wrapped target be replaced later through setTarget.
        return new HougardenInputConnection(connection, true);
    }

    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    private class HougardenInputConnection extends InputConnectionWrapper {
        public HougardenInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only the exact case of one character before the cursor and none after is converted,
            // and larger deletes pass through unchanged.
            if ((delKeyEventListener != null) && (beforeLength == 1) && (afterLength == 0)) {
                // Both key events go through sendKeyEvent below, which notifies the listener on
                // the down event.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // The listener is called before the event is forwarded, and the event is forwarded
            // either way.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DEL)) {
                if (delKeyEventListener != null) {
                    delKeyEventListener.onDeleteClick();
                    return super.sendKeyEvent(event);
                }
            }
            return super.sendKeyEvent(event);

        }
    }
}
