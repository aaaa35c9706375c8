/*
 * Shows a user's address history, one UserProfileHomeBean per row. The first data row, counted
 * after any headers, is the current address. It gets the current-address title, a hidden remove
 * button and disabled contact fields, plus a verify marker when its type id is "1". Every later
 * row is a previous address. It gets a visible remove button and editable contact fields. Both
 * branches set every state they touch, so recycled views are reset. The address and reason fields
 * are disabled on every row, and remove taps go to the adapter's child-click listener.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.UserProfileHomeBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class UserProfileHomeAdapter extends BaseQuickAdapter<UserProfileHomeBean, BaseViewHolder> {

    public UserProfileHomeAdapter(List<UserProfileHomeBean> data) {
        super(R.layout.item_user_profile_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserProfileHomeBean item) {
        // The header count is subtracted so that a list header does not shift which row counts as
        // the current address.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == 0) {//First
            helper.setText(R.id.text_address_title, BaseApplication.getResString(R.string.user_profile_home_current_address));
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the first row
            // lines up with the others.
            helper.getView(R.id.text_remove).setVisibility(View.INVISIBLE);
            helper.getView(R.id.edit_full_name).setEnabled(false);
            helper.getView(R.id.edit_phone).setEnabled(false);
            helper.getView(R.id.edit_email).setEnabled(false);
            if (!TextUtils.isEmpty(item.getType_id()) && item.getType_id().equals("1")) {
                helper.setGone(R.id.text_remove_verify, true);
            } else {
                helper.setGone(R.id.text_remove_verify, false);
            }
        } else {
            helper.setText(R.id.text_address_title, BaseApplication.getResString(R.string.user_profile_home_previous_address));
            helper.setVisible(R.id.text_remove, true);
            helper.setGone(R.id.text_remove_verify, false);
            helper.getView(R.id.edit_full_name).setEnabled(true);
            helper.getView(R.id.edit_phone).setEnabled(true);
            helper.getView(R.id.edit_email).setEnabled(true);
        }
        helper.setText(R.id.text_address_type, item.getType());
        helper.setText(R.id.edit_address, item.getAddress());
        // The move-in date is reformatted with the DateUtils.CDay pattern before it is shown.
        helper.setText(R.id.text_move_in_date, DateUtils.getRuleTime(item.getMove_in_date(), DateUtils.CDay));
        helper.setText(R.id.edit_reason, item.getLeaving_reason());
        helper.setText(R.id.text_real_estate, item.getTitle());
        helper.setText(R.id.edit_full_name, item.getFull_name());
        helper.setText(R.id.edit_phone, item.getPhone_number());
        helper.setText(R.id.edit_email, item.getEmail());
        // These two stay disabled on every row, whether or not it is the current address.
        helper.getView(R.id.edit_address).setEnabled(false);
        helper.getView(R.id.edit_reason).setEnabled(false);
        // Remove taps go to the adapter's item-child click listener. The first row's button is
        // invisible, so it cannot be tapped.
        helper.addOnClickListener(R.id.text_remove);
    }
}
