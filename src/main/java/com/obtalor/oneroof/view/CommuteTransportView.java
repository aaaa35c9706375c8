/*
 * A vertical commute-mode picker. It stacks four icon rows for car, bus, bicycle and walking in
 * that order, above a toggle icon. When collapsed, only the selected row and the toggle show; when
 * expanded, all four rows show. Tapping a different row makes it the selection, flips the expanded
 * flag and sends that row's entry from values to the listener. The flags expanded and
 * selectedIndex drive the display, and updateIcons rebuilds every icon and visibility from them
 * after each change.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

import java.util.Arrays;

public class CommuteTransportView extends LinearLayout {
    /**
     * True while all four mode rows are shown. It starts false, so the view opens collapsed to the
     * selected row.
     */
    private boolean expanded = false;
    /**
     * Index into values and into the row order: 0 car, 1 bus, 2 bicycle, 3 walking. It can also
     * hold -1 after setCurrentCheckFromValue gets an unknown value, and updateIcons then shows the
     * car row as selected.
     */
    private int selectedIndex = 0;
    private ImageView carView, busView, bicycleView, footView, toggleView;
    // Values reported for car, bus, bicycle and walking, in view order
    private String[] values = new String[]{"1", "4", "3", "2"};

    /**
     * Click handler for one mode row, bound to that row's index in values.
     */
    private class Click implements OnClickListener {
        int index;

        public Click(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Tapping the current selection does nothing, so it neither toggles the list nor
            // reports the value again.
            if (selectedIndex == index) return;
            selectedIndex = index;
            // Other rows can only be tapped while expanded, because collapsed rows are GONE, so
            // flipping here closes the list after a choice.
            expanded = !expanded;
            updateIcons();
            // Reports the string for the tapped row; for example, index 1 reports "4". No callback
            // fires if no listener is set.
            if (listener != null) listener.onStringBack(values[index]);
        }
    }

    public CommuteTransportView(Context context) {
        this(context, null);

    }

    private OnStringBackListener listener;

    public CommuteTransportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommuteTransportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.oval_white_5);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Seven dp converted to pixels, used as top and bottom padding on each mode row but not on
        // the toggle.
        int padding = ScreenUtil.getPxByDp(7);
        // Children are added in this order, which fixes the top-to-bottom layout and must match
        // the indices given to Click and the order of values.
        if (carView == null) {
            carView = new ImageView(getContext());
            carView.setPadding(0, padding, 0, padding);
            carView.setImageResource(R.mipmap.icon_map_commute_car_no);
            carView.setOnClickListener(new Click(0));
            addView(carView);
        }
        if (busView == null) {
            busView = new ImageView(getContext());
            busView.setPadding(0, padding, 0, padding);
            busView.setImageResource(R.mipmap.icon_map_commute_bus_no);
            busView.setOnClickListener(new Click(1));
            addView(busView);
        }
        if (bicycleView == null) {
            bicycleView = new ImageView(getContext());
            bicycleView.setPadding(0, padding, 0, padding);
            bicycleView.setImageResource(R.mipmap.icon_map_commute_bicycle_no);
            bicycleView.setOnClickListener(new Click(2));
            addView(bicycleView);
        }
        if (footView == null) {
            footView = new ImageView(getContext());
            footView.setPadding(0, padding, 0, padding);
            footView.setImageResource(R.mipmap.icon_map_commute_foot_no);
            footView.setOnClickListener(new Click(3));
            addView(footView);
        }
        if (toggleView == null) {
            toggleView = new ImageView(getContext());
            // The toggle only flips expanded; the selection and the listener are left untouched.
            toggleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    updateIcons();
                }
            });
            addView(toggleView);
        }
        // Applies the starting state: collapsed with car selected, so only the car row and the
        // collapsed toggle icon show.
        updateIcons();
    }

    private void updateIcons() {
        if (carView == null || busView == null || bicycleView == null || footView == null || toggleView == null)
            return;
        // Every row is first reset to its unselected icon, so only the switch below decides which
        // row carries the selected icon.
        carView.setImageResource(R.mipmap.icon_map_commute_car_no);
        busView.setImageResource(R.mipmap.icon_map_commute_bus_no);
        bicycleView.setImageResource(R.mipmap.icon_map_commute_bicycle_no);
        footView.setImageResource(R.mipmap.icon_map_commute_foot_no);
        if (expanded) {
            carView.setVisibility(VISIBLE);
            busView.setVisibility(VISIBLE);
            bicycleView.setVisibility(VISIBLE);
            footView.setVisibility(VISIBLE);
            toggleView.setImageResource(R.mipmap.icon_commute_transport_top);
        } else {
            // Collapsing hides all rows; the switch below then shows the selected one again.
            carView.setVisibility(GONE);
            busView.setVisibility(GONE);
            bicycleView.setVisibility(GONE);
            footView.setVisibility(GONE);
            toggleView.setImageResource(R.mipmap.icon_commute_transport_bottom);
        }
        switch (selectedIndex) {
            case 1:
                busView.setVisibility(VISIBLE);
                busView.setImageResource(R.mipmap.icon_map_commute_bus_yes);
                break;
            case 2:
                bicycleView.setVisibility(VISIBLE);
                bicycleView.setImageResource(R.mipmap.icon_map_commute_bicycle_yes);
                break;
            case 3:
                footView.setVisibility(VISIBLE);
                footView.setImageResource(R.mipmap.icon_map_commute_foot_yes);
                break;
            // Covers index 0 and any unmatched value such as -1, so one row is always shown as
            // selected.
            default:
                carView.setVisibility(VISIBLE);
                carView.setImageResource(R.mipmap.icon_map_commute_car_yes);
                break;
        }
    }

    public void setCurrentCheckFromValue(String value) {
        // Null or empty input leaves the selection unchanged.
        if (TextUtils.isEmpty(value)) return;
        // indexOf returns -1 when the value is not one of the four, which updateIcons shows as
        // car. The expanded flag is left as it is, and the listener is not called.
        selectedIndex = Arrays.asList(values).indexOf(value);
        updateIcons();
    }

    public void setListener(OnStringBackListener listener) {
        this.listener = listener;
    }

}
