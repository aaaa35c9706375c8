/*
 * A text block that shows at most maxLines lines, with a toggle button and a shadow, and animates
 * its own height to reveal the rest on tap. Setting text marks a measure as pending. The next
 * onMeasure measures the full text, and only when the text runs past maxLines does it record the
 * full and capped heights and show the toggle. A tap on the text or the toggle flips the collapsed
 * flag and runs ExpandCollapseAnimation between those heights, intercepting touches until it ends.
 * HTML links are rewritten to open in WebActivity, and an optional SparseBooleanArray keeps the
 * collapsed state for each list position.
 */
package com.obtalor.oneroof.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

public class ExpandableTextView extends FrameLayout implements View.OnClickListener {
    /**
     * The indentifier for collapsed state
     **/
    private boolean collapsed = true;
    /**
     * The text view which used to display the content
     */
    protected TextView contentView;
    /**
     * The expand/collapse button to change expand/collapse state
     */
    protected TextView toggleButton;
    /**
     * The view's instance of animation when do expand/collapse
     */
    class ExpandCollapseAnimation extends Animation {
        private final View target;
        private final int startHeight;
        private final int endHeight;

        public ExpandCollapseAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // The duration is read from the outer field when the animation is created, so a later
            // change affects only new animations.
            setDuration(ExpandableTextView.this.animationDuration);
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            // Interpolates linearly between the two heights; for example, going from 400 to 600 at
            // time 0.5 gives 500. The text view's cap is set to the new height minus extraHeight,
            // so the text grows in step with the container.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - ExpandableTextView.this.extraHeight);
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Returning true tells the animation system that the view's bounds change while it
            // runs.
            return true;
        }

    }
    /**
     * Animation animating
     **/
    private boolean animating;
    /**
     * Text content and expand/collapse string
     **/
    private String expandText, collapseText;
    /**
     * Button drawables shown in collapsed/expanded state
     */
    private Drawable expandDrawable, collapseDrawable;
    /**
     * Button expand/collapse string gravity, see {@link Gravity#LEFT},
     * {@link Gravity#CENTER_HORIZONTAL} and {@link Gravity#RIGHT}
     */
    private int buttonGravity;
    /**
     * Indicate the textView need to be measure
     **/
    private boolean measurePending;
    /**
     * Max lines shown in collapsed state
     **/
    private int maxLines;
    /**
     * The height of contentView and animationView difference
     **/
    private int extraHeight;
    /**
     * The full content text height, use for animationView, when collapsed need
     * to be shrink, when expanded need to grow
     **/
    private int fullTextHeight;
    /**
     * The height of this view in collapsed state.
     **/
    private int expandedHeight;
    /**
     * Animation runtime, default is 300ms
     **/
    private int animationDuration;
    /**
     * Callback when collapsed/expanded
     */
    private OnExpandStateChangeListener expandStateListener;
    /**
     * Note button
     **/
    private TextView noteView;
    /**
     * Note icon
     */
    private Drawable noteIcon;
    /**
     * Content text color and button text color
     */
    private int textColor, buttonColor;
    /**
     * Content text size in pixels. It defaults to 16sp, converted with the display metrics.
     */
    private float textSize;
    /**
     * Note button background resource
     */
    private int noteBackground;
    /**
     * Text line space
     */
    private float lineSpacing;
    /**
     * Collapsed state of each position
     */
    private SparseBooleanArray expandStates;
    /**
     * The position you use
     */
    private int position;
    /**
     * Shadow image shown when collapsed text overflows, and hidden when expanded or when the text
     * fits.
     */
    private ImageView shadowView;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Inflates the layout and reads the styled attributes
     *
     * @param context the context which view associated
     * @param attrs   the attribute set
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Inflates the child layout into this frame; the children are looked up later in
        // bindViews. The view stays GONE until non-empty text is set.
        LayoutInflater.from(context).inflate(R.layout.expandabletextview, this, true);
        setVisibility(View.GONE);
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                com.obtalor.baseutils.R.styleable.ExpandableTextView);
        // Attributes are read by index in the styleable array. The defaults are 8 lines, 300 ms,
        // 16sp, a line-spacing multiplier of 1, black text and button colours, and button gravity
        // 2, which bindViews maps to END.
        maxLines = attributes.getInt(10, 8);
        animationDuration = attributes.getInt(1, 300);
        textSize = attributes.getDimension(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        lineSpacing = attributes.getFloat(4, 1);
        textColor = attributes.getColor(5, Color.BLACK);
        expandDrawable = attributes.getDrawable(8);
        collapseDrawable = attributes.getDrawable(2);
        buttonGravity = attributes.getInt(0, 2);
        expandText = attributes.getString(9);
        collapseText = attributes.getString(3);
        buttonColor = attributes.getColor(7, Color.BLACK);
        // Missing drawables and labels fall back to the indicator icons and the viewMore and less
        // strings.
        if (expandDrawable == null) expandDrawable = getContext().getResources().getDrawable(R.mipmap.icon_house_details_indicator_bottom, getContext().getTheme());
        if (collapseDrawable == null) collapseDrawable = getContext().getResources().getDrawable(R.mipmap.icon_house_details_indicator_top, getContext().getTheme());
        if (expandText == null) expandText = getContext().getString(R.string.viewMore);
        if (collapseText == null) collapseText = getContext().getString(R.string.less);
        // The TypedArray is recycled only after every attribute has been read from it.
        attributes.recycle();
    }

    /**
     * Binds the child views once inflated
     */
    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound here, so setText, setHtmlText, setNoteClickListener and onMeasure all
        // depend on inflation having finished.
        bindViews();
    }

    /**
     * Bind view to the views
     */
    private void bindViews() {
        contentView = findViewById(R.id.expandable_text);
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Adds 15 px of extra spacing on top of the multiplier taken from the attributes.
        contentView.setLineSpacing(15, lineSpacing);
        contentView.setOnClickListener(this);
        toggleButton = findViewById(R.id.expand_collapse);
        shadowView = findViewById(R.id.expandable_shadow);
        noteView = findViewById(R.id.btn_note);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Maps 0 to START, 1 to CENTER_HORIZONTAL and 2 to END; any other value keeps the default
        // gravity of the new params.
        if (buttonGravity == 0) {
            layoutParams.gravity = Gravity.START;
        } else if (buttonGravity == 1) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (buttonGravity == 2) {
            layoutParams.gravity = Gravity.END;
        }
        toggleButton.setLayoutParams(layoutParams);
        // The label and icon follow the current collapsed flag, so calling bindViews again from
        // setStyle keeps them in step.
        toggleButton.setText(collapsed ? expandText : collapseText);
        toggleButton.setTextColor(buttonColor);
        toggleButton.setCompoundDrawablesWithIntrinsicBounds(collapsed ? expandDrawable : collapseDrawable, null, null, null);
        toggleButton.setCompoundDrawablePadding(ScreenUtil.getPxByDp(10));
        toggleButton.setOnClickListener(this);

        noteView.setTextColor(buttonColor);
        // The note icon and background are set only through setStyle; before that they are null
        // and 0, and are skipped.
        if (noteIcon != null) noteView.setCompoundDrawablesWithIntrinsicBounds(noteIcon, null, null, null);
        if (noteBackground != 0) noteView.setBackgroundResource(noteBackground);
    }

    /**
     * Get text in contentView
     */
    @Nullable
    public CharSequence getText() {
        // Returns an empty string before the views are bound.
        if (contentView == null) return "";
        return contentView.getText();
    }

    /**
     * Update UI & Do the expand/collapse logic.
     */
    @Override
    public void onClick(View v) {
        // The toggle becomes visible only when onMeasure finds more than maxLines lines, so taps
        // on short text are ignored.
        if (toggleButton.getVisibility() != View.VISIBLE) return;
        collapsed = !collapsed;
        toggleButton.setText(collapsed ? expandText : collapseText);
        toggleButton.setCompoundDrawablesWithIntrinsicBounds(collapsed ? expandDrawable : collapseDrawable, null, null, null);
        // The stored flag is the collapsed state, which setText reads back for the same position.
        if (expandStates != null) expandStates.put(position, collapsed);
        // While this is true, onInterceptTouchEvent claims touches, so children get none
        // mid-animation.
        animating = true;
        Animation animation;
        // Collapsing returns to the capped height recorded in onMeasure. Expanding adds the hidden
        // text height to the current height: with a view height of 400, a text view height of 300
        // and a full text height of 500, the target is 600.
        if (collapsed) animation = new ExpandCollapseAnimation(this, getHeight(), expandedHeight);
        else animation = new ExpandCollapseAnimation(this, getHeight(), getHeight() + fullTextHeight - contentView.getHeight());
        // Fill-after keeps the last frame's transformation once the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}


            @Override
            public void onAnimationEnd(Animation animation) {
                // The shadow marks truncated text, so it shows only in the collapsed state.
                if (collapsed) shadowView.setVisibility(VISIBLE);
                else shadowView.setVisibility(INVISIBLE);
                ExpandableTextView.this.clearAnimation();
                animating = false;
                // The listener receives the expanded state, which is the opposite of the collapsed
                // flag.
                if (expandStateListener != null) expandStateListener.onExpandStateChanged(contentView, !collapsed);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        // Any running animation is cleared first, so a new tap restarts from the current height.
        clearAnimation();
        startAnimation(animation);
    }
    private Runnable updateExtraHeightTask = new Runnable() {
        @Override
        public void run() {
            // The height difference between this frame and the text view. It is read after layout
            // through post, so both heights are current.
            extraHeight = getHeight() - contentView.getHeight();
        }
    };
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch while animating, so child views get none until onAnimationEnd resets
        // the flag.
        return animating;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no new text, or while the view is GONE, this is a plain frame measure;
        // measurePending then waits until the view becomes visible.
        if (!measurePending || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measurePending = false;
        // First pass: the toggle and shadow are hidden and there is no line cap, so the full text
        // lines can be counted.
        toggleButton.setVisibility(View.GONE);
        shadowView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits leaves the toggle and shadow hidden, so the view cannot be toggled.
        if (contentView.getLineCount() <= maxLines) return;
        Layout layout = contentView.getLayout();
        // The top of the line after the last one equals the height of all the lines, and the
        // paddings are added to match the text view's full height. With maxLines 8 and 12 lines of
        // text, this covers all 12.
        fullTextHeight = layout.getLineTop(contentView.getLineCount()) + contentView.getCompoundPaddingTop() + contentView.getCompoundPaddingBottom();
        contentView.setMaxLines(maxLines);
        toggleButton.setVisibility(View.VISIBLE);
        shadowView.setVisibility(VISIBLE);
        // The second pass applies the line cap and its height is stored as expandedHeight. An
        // expanded view then lifts the cap again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Posted so that extraHeight is read once the new layout has been applied.
        contentView.post(updateExtraHeightTask);
        expandedHeight = getMeasuredHeight();
        // An expanded view, for instance one restored from expandStates, is measured again without
        // the cap.
        if (!collapsed) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void reset() {
        // Collapses through the normal click path, with its animation and listener call; a view
        // that is already collapsed is left alone.
        if (!collapsed) onClick(toggleButton);
    }

    public void setHtmlText(@Nullable String text) {
        // Forces the next onMeasure to recount lines for the new text.
        measurePending = true;
        contentView.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
        // LinkMovementMethod makes the link spans clickable; processLink then replaces their
        // handlers.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());//可点击超链接
        contentView.setLinkTextColor(buttonColor);
        CharSequence content = contentView.getText();
        processLink(content);
        // Null or empty text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    //处理html string超链接
    private void processLink(CharSequence content) {
        if (TextUtils.isEmpty(content)) return;
        // Only spannable text can carry URLSpans to replace.
        if (content instanceof Spannable) {
            int end = content.length();
            Spannable sp = (Spannable) content;
            URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder ssb = processURLSpan(urlspans, content);
            contentView.setText(ssb);
        }
    }

    private SpannableStringBuilder processURLSpan(URLSpan[] urlspans, CharSequence content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // All spans on the copy are cleared, so any HTML styling other than links is dropped. Each
        // link range then gets a MyURLSpan with its original start and end.
        ssb.clearSpans();
        for (URLSpan urlspan : urlspans) {
            if (urlspan == null) continue;
            MyURLSpan myURLSpan = new MyURLSpan(urlspan.getURL());
            ssb.setSpan(myURLSpan, ((Spanned) content).getSpanStart(urlspan), ((Spanned) content).getSpanEnd(urlspan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    private class MyURLSpan extends ClickableSpan {

        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Opens the link's URL in WebActivity instead of running the default URLSpan action.
            WebActivity.start(getContext(),url,null);
        }
    }

    public void setNoteClickListener(View.OnClickListener listener) {
        // A null listener hides the note button; any other listener shows the button and wires up
        // its click.
        if (listener == null) noteView.setVisibility(View.GONE);
        else {
            noteView.setVisibility(View.VISIBLE);
            noteView.setOnClickListener(listener);
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener h) {
        this.expandStateListener = h;
    }

    public void setStyle(Drawable arrowDown, Drawable arrowUp, @ColorRes int oritationColor, Drawable noteIcon, @DrawableRes int noteBackground) {
        this.noteIcon = noteIcon;
        // The colour arrives as a resource id and is resolved here. bindViews then re-applies the
        // colours, drawables and note styling.
        this.buttonColor = getContext().getResources().getColor(oritationColor);
        this.expandDrawable = arrowDown;
        this.collapseDrawable = arrowUp;
        this.noteBackground = noteBackground;
        bindViews();
    }

    public void setText(@Nullable CharSequence text) {
        // Follows the same pending-measure rule as setHtmlText, but sets the text as given, with
        // no link rewriting.
        measurePending = true;
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray collapsedStatus, int position) {
        this.expandStates = collapsedStatus;
        this.position = position;
        // Positions not yet stored default to collapsed.
        boolean isCollapsed = collapsedStatus.get(position, true);
        // Stops any animation left over from the previous content, such as on a recycled row.
        clearAnimation();
        collapsed = isCollapsed;
        toggleButton.setText(collapsed ? expandText : collapseText);
        toggleButton.setCompoundDrawablesWithIntrinsicBounds(collapsed ? expandDrawable : collapseDrawable, null, null, null);
        setText(text);
        // The animation leaves a fixed pixel height on the layout params, so it is reset to
        // WRAP_CONTENT before the new text is measured. The view must already have layout params
        // for this to work.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public interface OnExpandStateChangeListener {

        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param isExpanded - true if the ExpandableTextView is expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    static class ThrowingClickSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
            // throw null raises a NullPointerException, so every click on this span throws.
            throw null;
        }
    }
}
