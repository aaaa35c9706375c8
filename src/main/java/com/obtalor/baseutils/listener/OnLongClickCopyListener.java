/*
 * Long-click handler that shows a one-item Copy dialog for TextView-based views, and copies the
 * view's text to the system clipboard when that item is chosen.
 */
package com.obtalor.baseutils.listener;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;

/*
默认长按复制  直接setOnLongClickListener 即可
 */
public class OnLongClickCopyListener implements View.OnLongClickListener {
    private Context context;

    public OnLongClickCopyListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onLongClick(final View v) {
        // Without a context no dialog can be built, so the long click is left unconsumed.
        if (context == null) {
            return false;
        }
        if (v instanceof TextView) {//處理TextView 和 EditText
            // The dialog is built on the stored context, but the clipboard comes from the
            // application instance; which is ignored because the list has one item.
            new AlertDialog.Builder(context).setItems(new String[]{"Copy"}, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) BaseApplication.getInstance()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(((TextView) v).getText());
                }
            }).show();
            // Returning true consumes the long click.
            return true;
        } else {
            //其他类型不处理
            return false;
        }
    }
}
