/*
 * Shows a property disclaimer given as HTML-like text, with marked spans recoloured, and caps its
 * scrollable area at 350 dp. newInstance stores the text in arguments; initData finds the text
 * view, which initListeners needs to render into. loadData posts a height check and makes a tap on
 * the text or on the close button dismiss the dialog.
 */
package com.obtalor.oneroof.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseDialogFragment;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

public class DialogPropertyDisclaimer extends BaseDialogFragment {
    public static void dismissDialog(DialogPropertyDisclaimer dialog) {
        dialog.dismissDialog();
    }
    /**
     * Runs posted after layout, so getMeasuredHeight reflects the rendered text. Only text taller
     * than the cap gets a fixed-height scroll box; shorter text keeps its wrapped size.
     */
    public static void limitContentHeight(DialogPropertyDisclaimer dialog, int maxHeightPx) {
        if (dialog.contentView.getMeasuredHeight() > maxHeightPx) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeightPx);
            dialog.getView().findViewById(R.id.scroll).setLayoutParams(params);
        }
    }

    public static DialogPropertyDisclaimer newInstance(String content) {

        DialogPropertyDisclaimer dialog = new DialogPropertyDisclaimer();
        Bundle args = new Bundle();
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }
    private TextView contentView;
    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_property_disclaimer_layout;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        contentView = getView().findViewById(R.id.tv_disclaimer);
    }

    @Override
    protected final void initListeners(Bundle savedInstanceState) {
        // Without arguments there is nothing to show, so the dialog closes. Empty content keeps it
        // open with the layout's own text.
        if (getArguments() == null) {
            dismissDialog();
            return;
        }
        String content = getArguments().getString("content");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // <mark> is replaced by UserConfig.FONT_GREEN and </mark> by </font> before Html.fromHtml
        // parses the markup.
        content = content.replaceAll("<mark>", UserConfig.FONT_GREEN).replaceAll("</mark>", "</font>");
        contentView.setText(Html.fromHtml(content));
    }

    @Override
    protected final void loadData() {
        int maxHeight = ScreenUtil.getPxByDp(350);
        contentView.post(() -> limitContentHeight(this, maxHeight));
        getView().findViewById(R.id.btn_close).setOnClickListener((v) -> dismissDialog());
        contentView.setOnClickListener((v) -> dismissDialog());
    }
}
