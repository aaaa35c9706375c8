/*
 * Runs one step of a rental application in which the user supplies an identification document
 * (type, number, expiry date and a scan), saves it and then marks the application as submitted.
 * Loading starts with the passport record (request mark 0); if that record is empty, the driver
 * licence record is fetched instead. Choosing a type in the dialog reloads that type without the
 * fallback (mark 1). Submitting either sends a server image path directly (mark 3) or first
 * uploads a local image (mark 2) and sends the returned id. A successful save (mark 3) triggers
 * the status update (mark 4), which returns to Application1. The fields imagePath and
 * identificationType carry state between these callbacks, and all requests report back to
 * HttpSucceed, which branches on the mark.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.appevents.ParamMaps;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ApplicationRequestBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.IdentificationBean;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUtil;
import com.obtalor.oneroof.dialog.DialogProfileBirth;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

import org.json.JSONObject;

//identification
@Deprecated
public class Application8 extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * Reused as a close button; tapping it returns to the existing Application1 instead of simply
     * finishing this screen.
     */
    private ImageView toolbarRightImage;//toolbar按钮

    /**
     * Required intent extra; if it is missing, the screen ends in initListener.
     */
    private HouseDetailsBean houseDetails;//房源详情
    /**
     * Required intent extra; its id identifies which application gets its status updated after the
     * document is saved.
     */
    private ApplicationRequestBean requestBean;//请求实体

    private ImageView identificationImage;//证件图片
    private TextView expireDateText;//到期时间
    private EditText numberEdit;//证件号
    private ImageView addImageButton;
    private ImageView deleteImageButton;

    /**
     * Holds a server value loaded from the stored record or a local path chosen in the photo
     * selector. Submit checks whether it starts with "http" to decide whether the image must be
     * uploaded first.
     */
    private String imagePath;//图片地址 或 证件图片ID
    /**
     * Written only in updateIdentificationType ("1" or "2") and sent with the save request; it
     * stays null until a type is loaded or chosen.
     */
    private String identificationType;//证件类型

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application8;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_rent_application_8;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        toolbarRightImage = findViewById(R.id.toolbar_common_img_right);
        identificationImage = findViewById(R.id.image);
        expireDateText = findViewById(R.id.date);
        numberEdit = findViewById(R.id.number);
        addImageButton = findViewById(R.id.image_add);
        deleteImageButton = findViewById(R.id.delete);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The loading dialog is closed in HttpSucceed case 0 or in HttpFail. Mark 0 enables the
        // fallback from an empty passport record to the driver licence record.
        showDialogLoading();
        //默认护照
        UserApi.getIdentification(0, "1", IdentificationBean.class, this);
    }

    @Override
    protected final void initListener() {
        //房源详情
        houseDetails = (HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        //请求实体
        requestBean = (ApplicationRequestBean) getIntent().getSerializableExtra("requestBean");
        //参数检测
        if (isExtrasMissing()) {
            // Without both extras the status update cannot be built, so the screen shows an error,
            // closes, and returns before any click listeners are attached.
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        //toolbar关闭按钮
        toolbarRightImage.setImageResource(R.mipmap.icon_close_gray);
        toolbarRightImage.setOnClickListener(this);
        //提交按钮
        findViewById(R.id.button).setOnClickListener(this);
        //add,delete 图片
        addImageButton.setOnClickListener(this);
        // Add and delete both open the picker; picking again replaces the current image instead of
        // clearing it.
        deleteImageButton.setOnClickListener(this);
        //provide
        findViewById(R.id.providInformation).setOnClickListener(this);
        //到期时间
        findViewById(R.id.dateLayout).setOnClickListener(this);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片回调
        if (resultCode == 6666666 && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("list");
            // Only the first path in the "list" extra is used. A local path here makes the next
            // submit take the upload branch.
            if (pathList != null && pathList.size() >= 1) {
                imagePath = null;
                imagePath = pathList.get(0);
                Glide.with(BaseApplication.getInstance()).load(imagePath).into(identificationImage);
                // The add and delete buttons swap visibility so that exactly one shows, depending
                // on whether an image is set.
                addImageButton.setVisibility(View.INVISIBLE);
                deleteImageButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_common_img_right) {
            Intent intent = new Intent(this, Application1.class);
            // CLEAR_TOP with SINGLE_TOP brings back the Application1 already in the task and
            // finishes the activities above it, this one included.
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if (id == R.id.button) {
            // The checks run in order (type, number, date, image), and the first failure shows its
            // toast and stops. The type label is only set together with identificationType, so
            // passing this check means identificationType is set.
            if (TextUtils.isEmpty(getViewText(R.id.type))) {
                ToastUtil.show(R.string.please_select_identification);
                return;
            }
            if (AppHelpers.isInputEmpty(numberEdit)) {
                ToastUtil.show(R.string.please_input_passportNumber);
                return;
            }
            if (AppHelpers.isTextEmpty(expireDateText)) {
                ToastUtil.show(R.string.please_select_date);
                return;
            }
            if (TextUtils.isEmpty(imagePath)) {
                ToastUtil.show(R.string.please_select_image);
                return;
            }
            if (TextUtils.isEmpty(imagePath)) return;
            // The dialog stays up through the save chain and is closed in HttpSucceed (case 2 or
            // 4) or in HttpFail.
            showDialogLoading();
            //判断是否是图片地址
            if (imagePath.startsWith("http")) {
                //没有改变证件图片，直接调用服务器图片
                UserApi.addIdentification(3, identificationType, buildIdentificationParams(imagePath), this);
            } else {
                //需要转BASE64  上传图片，更新证件 && 执行提交
                UserApi.uploadingIdentificationPic(2, Base64.encodeToString(ImageUtil.BitmapToByte(imagePath, 750.0F), Base64.DEFAULT), this);
            }
        } else if (id == R.id.providInformation) {
            new AlertDialog.Builder(this).setTitle(R.string.user_profile_identification_provide)
                    .setItems(BaseApplication.getResArrayString(R.array.profileUserIdentification), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //根据选择的类型，接口获取
                            updateIdentificationType(which);
                            showDialogLoading();
                            if (which == 0) {
                                //护照
                                UserApi.getIdentification(1, "1", IdentificationBean.class, Application8.this);
                            } else {
                                //驾照
                                UserApi.getIdentification(1, "2", IdentificationBean.class, Application8.this);
                            }
                        }
                    }).show();
        } else if (id == R.id.image_add || id == R.id.delete) {
            // Request code 0. The result arrives in onActivityResult, which checks only the
            // resultCode.
            startActivityForResult(new Intent(this, PhotoSelectorActivity.class).putExtra("isMoreSelect", "1"), 0);
            openActivityAnim();
        } else if (id == R.id.dateLayout) {
            //日期选择
            new DialogProfileBirth(this, new OnStringBackListener() {
                @Override
                public void onStringBack(String text) {
                    // The picked date is reformatted with the CDay pattern.
                    // buildIdentificationParams parses the displayed text back with the same
                    // pattern, so both must agree.
                    String s = DateUtils.getRuleTime(text, DateUtils.CDay);
                    setText(R.id.date, s);
                }
            }).show();
        }
    }

    /**
     * 更新证件选择类型
     * 0，护照   1，驾照
     */
    private void updateIdentificationType(int type) {
        // The expiry and number rows are revealed the first time a type is applied.
        findViewById(R.id.expireDateLayout).setVisibility(View.VISIBLE);//过期时间
        findViewById(R.id.numberLayout).setVisibility(View.VISIBLE);//证件号
        // type indexes the same array as the type dialog, so it must be 0 or 1 (the values all
        // callers pass).
        setText(R.id.type, BaseApplication.getResArrayString(R.array.profileUserIdentification)[type]);
        // Any value other than 0 is treated as driver licence.
        if (type == 0) {
            //护照
            identificationType = "1";
            setText(R.id.dateText, BaseApplication.getResString(R.string.user_profile_identification_passportDate));
            setText(R.id.numberText, BaseApplication.getResString(R.string.user_profile_identification_passportNumber));
            setText(R.id.imageText, BaseApplication.getResString(R.string.user_profile_identification_passportScanning));
            numberEdit.setHint(BaseApplication.getResString(R.string.tips_input_passportNumber));
        } else {
            //驾照
            identificationType = "2";
            setText(R.id.dateText, BaseApplication.getResString(R.string.user_profile_identification_driverDate));
            setText(R.id.numberText, BaseApplication.getResString(R.string.user_profile_identification_driverNumber));
            setText(R.id.imageText, BaseApplication.getResString(R.string.user_profile_identification_driverScanning));
            numberEdit.setHint(BaseApplication.getResString(R.string.tips_input_driverNumber));
        }
    }

    /**
     * 组装提交参数
     *
     * @param imagePath :
     *                  1，服务器图片地址（未改变图片时） 2，或者服务器图片ID（改变图片时，由上传接口 2 返回数据获得）
     */
    private HashMap buildIdentificationParams(String imagePath) {
        // "path" is either the kept server image path or the id from the upload response. The
        // number is added under "number" and the expiry date as a Unix date.
        HashMap params = ParamMaps.mapOf("path", imagePath);
        AppHelpers.putInput(numberEdit, params, "number");//证件号码
        // Parses the displayed expiry text with the CDay pattern, so it depends on the format
        // written by the date dialog or by applyIdentification.
        params.put("expireDate", DateUtils.ToUnixDate(expireDateText.getText().toString(), DateUtils.CDay));//到期时间
        return params;
    }

    /**
     * 填充数据界面
     * 是否需要使用其他可选证件
     */
    private void applyIdentification(IdentificationBean data, boolean b) {
        // A null response leaves the form unchanged.
        if (data == null) return;
        //有无这种证件记录
        if (!TextUtils.isEmpty(data.getNumber())) {
            // type_id "2" selects driver licence; any other value shows the form as passport.
            if (data.getType_id().equals("2")) {
                //驾照
                updateIdentificationType(1);
            } else {
                //护照
                updateIdentificationType(0);
            }
            //到期时间
            if (!TextUtils.isEmpty(data.getExpire_date())) {
                expireDateText.setText(DateUtils.getRuleTime(data.getExpire_date(), DateUtils.CDay));
            } else {
                expireDateText.setText(null);
            }
            //证件号
            if (!TextUtils.isEmpty(data.getNumber())) {
                setText(R.id.number, data.getNumber());
            } else {
                setText(R.id.number, null);
            }
            //path
            if (!TextUtils.isEmpty(data.getPath())) {
                // Keeping the stored path means a later submit without a new image skips the
                // upload.
                imagePath = data.getPath();
                Glide.with(BaseApplication.getInstance()).load(data.getPath()).into(identificationImage);
                addImageButton.setVisibility(View.INVISIBLE);
                deleteImageButton.setVisibility(View.VISIBLE);
            } else {
                imagePath = null;
                Glide.with(BaseApplication.getInstance()).load(R.mipmap.icon_identification_image_bg).into(identificationImage);
                addImageButton.setVisibility(View.VISIBLE);
                deleteImageButton.setVisibility(View.INVISIBLE);
            }
        } else {
            //空数据
            /**
             * 1，当前是护照类型
             * 2，并且由b为true，调用驾照接口
             */
            if (data.getType_id().equals("1") && b) {
                //护照相关信息为空
                //尝试再次获取驾照信息
                UserApi.getIdentification(0, "2", IdentificationBean.class, this);
            } else {
                //无这种证件类型信息，恢复默认图片
                if (!TextUtils.isEmpty(data.getNumber())) return;
                //到期时间
                expireDateText.setText(null);
                //证件号
                setText(R.id.number, null);
                //证件图片
                imagePath = null;
                Glide.with(BaseApplication.getInstance()).load(R.mipmap.icon_identification_image_bg).into(identificationImage);
                addImageButton.setVisibility(View.VISIBLE);
                deleteImageButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Both extras are required here; UserProfileIdentification edits the document without them.
     */
    protected boolean isExtrasMissing() {
        // Returns true when either extra is null; initListener then closes the screen.
        return houseDetails == null || requestBean == null;
    }

    /**
     * Runs after the document is saved (mark 3). It sets the application status to "1" through
     * request mark 4, whose success shows a toast and returns to Application1.
     */
    protected void onIdentificationSaved() {
        //更新申请状态
        HashMap params = ParamMaps.mapOf("status", "1");
        UserApi.editApplication(4, requestBean.getId(), params, this);
    }

    @Override
    public void HttpFail(int mark) {
        // A failure on any mark only closes the loading dialog; the user gets no message and the
        // form keeps its values.
        dismissLoading();
    }

    @Override
    public void HttpSucceed(int mark, String tag, Headers headers, Object response) {
        switch (mark) {
            case 4:
                //提交数据
                ToastUtil.show(R.string.succeed);
                startActivity(new Intent(this, Application1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                dismissLoading();
                break;

            case 0:
                //填充信息
                dismissLoading();
                // Passing true enables the passport-to-driver-licence fallback for the initial
                // load.
                applyIdentification((IdentificationBean) response, true);
                break;
            case 1:
                //填充信息
                dismissLoading();
                applyIdentification((IdentificationBean) response, false);
                break;

            case 2:
                //上传图片成功
                dismissLoading();
                // The response string in tag is read as JSON, and its "src" value becomes the
                // saved path. If parsing fails, the stack trace is printed and nothing is saved;
                // the dialog is already closed by then.
                try {
                    JSONObject jsonObj = new JSONObject(tag);
                    String id = jsonObj.getString("src");
                    //提交证件信息
                    UserApi.addIdentification(3, identificationType, buildIdentificationParams(id), this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                // Saving the document is not the end of the chain; the application status update
                // must follow.
                onIdentificationSaved();
                break;

        }
    }
}
