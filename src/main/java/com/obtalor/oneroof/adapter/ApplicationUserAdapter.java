/*
 * Lists user names with two action icons per row. Taps on either icon go to the adapter's item
 * child click listener, and the first row hides its first icon.
 */
package com.obtalor.oneroof.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.uikit.R;

import java.util.List;

public class ApplicationUserAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ApplicationUserAdapter(List<String> data) {
        super(R.layout.item_application_user, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        // Visibility is reset on every bind because rows are recycled; the second icon stays
        // invisible in all rows but keeps its space.
        holder.getView(R.id.item_application_user_tv).setVisibility(View.VISIBLE);
        holder.getView(R.id.item_application_user_iv_2).setVisibility(View.INVISIBLE);
        if (holder.getAdapterPosition() == 0) {
            holder.setText(R.id.item_application_user_tv, s);
            holder.getView(R.id.item_application_user_iv_1).setVisibility(View.INVISIBLE);
        } else {
            holder.setText(R.id.item_application_user_tv, s);
            holder.getView(R.id.item_application_user_iv_1).setVisibility(View.VISIBLE);
        }
        holder.addOnClickListener(R.id.item_application_user_iv_2);
        holder.addOnClickListener(R.id.item_application_user_iv_1);
    }
}
