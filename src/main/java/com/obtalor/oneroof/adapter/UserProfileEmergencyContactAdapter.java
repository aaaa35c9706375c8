/*
 * Shows a user's emergency contacts as read-only rows. The name, email and mobile fields are
 * filled and disabled. The relationship code is mapped to text from the
 * profileReferenceRelationship string array, which is loaded once when the adapter is built. The
 * delete icon's taps go to the adapter's child-click listener.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.UserProfileReferenceBean;
import com.obtalor.uikit.R;

import java.util.List;

public class UserProfileEmergencyContactAdapter extends BaseQuickAdapter<UserProfileReferenceBean, BaseViewHolder> {

    /**
     * Indexed by relationship code minus one, so code 1 maps to the first entry.
     */
    private String[] relationships;

    public UserProfileEmergencyContactAdapter(@Nullable List<UserProfileReferenceBean> data) {
        super(R.layout.item_user_profile_emergency_contact, data);
        relationships = BaseApplication.getResArrayString(R.array.profileReferenceRelationship);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserProfileReferenceBean item) {
        // These views are edit fields but are disabled on every bind, so the list only displays
        // contacts.
        helper.getView(R.id.edit_name).setEnabled(false);
        helper.getView(R.id.edit_mail).setEnabled(false);
        helper.getView(R.id.edit_mobile).setEnabled(false);
        helper.setText(R.id.edit_name, item.getName());
        helper.setText(R.id.edit_mail, item.getEmail());
        helper.setText(R.id.edit_mobile, item.getContact());
        // A code of "2" shows relationships[1]. A null, non-numeric or out-of-range code throws
        // and is caught, and the text is then cleared.
        try {
            helper.setText(R.id.text_relationship, relationships[Integer.parseInt(item.getRelationship()) - 1]);
        } catch (Exception e) {
            helper.setText(R.id.text_relationship, "");
        }
        // Registers the delete icon so that the adapter's item-child click listener gets its taps.
        helper.addOnClickListener(R.id.image_delete);
    }
}
