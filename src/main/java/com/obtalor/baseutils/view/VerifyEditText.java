/*
 * An EditText that shows or hides an icon at its right end as the text changes. A watcher clears
 * all compound drawables while validating is on and the text is empty or at most maxLength
 * characters. In every other case it sets okIcon on the right.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obtalor.baseutils.R;

public class VerifyEditText extends EditText {
    /**
     * Nothing in this class changes validating or maxLength, so with these values the icon depends
     * only on length.
     */
    private boolean validating = true;
    private int okIcon = R.mipmap.icon_verify_ok;
    private int maxLength = 6;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With maxLength 6, a six-character text clears the icon and typing a seventh
                // shows okIcon. If validating were false, okIcon would show even for empty text.
                if (validating && (TextUtils.isEmpty(getText()) || getText().length() <= maxLength)) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, okIcon, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
