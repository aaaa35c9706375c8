/*
 * Dismissable tip banner that stays hidden until setTips fills it. Its content layout is inflated
 * in onFinishInflate, so the view must come from XML inflation before setTips is called. setTips
 * then makes it visible and picks a title and body from string resources by tip type, substituting
 * the given value for the {value} placeholder where the template uses it. The close button hides
 * it again.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.uikit.R;

/**
 * Tip View
 */
public class TipSomethingView extends FrameLayout {

    private TextView titleView;
    private TextView contentView;

    public TipSomethingView(@NonNull Context context) {
        this(context, null);
    }

    public TipSomethingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipSomethingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts GONE, so it takes no space until setTips shows it.
        setVisibility(GONE);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // attachToRoot true adds the inflated children directly to this view before the lookups
        // below.
        LayoutInflater.from(getContext()).inflate(R.layout.tip_view_something_layout, this, true);
        titleView = findViewById(R.id.tip_view_title);
        contentView = findViewById(R.id.tip_view_content);
        TextView view = findViewById(R.id.tip_view_learn_more);
        findViewById(R.id.tip_view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE keeps the space the banner occupied; a later setTips shows it again.
                setVisibility(INVISIBLE);
            }
        });
    }

    public void setTips(int tipType, String value) {
        // Null becomes an empty string, so the placeholder is replaced by nothing; String.replace
        // would throw on a null replacement.
        if (value == null) {
            value = "";
        }
        setVisibility(VISIBLE);
        // Types 1, 2, 4 and 6 replace every {value} with value, e.g. "5 km" for type 2; type 3
        // ignores value; type 6 reuses the school title with the no-scope body; any other type,
        // such as 0 or 5, shows value itself as the affordability body.
        switch (tipType) {
            case 1: {
                titleView.setText(BaseApplication.getResString(R.string.tips_something_school_title));
                contentView.setText(BaseApplication.getResString(R.string.tips_something_school_content).replace("{value}", value));
                break;
            }
            case 2: {
                titleView.setText(BaseApplication.getResString(R.string.tips_something_commute_title));
                contentView.setText(BaseApplication.getResString(R.string.tips_something_commute_content).replace("{value}", value));
                break;
            }
            case 3: {
                titleView.setText(BaseApplication.getResString(R.string.tips_something_new_home_title));
                contentView.setText(BaseApplication.getResString(R.string.tips_something_new_home_content));
                break;
            }
            case 4: {
                titleView.setText(BaseApplication.getResString(R.string.tips_something_investments_title));
                contentView.setText(BaseApplication.getResString(R.string.tips_something_investments_content).replace("{value}", value));
                break;
            }
            case 6: {
                titleView.setText(BaseApplication.getResString(R.string.tips_something_school_title));
                contentView.setText(BaseApplication.getResString(R.string.tips_something_school_content_no_scope).replace("{value}", value));
                break;
            }
            default:
                titleView.setText(BaseApplication.getResString(R.string.tips_something_affordability_title));
                // Html.fromHtml parses value as HTML, so tags in it become styling rather than
                // literal text.
                contentView.setText(Html.fromHtml(value));
                break;
        }
    }
}
