/*
 * Wraps an AppCompat AlertDialog holding a single EditText, with confirm and cancel buttons.
 * Confirm passes the typed text to the OnStringBackListener only when it is non-empty; cancel just
 * closes the dialog. The shorter constructors pass null or 0 down to the six-argument one, and a
 * null or 0 value leaves the layout's own setting in place.
 */
package com.obtalor.oneroof.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.uikit.R;

/**
 * 描述:弹出输入对话框,单独一个输入框,按OK后返回后给出一个StringBack回调
 */

public class DialogInput {
    private OnStringBackListener listener;
    private AlertDialog dialog;


    public DialogInput(Context context, OnStringBackListener listener) {
        this(context, listener, null);
    }

    public DialogInput(Context context, OnStringBackListener listener, String hint) {
        this(context, listener, hint, null);
    }

    public DialogInput(Context context, OnStringBackListener listener, String hint, String content) {
        this(context, listener, hint, content, 0);
    }

    public DialogInput(Context context, OnStringBackListener listener, String hint, String content, int lines) {
        this(context, listener, hint, content, lines, null);
    }

    public DialogInput(Context context, OnStringBackListener listener, String hint, String content, int lines, String title) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_editview, null);
        final EditText editText = inflate.findViewById(R.id.editView_et);

        // Zero means keep whatever line count the view_editview layout defines.
        if (lines != 0) {
            editText.setLines(lines);
        }

        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
        }

        dialog = new AlertDialog.Builder(context).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = editText.getText().toString();
                // Empty input closes the dialog without a callback; the listener field is read at
                // click time, so assigning it after building the dialog still works.
                if (s.length() != 0 && DialogInput.this.listener != null) {
                    DialogInput.this.listener.onStringBack(s);
                }
            }
        }).setNegativeButton(R.string.cancel, null).create();

        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        dialog.setView(inflate);
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
