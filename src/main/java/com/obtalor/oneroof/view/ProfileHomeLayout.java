/*
 * Builds one editable home-history card. It inflates the home layout into this ScrollView, fills
 * the fields from a UserProfileHomeBean in setData, and writes the edited values back into a bean
 * in getData. Type, title and move-in date are picked in dialogs that write display text into
 * TextViews, and getData maps that text back to 1-based ids by its position in the string arrays.
 * The first flag, set through setFirst, switches the card between current-home and previous-home
 * form, and both getData and the type dialog read it. The delete control shrinks the card to zero
 * height and then removes it from a LinearLayout parent.
 */
package com.obtalor.oneroof.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.UserProfileHomeBean;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.dialog.DialogProfileBirth;
import com.obtalor.uikit.R;

import java.util.Arrays;

public class ProfileHomeLayout extends ScrollView implements View.OnClickListener {
    /**
     * Marks the card as the current home. It is false until setFirst is called, so a new card
     * starts in previous-home form.
     */
    private boolean                first = false;
    private TextView               addressLabel;
    private TextView               moveInDate;
    private TextView               type;
    private EditText               address;
    private EditText               leavingReason;
    // 只有CurrentHome的时候才有
    private TextView               title;
    private TextView               fullName;
    private TextView               phone;
    private TextView               email;
    /**
     * Holds the bean last given to setData, or one created lazily by getData. getData writes into
     * this same object, so a bean passed to setData is changed by later getData calls.
     */
    private UserProfileHomeBean data;

    public ProfileHomeLayout(final Context context) {
        this(context, null);
    }

