/*
 * Extends the adapter library's BaseViewHolder with helpers that look up child views by id and
 * skip silently when the view is absent. It also compares the bound position with the list's first
 * and last index.
 */
package com.obtalor.baseutils.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.chad.library.adapter.base.BaseViewHolder;

public class HougardenViewHolder extends BaseViewHolder {

    public HougardenViewHolder(View view) {
        super(view);
    }
    public CharSequence getText(@IdRes int id) {
        TextView textView = getView(id);
        if (textView != null){
            return textView.getText();
        }
        return null;
    }

    public boolean isFirstIndex() {
        return getBindingAdapterPosition() == 0;
    }

    /**
     * For example, with a size of 5 this is true from position 4 onward. A holder not bound to a
     * position reports -1, which counts as last only when size is 0.
     */
    public boolean isLastIndex(int size) {
        return getBindingAdapterPosition() >= size - 1;
    }

    /**
     * Returns this so that calls can be chained, as with the base class setters.
     */
    public BaseViewHolder setCompoundDrawablesWithIntrinsicBounds(@IdRes int viewId, @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        TextView textView = getView(viewId);
        if (textView != null){
            textView.setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
        }
        return this;
    }

    /**
     * Sets only the left and right margins and leaves top and bottom as they were. Views whose
     * layout params are not MarginLayoutParams are left unchanged.
     */
    public void setViewMargin(@IdRes int viewId,int margin){
        View view = getView(viewId);
        if (view != null){
            if (view.getLayoutParams() != null){
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                    layoutParams.leftMargin = margin;
                    layoutParams.rightMargin = margin;
                    // The params are reassigned so the view picks up the changed margins.
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
