/*
 * Scrolling form for one reference contact, made of name, contact and email fields plus a
 * relationship label picked from a dialog opened by its arrow icon. setData copies a bean into the
 * fields and turns its stored 1-based relationship number into a label. getData copies the fields
 * back into the same bean, or a new one, and turns the label back into its 1-based number. Both
 * directions depend on the order of the relationship resource array.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.UserProfileReferenceBean;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.ObservableScrollView;
import com.obtalor.uikit.R;

import java.util.Arrays;

public class ProfileReferenceLayout extends ObservableScrollView implements View.OnClickListener {

    /**
     * Bean kept from setData; getData fills and returns this same instance, and creates one only
     * when none is held.
     */
    private UserProfileReferenceBean data;
    private EditText nameInput;
    private EditText contactInput;
    private EditText emailInput;
    private TextView relationshipView;

    /**
     * Array order defines the stored codes: the label at position 0 is saved as "1".
     */
    private String[] relationships = BaseApplication.getResArrayString(R.array.profileReferenceRelationship);

    public ProfileReferenceLayout(@androidx.annotation.NonNull Context context) {
        this(context,null);
    }

    public ProfileReferenceLayout(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileReferenceLayout(@androidx.annotation.NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating against this container without attaching gives the view this container's
        // layout params, which are then cast to FrameLayout params to set margins of dp10 at the
        // sides and twice that at top and bottom.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_profile_reference_view, this, false);
        addView(view);
        int dp10 = ScreenUtil.getPxByDp(10);
        FrameLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.setMargins(dp10, dp10 * 2, dp10, dp10 * 2);

        relationshipView = findViewById(R.id.input_relationship);
        nameInput = findViewById(R.id.input_name);
        contactInput = findViewById(R.id.input_contact);
        emailInput = findViewById(R.id.input_email);

        findViewById(R.id.iv_relationship_arrow).setOnClickListener(this);
        findViewById(R.id.image_status).setVisibility(View.GONE);
    }

    public UserProfileReferenceBean getData() {
        if (data == null) {
            data = new UserProfileReferenceBean();
        }
        // With no relationship chosen, the bean comes back without the typed name, contact or
        // email copied in.
        if (com.google.firebase.AppHelpers.isTextEmpty(relationshipView)) {
            return data;
        }
        data.setContact(contactInput.getText().toString());
        data.setEmail(emailInput.getText().toString());
        data.setName(nameInput.getText().toString());
        // A label at array position 2 is stored as "3"; text not found in the array gives indexOf
        // -1 and is stored as "0".
        if (!com.google.firebase.AppHelpers.isTextEmpty(this.relationshipView)) {
            // relationship is stored as a 1-based index into the relationship array
            data.setRelationship(String.valueOf(Arrays.asList(this.relationships).indexOf(relationshipView.getText().toString()) + 1));
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_relationship_arrow) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // i is the clicked row, and it matches the array position because the dialog
                    // lists this same array.
                    relationshipView.setText(relationships[i]);
                }
            };
            new AlertDialog.Builder(getContext()).setTitle(R.string.user_profile_reference_relationship)
                    .setItems(relationships, onClickListener).show();
        }
    }

    public void setData(UserProfileReferenceBean data) {
        this.data = data;
        if (this.data == null) {
            return;
        }
        this.nameInput.setText(data.getName());
        this.contactInput.setText(data.getContact());
        this.emailInput.setText(data.getEmail());
        // Relationship "1" shows relationships[0]; "0", a number past the array end, non-numeric
        // text or null make parseInt or the array access throw, and the label is then cleared.
        try {
            int index = Integer.parseInt(data.getRelationship());
            this.relationshipView.setText(relationships[index - 1]);
        } catch (Exception e) {
            this.relationshipView.setText("");
        }
    }
}