    public ProfileHomeLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileHomeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false, so the root gets layout params generated by this
        // ScrollView. Because ScrollView extends FrameLayout, those params can be cast to
        // FrameLayout.LayoutParams below.
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_profile_home, this, false);
        addView(inflate);
        // 10 dp converted to pixels. The margins below give 10 dp left and right and 20 dp top and
        // bottom, and they apply because this params object is the one already attached by
        // addView.
        final int padding = ScreenUtil.getPxByDp(10);
        final FrameLayout.LayoutParams layoutParams = (LayoutParams) inflate.getLayoutParams();
        layoutParams.setMargins(padding, padding * 2, padding, padding * 2);
        type = (TextView) findViewById(R.id.user_profile_home_type);
        addressLabel = (TextView) findViewById(R.id.user_profile_home_label_addressInfo);
        moveInDate = (TextView) findViewById(R.id.user_profile_home_move_in_date_text);
        leavingReason = (EditText) findViewById(R.id.user_profile_home_current_leaving_reason);
        address = (EditText) findViewById(R.id.user_profile_home_current_address_text);
        title = (TextView) findViewById(R.id.user_profile_home_current_title_text);
        phone = (TextView) findViewById(R.id.user_profile_home_current_phone_text);
        email = (TextView) findViewById(R.id.user_profile_home_current_email_text);
        fullName = (TextView) findViewById(R.id.user_profile_home_current_full_name_text);
        findViewById(R.id.user_profile_home_delete).setOnClickListener(this);
        findViewById(R.id.user_profile_home_type_view).setOnClickListener(this);
        findViewById(R.id.user_profile_home_move_in_date_view).setOnClickListener(this);
        findViewById(R.id.user_profile_home_current_title_view).setOnClickListener(this);
        // Applies the default previous-home state once the views exist, since updateAddressLabel
        // finds them by id.
        updateAddressLabel();
    }

    /**
     * Sets the address label and the current-home block from first, and always hides the delete
     * control. A setFirst call made after setData resets the current-home block's visibility and
     * overrides what setData chose from type_id.
     */
    private void updateAddressLabel() {
        findViewById(R.id.user_profile_home_delete).setVisibility(INVISIBLE);
        if (first) {
            addressLabel.setText(BaseApplication.getResString(R.string.user_profile_home_current_address));
            findViewById(R.id.user_profile_home_current_info).setVisibility(View.VISIBLE);
        } else {
            addressLabel.setText(BaseApplication.getResString(R.string.user_profile_home_previous_address));
            findViewById(R.id.user_profile_home_current_info).setVisibility(View.GONE);
        }
    }

    /**
     * Copies the displayed text into the bean on every call, so empty fields give empty strings.
     */
    public UserProfileHomeBean getData() {
        if (data == null) {
            data = new UserProfileHomeBean();
        }
        data.setAddress(address.getText().toString());
        data.setLeaving_reason(leavingReason.getText().toString());
        data.setType(type.getText().toString());
        // The type id is the 1-based position of the displayed text in profileHomeType. The first
        // entry gives "1" and the third gives "3". Text not in the array gives indexOf -1 plus 1,
        // which is "0". When the type view counts as empty, type_id keeps whatever value the bean
        // already had.
        if(!com.google.firebase.AppHelpers.isTextEmpty(type))
            data.setType_id(String.valueOf(Arrays.asList(BaseApplication.getResArrayString(R.array.profileHomeType)).indexOf(type.getText().toString())+1));
        // Parses the shown date with the same DateUtils.CDay pattern that setData and the date
        // picker use to format it.
        data.setMove_in_date(DateUtils.ToUnixDate(moveInDate.getText().toString(), DateUtils.CDay));
        // Only the current-home card writes the contact and title fields. A previous-home card
        // sets current to "0" and leaves those bean fields as they were.
        if (first) {
            data.setCurrent("1");
            data.setEmail(email.getText().toString());
            data.setFull_name(fullName.getText().toString());
            data.setPhone_number(phone.getText().toString());
            data.setTitle(title.getText().toString());
            // Uses the same 1-based lookup as type_id, against profileUserTitle. An empty or
            // unknown title gives "0".
            data.setTitle_id(String.valueOf(Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserTitle)).indexOf(title.getText().toString())+1));
        } else {
            data.setCurrent("0");
        }
        return data;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) { // 房屋
            case R.id.user_profile_home_type_view:
                // The chosen text is read back from the array by index, so the view always shows
                // an exact array entry that getData's indexOf lookup can find.
                new AlertDialog.Builder(getContext()).setTitle(R.string.type)
                                                     .setItems(BaseApplication.getResArrayString(R.array.profileHomeType),
                                                               new DialogInterface.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(final DialogInterface dialog, final int which) {
                                                                       type.setText(BaseApplication.getResArrayString(R.array.profileHomeType)[which]);
                                                                       // The type choice toggles the current-home block
                                                                       // only on the current-home card. Index 0 shows it
                                                                       // and any other index hides it. This matches
                                                                       // setData's test for type_id "1", since index 0 maps
                                                                       // to id "1".
                                                                       if (first) {
                                                                           if (which == 0) {
                                                                               findViewById(R.id.user_profile_home_current_info).setVisibility(View.VISIBLE);
                                                                           } else {
                                                                               findViewById(R.id.user_profile_home_current_info).setVisibility(View.GONE);
                                                                           }
                                                                       }
                                                                   }
                                                               })
                                                     .show();
                break;
            case R.id.user_profile_home_move_in_date_view:
                // The picker returns a date string, which is reformatted with CDay before display
                // so that getData can parse it back.
                new DialogProfileBirth(getContext(), new OnStringBackListener() {
                    @Override
                    public void onStringBack(final String string) {
                        moveInDate.setText(DateUtils.getRuleTime(string, DateUtils.CDay));
                    }
                }).show();
                break;
            case R.id.user_profile_home_delete:
                final ViewParent parent = getParent();
                // The card can only be deleted inside a LinearLayout parent. With any other
                // parent, or none, the click does nothing.
                if (parent != null && parent instanceof LinearLayout) {
                    final LinearLayout parent1 = (LinearLayout) parent;
                    new ValueAnimator();
                    // Animates from the current measured height down to 0 over 500 ms, for example
                    // from 600 px to 0.
                    final ValueAnimator            heightAnim    = ValueAnimator.ofFloat(getMeasuredHeight(), 0);
                    heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator animation) {
                            // Each frame rounds the float to whole pixels and writes it into the
                            // layout params. requestLayout is what makes the new height take
                            // effect.
                            getLayoutParams().height = Math.round((Float) animation.getAnimatedValue());
                            requestLayout();
                        }
                    });
                    heightAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animation) {}

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            // Removal waits for the end of the animation. Cancel does nothing, so
                            // a cancelled animation leaves the card attached at its last height.
                            parent1.removeView(ProfileHomeLayout.this);
                        }

                        @Override
                        public void onAnimationCancel(final Animator animation) {}

                        @Override
                        public void onAnimationRepeat(final Animator animation) {}
                    });
                    heightAnim.setDuration(500);
                    heightAnim.start();
                }
                break;
            case R.id.user_profile_home_current_title_view:
                new AlertDialog.Builder(getContext()).setTitle(R.string.title)
                                                     .setItems(BaseApplication.getResArrayString(R.array.profileUserTitle),
                                                               new DialogInterface.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(final DialogInterface dialog, final int which) {
                                                                       title.setText(BaseApplication.getResArrayString(R.array.profileUserTitle)[which]);
                                                                   }
                                                               })
                                                     .show();
                break;
            default:
        }
    }

    /**
     * Stores the reference even when it is null. A null bean returns early and leaves every field
     * showing its earlier text, and the next getData creates a fresh bean.
     */
    public void setData(UserProfileHomeBean data) {
        this.data = data;
        if (data == null) return;
        type.setText(data.getType());
        address.setText(data.getAddress());
        // Formats the stored move-in date with DateUtils.CDay, the pattern getData parses.
        moveInDate.setText(DateUtils.getRuleTime(data.getMove_in_date(), DateUtils.CDay));
        leavingReason.setText(data.getLeaving_reason());
        title.setText(data.getTitle());
        fullName.setText(data.getFull_name());
        phone.setText(data.getPhone_number());
        email.setText(data.getEmail());
        // Shows the current-home block only for type_id "1" and hides it for a null or empty id.
        // This check ignores first, and a later setFirst call overrides it.
        if(!TextUtils.isEmpty(data.getType_id())&&data.getType_id().equals("1"))
            findViewById(R.id.user_profile_home_current_info).setVisibility(View.VISIBLE);
        else findViewById(R.id.user_profile_home_current_info).setVisibility(View.GONE);
    }

    /**
     * Updates the flag and relabels at once. Call it before getData, because getData's current
     * flag and its contact fields depend on it.
     */
    public void setFirst(final boolean first) {
        this.first = first;
        updateAddressLabel();
    }
}
