/*
 * Builds the sheet entirely in code: a bar with Cancel and Done above a WheelView filled from the
 * option array, with the window pinned to the bottom at full width. Each public constructor stores
 * exactly one of five listener kinds and delegates to the private constructor, which keeps the
 * options and builds the views. confirm is the only path that reports a choice: it clamps the
 * wheel position into range and calls every listener that is set.
 */
package com.obtalor.baseutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.wheel.DateArrayAdapter;
import com.obtalor.baseutils.wheel.WheelView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bottom sheet with one wheel of options, Cancel and Done. The option equal to the selected text
 * is preselected (the first one when there is none). Done reports the picked option, as text or
 * as its position depending on the listener, then closes the sheet; Cancel only closes it.
 */
public class DialogWheel extends Dialog {

    /**
     * Receives the picked option's text.
     */
    public interface DialogWheelListener {
        void onSelected(String value);
    }

    /**
     * Receives the picked option's position. It is an OnStringBackListener too, so a Java lambda
     * taking the position selects this listener.
     */
    public interface OnPositionListener extends OnStringBackListener {
        /**
         * Receives the 0-based index of the picked option.
         */
        void onPosition(int position);

        /**
         * The empty default leaves onPosition as the only abstract method, so the interface stays
         * functional. confirm calls only onPosition on a listener stored as positionListener.
         */
        @Override
        default void onStringBack(String string) {
        }
    }

    /**
     * The text to preselect, matched with equals against the options; a null or unmatched value
     * falls back to the first option.
     */
    private final String selected;
    /**
     * Never null, because the private constructor turns a null array into an empty one, which
     * confirm then treats as having nothing to report.
     */
    private final String[] items;
    /**
     * Only switches the Done text colour between two fixed values.
     */
    private final boolean isCommercial;
    /**
     * Five listener slots. Each public constructor fills one of them and the rest stay null, so
     * the null checks in confirm decide who is told.
     */
    private OnStringBackListener stringListener;
    private OnPositionListener positionListener;
    private DialogWheelListener wheelListener;
    private Function1<? super String, Unit> textCallback;
    private Function1<? super Integer, Unit> positionCallback;
    /**
     * Set by build during construction, so it is non-null once any constructor returns.
     */
    private WheelView wheelView;

    public DialogWheel(Context context, String selected, String[] items, OnStringBackListener listener) {
        // Delegation builds the whole view first and the listener is stored afterwards; this
        // ordering works because nothing is reported until Done is tapped.
        this(context, selected, items, false);
        this.stringListener = listener;
    }

    public DialogWheel(Context context, String selected, String[] items, OnPositionListener listener) {
        this(context, selected, items, false);
        this.positionListener = listener;
    }

    public DialogWheel(Context context, String selected, String[] items, Function1<? super String, Unit> listener) {
        this(context, selected, items, false);
        this.textCallback = listener;
    }

    /**
     * The two constructors that take isCommercial are the only way to get the other Done colour;
     * the three without it pass false.
     */
    public DialogWheel(Context context, String selected, String[] items, boolean isCommercial, DialogWheelListener listener) {
        this(context, selected, items, isCommercial);
        this.wheelListener = listener;
    }

    public DialogWheel(Context context, String selected, String[] items, boolean isCommercial, Function1<? super Integer, Unit> listener) {
        this(context, selected, items, isCommercial);
        this.positionCallback = listener;
    }

    private DialogWheel(Context context, String selected, String[] items, boolean isCommercial) {
        super(context);
        this.selected = selected;
        // Replacing null with an empty array lets build and confirm read items.length without null
        // checks.
        this.items = items == null ? new String[0] : items;
        this.isCommercial = isCommercial;
        // build runs before the calling public constructor has stored its listener, so it must not
        // read any listener field.
        build();
    }

    private void build() {
        Context context = getContext();
        // Must run before setContentView below, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels for this screen's density; for example, at a density of 2.0
        // this is 32 px.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText("Cancel");
        cancel.setTextSize(16);
        cancel.setPadding(pad, pad, pad, pad);
        // Cancel only closes the sheet; no listener is called, so a cancelled pick produces no
        // callback.
        cancel.setOnClickListener(v -> dismiss());
        TextView done = new TextView(context);
        done.setText("Done");
        done.setTextSize(16);
        // The flag only chooses between these two colour strings.
        done.setTextColor(Color.parseColor(isCommercial ? "#1F3A5F" : "#FF8400"));
        done.setPadding(pad, pad, pad, pad);
        done.setGravity(Gravity.END);
        done.setOnClickListener(v -> confirm());
        // Zero width with weight 1 on both buttons splits the bar into two equal halves, and END
        // gravity pushes Done's text to the right edge.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        wheelView = new WheelView(context);
        // The adapter gets the same array that the loop below searches, so the index found there
        // is the row the wheel shows.
        wheelView.setViewAdapter(new DateArrayAdapter(context, items, 0));
        // Starts at 0, so the first option is shown when selected is null or not in the list; with
        // options {"A","B","C"} and selected "B", the loop stops at 1.
        int index = 0;
        for (int i = 0; i < items.length; i++) {
            // Null options are skipped rather than compared, and when an option repeats, the first
            // equal match wins.
            if (items[i] != null && items[i].equals(selected)) {
                index = i;
                break;
            }
        }
        wheelView.setCurrentItem(index);
        root.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity combined with a full-width, wrap-height layout makes the dialog sit
            // as a sheet across the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Exposes the wheel so a caller can change it, for example its current item, before Done is
     * tapped; confirm reads whatever position the wheel holds at that moment.
     */
    public WheelView getWheelView() {
        return wheelView;
    }

    /**
     * Reports the wheel's current option and closes. Nothing is reported when there are no
     * options.
     */
    public void confirm() {
        // Dismissing first means the sheet closes even when nothing is reported below, and it is
        // already closing when the listeners run.
        dismiss();
        if (items.length == 0) {
            return;
        }
        // Clamps the wheel's index into 0..length-1; for example, with 3 options a reported 5
        // becomes 2 and -1 becomes 0.
        int position = Math.max(0, Math.min(items.length - 1, wheelView.getCurrentItem()));
        String value = items[position];
        // Each public constructor sets one slot, so usually only one call happens here; the order
        // is position listeners first, then text listeners.
        if (positionListener != null) {
            positionListener.onPosition(position);
        }
        if (positionCallback != null) {
            positionCallback.invoke(position);
        }
        if (stringListener != null) {
            stringListener.onStringBack(value);
        }
        if (textCallback != null) {
            textCallback.invoke(value);
        }
        if (wheelListener != null) {
            wheelListener.onSelected(value);
        }
    }

    /**
     * Converts dp to whole pixels using the current display density. The cast truncates, so 16 dp
     * at density 1.5 gives 24, and 10 dp at 1.33 gives 13 from 13.3.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
