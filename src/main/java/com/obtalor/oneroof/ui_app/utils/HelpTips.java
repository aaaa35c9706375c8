/*
 * Shows one tip on a small screen built in code. start passes a tip type, and initView looks up
 * its text in tipText and lays out the message with a "Got it" button that finishes the activity.
 * There is no layout resource or toolbar, and initData has nothing to load.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.oneroof.utils.HelpTipsUtils;

/**
 * A first-run tip, shown once per type (see HelpTipsUtils); "Got it" closes it.
 */
public class HelpTips extends BaseActivity {

    /**
     * context must not be null; startActivity is called on it with no check.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, HelpTips.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Each case is a tip type constant from HelpTipsUtils; any type without a case falls to the
     * default branch.
     */
    private static String tipText(int type) {
        switch (type) {
            case HelpTipsUtils.main_saved:
                return "Tap the heart on a listing to save it. Your saved listings, searches and open homes are kept in Saved.";
            case HelpTipsUtils.search_suburb_house:
                return "Search by suburb, region or address. Pick several suburbs to search them together.";
            case HelpTipsUtils.filter_house:
                return "Use the filters to narrow the homes by price, bedrooms, property type and more.";
            case HelpTipsUtils.list_house:
                return "Tap a listing to see its details, photos and open homes.";
            case HelpTipsUtils.track_house_info:
                return "Track this property to hear when its estimate or status changes.";
            case HelpTipsUtils.main_message:
                return "Your notifications and messages from agents appear here.";
            case HelpTipsUtils.main_news:
                return "Read the latest property news and market insights here.";
            case HelpTipsUtils.list_house_map:
                return "Move or zoom the map to search the area shown, and tap a pin to see its home.";
            default:
                return "";
        }
    }

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // 24 dp converted to pixels, used for the outer padding on all four sides and as the gap
        // above the button.
        int padding = BaseApplication.dp2px(getResources(), 24);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setTextSize(16);
        // A missing extra reads as 0, which tipText handles like any other type.
        message.setText(tipText(getIntent().getIntExtra("type", 0)));
        layout.addView(message);
        TextView button = new TextView(this);
        button.setText("Got it");
        button.setTextSize(16);
        // END gravity puts "Got it" at the trailing edge of the row, which fills the vertical
        // layout's width by default.
        button.setGravity(Gravity.END);
        button.setPadding(0, padding, 0, 0);
        // Closing only finishes the activity; nothing here records that the tip was seen.
        button.setOnClickListener(v -> finish());
        layout.addView(button);
        setContentView(layout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
    }
}
