/*
 * Debounces typing into one search callback. Every text change cancels the pending main-thread
 * runnable and then either fires the listener at once (empty text) or schedules it again, so a
 * burst of keystrokes produces a single call. The handler and the runnable are shared by the
 * watcher and onDetachedFromWindow.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Auto-complete box that tells its SearchEditText.OnSearchListener when the user stopped typing:
 * 300 ms after the last edit, or at once when the text was cleared.
 */
public class AutoCompleteSearchTextView extends AppCompatAutoCompleteTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable searchRunnable = this::notifySearch;
    private SearchEditText.OnSearchListener searchListener;

    public AutoCompleteSearchTextView(Context context) {
        this(context, null);
    }

    public AutoCompleteSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A threshold of 1 lets suggestions appear after the first character typed.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the callback first leaves only the last edit of a burst scheduled:
                // typing 'a', 'b' and 'c' 100 ms apart gives one call, 300 ms after 'c'.
                handler.removeCallbacks(searchRunnable);
                // A cleared box is reported without the delay, so results can be reset at once.
                if (TextUtils.isEmpty(s)) {
                    notifySearch();
                } else {
                    handler.postDelayed(searchRunnable, 300);
                }
            }
        });
    }

    public void setOnSearchListener(SearchEditText.OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    private void notifySearch() {
        if (searchListener != null) {
            searchListener.onSearchTextChange();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending callback so the listener is not called after the view has left the
        // window.
        handler.removeCallbacks(searchRunnable);
        super.onDetachedFromWindow();
    }
}
