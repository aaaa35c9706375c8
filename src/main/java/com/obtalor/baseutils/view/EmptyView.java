/*
 * Placeholder view that shows a centered tip text with an icon drawn above it. Only the (context,
 * text, icon) constructor, which the inflater factories call, adds the TextView child. Instances
 * built by the standard constructors, including those inflated from XML, stay empty. An empty text
 * falls back to the tips_no_data string, and an icon of 0 falls back to icon_no_data.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.utils.ScreenUtil;

/**
 * @describe 空布局View，显示暂无内容
 */
public class EmptyView extends FrameLayout {
    public static EmptyView inflater(@NonNull Context context,String text,int icon){
        return new EmptyView(context,text,icon);
    }

    public static EmptyView inflater(@NonNull Context context){
        return inflater(context,null,0);
    }
    /**
     * Field initializers run inside the three-argument constructor after super, so they are
     * already set when the (context, text, icon) constructor reads them through this(context).
     */
    private int iconResId = R.mipmap.icon_no_data;
    private String tipText=BaseApplication.getResString(R.string.tips_no_data);
    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmptyView(@NonNull Context context,String text,int icon){
        this(context);
        // 0 is not a valid resource id, so it means "use the default icon".
        this.iconResId = icon==0?iconResId:icon;
        this.tipText = TextUtils.isEmpty(text)?this.tipText:text;
        TextView tx= new TextView(getContext());
        tx.setText(this.tipText);
        tx.setTextSize(15);
        tx.setGravity(Gravity.CENTER);
        // 15dp is converted to pixels once and used both for the side padding and for the gap
        // between the icon and the text.
        int pading = ScreenUtil.getPxByDp(15);
        tx.setPadding(pading,0,pading,0);
        tx.setCompoundDrawablePadding(pading);
        tx.setTextColor(BaseApplication.getResColor(R.color.colorGraySmall));
        // The icon is placed as the top compound drawable at its intrinsic size, so it sits above
        // the text.
        tx.setCompoundDrawablesWithIntrinsicBounds(0,this.iconResId,0,0);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tx.setLayoutParams(params);
        addView(tx);
    }
}
