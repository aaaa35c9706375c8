/*
 * Shows one line made of a first and a last segment, each with its own color and pixel size
 * applied as spans. Each segment shows its text when that is non-empty and otherwise falls back to
 * its hint text, using the hint's color and size. The constructor reads all twelve values from XML
 * attributes. Each setter replaces one value and rebuilds the whole spanned text through
 * applySpans, so the shown text matches the latest fields after every call.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

public class ReferralTextView extends AppCompatTextView {

    /**
     * A segment whose text is null or empty shows its hint instead, and when both are empty the
     * segment adds nothing.
     */
    private String lastText, firstText, lastHintText, firstHintText;
    private int lastTextColor, firstTextColor, lastHintTextColor, firstHintTextColor;
    /**
     * Sizes are in pixels, because they come from getDimensionPixelSize and are rounded into
     * AbsoluteSizeSpan, which reads pixels. Setters must therefore be given pixels, not sp.
     */
    private float lastTextSize, firstTextSize, lastHintTextSize, firstHintTextSize;
    private SpannableString spannedText;
    /**
     * Reused across rebuilds and cleared at the start of each one.
     */
    private StringBuilder textBuilder = new StringBuilder();

    public ReferralTextView(Context context) {
        this(context, null);
    }

    public ReferralTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReferralTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ReferralTextView, defStyleAttr, 0);
        lastText = ta.getString(R.styleable.ReferralTextView_last_text);
        firstText = ta.getString(R.styleable.ReferralTextView_first_text);
        lastHintText = ta.getString(R.styleable.ReferralTextView_last_hint_text);
        firstHintText = ta.getString(R.styleable.ReferralTextView_first_hint_text);
        // Colors default to gray resources, with a separate shade for the hint segments.
        lastTextColor = ta.getColor(R.styleable.ReferralTextView_last_text_color, BaseApplication.getResColor(R.color.colorGraySuitable));
        firstTextColor = ta.getColor(R.styleable.ReferralTextView_first_text_color, BaseApplication.getResColor(R.color.colorGraySuitable));
        lastHintTextColor = ta.getColor(R.styleable.ReferralTextView_last_hint_text_color, BaseApplication.getResColor(R.color.colorGraySmall));
        firstHintTextColor = ta.getColor(R.styleable.ReferralTextView_first_hint_text_color, BaseApplication.getResColor(R.color.colorGraySmall));
        // All four sizes default to the same textsize_l dimension.
        lastTextSize = ta.getDimensionPixelSize(R.styleable.ReferralTextView_last_text_size, BaseApplication.getResSizePx(R.dimen.textsize_l));
        firstTextSize = ta.getDimensionPixelSize(R.styleable.ReferralTextView_first_text_size, BaseApplication.getResSizePx(R.dimen.textsize_l));
        lastHintTextSize = ta.getDimensionPixelSize(R.styleable.ReferralTextView_last_hint_text_size, BaseApplication.getResSizePx(R.dimen.textsize_l));
        firstHintTextSize = ta.getDimensionPixelSize(R.styleable.ReferralTextView_first_hint_text_size, BaseApplication.getResSizePx(R.dimen.textsize_l));
        // Builds the initial text so values supplied in XML show without any setter call.
        applySpans();
    }

    /**
     * Rebuilds the shown text from the current fields.
     */
    private void applySpans() {
        // Clears the previous build, since without this each rebuild would append to the old text.
        textBuilder.setLength(0);
        // The shown string is the chosen first part followed directly by the chosen last part,
        // with no separator.
        if (!TextUtils.isEmpty(firstText)) {
            textBuilder.append(firstText);
        } else if (!TextUtils.isEmpty(firstHintText)) {
            textBuilder.append(firstHintText);
        }
        if (!TextUtils.isEmpty(lastText)) {
            textBuilder.append(lastText);
        } else if (!TextUtils.isEmpty(lastHintText)) {
            textBuilder.append(lastHintText);
        }
        // Spans go on a fresh SpannableString each time, so spans from earlier builds do not carry
        // over.
        spannedText = new SpannableString(textBuilder);

        // Each segment gets one color span and one size span covering exactly its characters, and
        // the first part always starts at 0.
        if (!TextUtils.isEmpty(firstText)) {
            spannedText.setSpan(new ForegroundColorSpan(firstTextColor), 0, firstText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannedText.setSpan(new AbsoluteSizeSpan(Math.round(firstTextSize)), 0, firstText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (!TextUtils.isEmpty(firstHintText)) {
            spannedText.setSpan(new ForegroundColorSpan(firstHintTextColor), 0, firstHintText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannedText.setSpan(new AbsoluteSizeSpan(Math.round(firstHintTextSize)), 0, firstHintText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // When firstText is set, the last part starts at firstText.length(), and otherwise it is
        // measured back from the end. Example: with no firstText, firstHintText "Name: " (6 chars)
        // and lastText "Bob", the text is "Name: Bob" (9 chars) and the last spans cover 9 - 3 = 6
        // to 9.
        if (!TextUtils.isEmpty(lastText)) {
            if (!TextUtils.isEmpty(firstText)) {
                spannedText.setSpan(new ForegroundColorSpan(lastTextColor), firstText.length(), firstText.length() + lastText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannedText.setSpan(new AbsoluteSizeSpan(Math.round(lastTextSize)), firstText.length(), firstText.length() + lastText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spannedText.setSpan(new ForegroundColorSpan(lastTextColor), textBuilder.length() - lastText.length(), textBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannedText.setSpan(new AbsoluteSizeSpan(Math.round(lastTextSize)), textBuilder.length() - lastText.length(), textBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else if (!TextUtils.isEmpty(lastHintText)) {
            if (!TextUtils.isEmpty(firstText)) {
                spannedText.setSpan(new ForegroundColorSpan(lastHintTextColor), firstText.length(), firstText.length() + lastHintText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannedText.setSpan(new AbsoluteSizeSpan(Math.round(lastHintTextSize)), firstText.length(), firstText.length() + lastHintText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spannedText.setSpan(new ForegroundColorSpan(lastHintTextColor), textBuilder.length() - lastHintText.length(), textBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannedText.setSpan(new AbsoluteSizeSpan(Math.round(lastHintTextSize)), textBuilder.length() - lastHintText.length(), textBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        // Replaces any text set earlier through setText.
        setText(spannedText);
    }

    /**
     * Each setter stores one value and rebuilds the whole text, so changing several values costs
     * one rebuild per call.
     */
    public void setFirst_hint_text(String first_hint_text) {
        this.firstHintText = first_hint_text;
        applySpans();
    }

    public void setFirst_hint_text_color(int first_hint_text_color) {
        this.firstHintTextColor = first_hint_text_color;
        applySpans();
    }

    /**
     * Size is in pixels and is rounded to the nearest whole pixel when the span is built.
     */
    public void setFirst_hint_text_size(float first_hint_text_size) {
        this.firstHintTextSize = first_hint_text_size;
        applySpans();
    }

    public void setFirst_text(String first_text) {
        this.firstText = first_text;
        applySpans();
    }

    public void setFirst_text_color(int first_text_color) {
        this.firstTextColor = first_text_color;
        applySpans();
    }

    public void setFirst_text_size(float first_text_size) {
        this.firstTextSize = first_text_size;
        applySpans();
    }

    public void setLast_hint_text(String last_hint_text) {
        this.lastHintText = last_hint_text;
        applySpans();
    }

    public void setLast_hint_text_color(int last_hint_text_color) {
        this.lastHintTextColor = last_hint_text_color;
        applySpans();
    }

    public void setLast_hint_text_size(float last_hint_text_size) {
        this.lastHintTextSize = last_hint_text_size;
        applySpans();
    }

    public void setLast_text(String last_text) {
        this.lastText = last_text;
        applySpans();
    }

    public void setLast_text_color(int last_text_color) {
        this.lastTextColor = last_text_color;
        applySpans();
    }

    public void setLast_text_size(float last_text_size) {
        this.lastTextSize = last_text_size;
        applySpans();
    }

    /**
     * Passing false hides the view and frees its layout space.
     */
    public void setVisibility_Gone(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Passing false hides the view but keeps its layout space, unlike setVisibility_Gone.
     */
    public void setVisibility_Hint(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }
}
