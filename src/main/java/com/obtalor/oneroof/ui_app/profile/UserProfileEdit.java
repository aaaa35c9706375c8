/*
 * Edits a profile received as the serialized "bean" intent extra: title, names, occupation, birth
 * date, gender, suburb and avatar. The activity is both the click listener and the HttpListener
 * for its own requests. Pickers fill the text views directly or through the static helpers, while
 * the photo and location selectors report back through onActivityResult into avatarUrl and
 * suburbId. On confirm, a local avatar is uploaded first as request 0 and the returned URL is then
 * sent with the other fields as request 1, whereas a remote avatar goes straight to request 1.
 * Only a successful request 1 closes the screen.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ImageUtil;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.dialog.DialogProfileBirth;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.location.SelectLocation;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Headers;

import org.json.JSONObject;

public class UserProfileEdit extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * avatarUrl holds either the profile's remote avatar or a local path picked in the photo
     * selector, and stays null when neither exists, which blocks confirm. suburbId is sent only
     * when it is non-empty.
     */
    private String avatarUrl, suburbId;
    private TextView confirmButton, suburbText;
    private EditText firstNameEdit, lastNameEdit, occupationEdit;
    private ImageView avatarView;
    private TextView titleText, birthText, genderText;

    private UserProfileBean profile;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_user_profile_edit;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolbar = new ToolBarConfig();
        toolbar.title = "Edit profile";
        toolbar.isChangeStatusBarTextColor = true;
        toolbar.backgroundDrawableResource = R.color.colorWhite;
        toolbar.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolbar;
    }


    @Override
    protected final void initView(Bundle savedInstanceState) {
        confirmButton = findViewById(R.id.toolbar_common_tv_right);
        avatarView = findViewById(R.id.userProfileAvatarView);
        titleText = findViewById(R.id.userProfileTitleText);
        birthText = findViewById(R.id.userProfileBirthText);
        genderText = findViewById(R.id.userProfileGenderText);
        firstNameEdit = findViewById(R.id.userProfileFirstNameEdit);
        lastNameEdit = findViewById(R.id.userProfileLastNameEdit);
        occupationEdit = findViewById(R.id.userProfileOccupationEdit);
        suburbText = findViewById(R.id.userProfileSuburbEdit);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // A missing extra ends the screen, and the return stops the remaining lines from reading
        // the null bean.
        profile = (UserProfileBean) getIntent().getSerializableExtra("bean");
        if (profile == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        if (!TextUtils.isEmpty(profile.getTitle())) {
            titleText.setText(profile.getTitle());
        }
        if (!TextUtils.isEmpty(profile.getFirst_name())) {
            firstNameEdit.setText(profile.getFirst_name());
        }
        if (!TextUtils.isEmpty(profile.getLast_name())) {
            lastNameEdit.setText(profile.getLast_name());
        }
        if (!TextUtils.isEmpty(profile.getOccupation())) {
            occupationEdit.setText(profile.getOccupation());
        }
        if (!TextUtils.isEmpty(profile.getDob())) {
            birthText.setText(DateUtils.getRuleTime(profile.getDob(), DateUtils.CDay));
        }
        if (!TextUtils.isEmpty(profile.getGender())) {
            genderText.setText(profile.getGender());
        }
        // The suburb id is taken only when the name is present, so a profile with an id but no
        // name sends no suburbId unless a location is picked.
        if (!TextUtils.isEmpty(profile.getSuburb_name())) {
            suburbId = profile.getSuburb_id();
            suburbText.setText(profile.getSuburb_name());
        }
        // avatarUrl keeps the raw stored value while the image is loaded from the URL formatted by
        // ImageUrlFormat, so an unchanged avatar is sent again exactly as it was received.
        if (!TextUtils.isEmpty(profile.getAvatar())) {
            avatarUrl = profile.getAvatar();
            Glide.with(BaseApplication.getInstance())
                    .load(ImageUrlUtils.ImageUrlFormat(profile.getAvatar(), 320))
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(avatarView);
        } else {
            // Clearing avatarUrl makes confirm ask for an image even though the default picture is
            // shown.
            avatarUrl = null;
            Glide.with(BaseApplication.getInstance())
                    .load(R.mipmap.pic_default_user_icon)
                    .apply(MyApplication.getInstance().getDefaultCircleOptions())
                    .into(avatarView);
        }
    }

    @Override
    protected final void initListener() {
        confirmButton.setText(BaseApplication.getResString(R.string.confirm));
        confirmButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        birthText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        suburbText.setOnClickListener(this);
        findViewById(R.id.userProfileAvatarText).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by resultCode alone; the request code is not checked.
        super.onActivityResult(requestCode, resultCode, data);
        // 6666666: result of the photo selector, 40: result of the location selector
        if (resultCode == 6666666 && data != null) {
            // Only the first returned path is used, and a null or empty list keeps the current
            // avatar.
            ArrayList<String> photos = data.getStringArrayListExtra("list");
            if (photos != null && photos.size() >= 1) {
                avatarUrl = photos.get(0);
                Glide.with(BaseApplication.getInstance())
                        .load(avatarUrl)
                        .apply(MyApplication.getInstance().getDefaultCircleOptions())
                        .into(avatarView);
            }
        } else if (resultCode == 40 && data != null) {
            // The id and the name are checked separately, so an empty extra leaves the earlier
            // value in place.
            if (!TextUtils.isEmpty(data.getStringExtra("suburbId"))) {
                suburbId = data.getStringExtra("suburbId");
            }
            if (!TextUtils.isEmpty(data.getStringExtra("suburbName"))) {
                suburbText.setText(data.getStringExtra("suburbName"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_tv_right:
                // Checks stop at the first failure and show it in a DialogToast. The avatar check
                // comes last, so it is reached only after every text field passes.
                if (com.google.firebase.AppHelpers.isTextEmpty(titleText)) {
                    new DialogToast(this, R.string.please_select_title).show();
                } else if (com.google.firebase.AppHelpers.isInputEmpty(firstNameEdit)) {
                    new DialogToast(this, R.string.please_input_firstName).show();
                } else if (com.google.firebase.AppHelpers.isInputEmpty(lastNameEdit)) {
                    new DialogToast(this, R.string.please_input_lastName).show();
                } else if (com.google.firebase.AppHelpers.isInputEmpty(occupationEdit)) {
                    new DialogToast(this, R.string.please_input_occupation).show();
                } else if (com.google.firebase.AppHelpers.isTextEmpty(birthText)) {
                    new DialogToast(this, R.string.please_select_birth).show();
                } else if (com.google.firebase.AppHelpers.isTextEmpty(genderText)) {
                    new DialogToast(this, R.string.please_select_gender).show();
                } else if (TextUtils.isEmpty(avatarUrl)) {
                    new DialogToast(this, R.string.please_select_image).show();
                } else {
                    showDialogLoading();
                    // A remote avatar is reused as is; a local file is uploaded first
                    if (avatarUrl.startsWith("http")) {
                        UserApi.editUserInfo(1, buildUserInfo(avatarUrl), this);
                    } else {
                        // The file is turned into bytes by ImageUtil.BitmapToByte and sent as
                        // Base64 text, and the upload response supplies the avatar URL that
                        // HttpSucceed uses.
                        byte[] bytes = ImageUtil.BitmapToByte(avatarUrl, 150.0F);
                        UserApi.uploadingAvatar(0, Base64.encodeToString(bytes, Base64.DEFAULT), this);
                    }
                }
                break;
            case R.id.userProfileAvatarText:
                // The picked path comes back through onActivityResult in the "list" extra.
                Intent intent = new Intent(this, PhotoSelectorActivity.class);
                intent.putExtra("isMoreSelect", "1");
                startActivityForResult(intent, 0);
                openActivityAnim();
                break;
            case R.id.userProfileTitleText:
                // Title and gender choices go to UserProfileEditClickListener, built with this
                // activity and a different second argument for each dialog; the birth dialog uses
                // JourneyCalendarCallbacks in the same way.
                AlertDialog titleDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.title)
                        .setItems(BaseApplication.getResArrayString(R.array.profileUserTitle), new UserProfileEditClickListener(this, 0)).create();
                titleDialog.show();
                break;
            case R.id.userProfileBirthText:
                DialogProfileBirth dialog = new DialogProfileBirth(this, new JourneyCalendarCallbacks(this, 0));
                dialog.show();
                break;
            case R.id.userProfileGenderText:
                AlertDialog genderDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.gender)
                        .setItems(BaseApplication.getResArrayString(R.array.profileUserGender), new UserProfileEditClickListener(this, 1)).create();
                genderDialog.show();
                break;
            case R.id.userProfileSuburbEdit:
                // The chosen suburb comes back through onActivityResult in the suburbId and
                // suburbName extras.
                SelectLocation.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * These package-visible static helpers take the activity explicitly and write into its private
     * views. which must be a valid index into the array, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    static void setTitleFromIndex(UserProfileEdit activity, int which) {
        activity.titleText.setText(BaseApplication.getResArrayString(R.array.profileUserTitle)[which]);
    }

    static void setGenderFromIndex(UserProfileEdit activity, int which) {
        activity.genderText.setText(BaseApplication.getResArrayString(R.array.profileUserGender)[which]);
    }

    /**
     * Reformats the picked date with the CDay pattern, which buildUserInfo later parses back with
     * ToUnixDate.
     */
    static void setBirthText(UserProfileEdit activity, String value) {
        activity.birthText.setText(DateUtils.getRuleTime(value, DateUtils.CDay));
    }

    @Override
    public void HttpSucceed(int requestCode, String result, Headers headers, Object obj) {
        // Request 0 is the avatar upload and request 1 the profile update. The loading dialog
        // stays up across the chain until request 1 finishes or a step fails.
        switch (requestCode) {
            case 0:
                try {
                    // A body that is not JSON, or that lacks "avatar", throws and is caught below;
                    // the chain then ends with an error toast and the profile update is never
                    // sent.
                    JSONObject json = new JSONObject(result);
                    String avatar = json.getString("avatar");
                    UserApi.editUserInfo(1, buildUserInfo(avatar), this);
                } catch (Exception e) {
                    ToastUtil.show(R.string.tips_error);
                    dismissLoading();
                    e.printStackTrace();
                }
                break;
            case 1:
                dismissLoading();
                ToastUtil.show(R.string.succeed);
                finish();
                closeActivityAnim();
                break;
        }
    }

    /**
     * Builds the update body from the current views. Optional values are added only when
     * non-empty, so an empty avatar or suburbId is left out rather than sent blank. Example: a
     * gender equal to the first array entry is sent as "1".
     */
    private HashMap buildUserInfo(String avatar) {
        HashMap body = new HashMap();
        if (!TextUtils.isEmpty(avatar)) {
            body.put("avatar", avatar);
        }
        com.google.firebase.AppHelpers.putInput(lastNameEdit, body, "lastName");
        com.google.firebase.AppHelpers.putInput(firstNameEdit, body, "firstName");
        if (!com.google.firebase.AppHelpers.isTextEmpty(titleText)) {
            body.put("title", String.valueOf(Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserTitle)).indexOf(titleText.getText().toString()) + 1));
        }
        if (!com.google.firebase.AppHelpers.isTextEmpty(genderText)) {
            body.put("gender", String.valueOf(Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserGender)).indexOf(genderText.getText().toString()) + 1));
        }
        if (!com.google.firebase.AppHelpers.isTextEmpty(birthText)) {
            body.put("dob", DateUtils.ToUnixDate(birthText.getText().toString(), DateUtils.CDay));
        }
        com.google.firebase.AppHelpers.putInput(occupationEdit, body, "occupation");
        if (!TextUtils.isEmpty(suburbId)) {
            body.put("suburbId", suburbId);
        }
        return body;
    }

    @Override
    public void HttpFail(int requestCode) {
        ToastUtil.show(R.string.tips_error);
        dismissLoading();
    }
}
