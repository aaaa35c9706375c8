/*
 * Lets a user who is already known by email set a password, so that an enquiry, property or
 * business is kept with a new account. initData reads the launch extras and closes at once if
 * there is no email. Otherwise it picks the button and message text and sends a uuid request for
 * the email. submit registers the user with the password, name and opt-in value, and stores the
 * returned token. addHouseAndFinish then adds the house to a folder when it applies, and closes
 * the screen. start builds the launch intent.
 */
package com.obtalor.oneroof.activity.enquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AdjustUtils;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.FolderApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.UuidBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserSetUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

public class MainAgentRegister extends BaseActivity {

    public static final int resultOk = 0;

    private EditText passwordInput;
    /**
     * Launch values copied from the intent in initData and read later by submit and
     * addHouseAndFinish.
     */
    private String name;
    private String email;
    private String houseId;
    private String houseType;
    private String isReceiveBizEmail;
    /**
     * false when the launcher did not put the extra.
     */
    private boolean isHouse;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_main_agent_register;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.agent_enquiry;
        toolBarConfig.navigateId = R.mipmap.icon_close_gray;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle extras) {
        passwordInput = findViewById(R.id.passwordInput);
    }

    @Override
    protected final void initData(Bundle extras) {
        // start leaves out empty values, so each missing extra comes back here as null.
        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        houseId = getIntent().getStringExtra("houseId");
        houseType = getIntent().getStringExtra("houseType");
        isReceiveBizEmail = getIntent().getStringExtra("isReceiveBizEmail");
        isHouse = getIntent().getBooleanExtra("isHouse", false);

        // With no email neither the uuid request nor registration can be built, so the screen
        // shows an error and closes before any text is set or any request is sent.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        if (isHouse) {
            setText(R.id.submit, "SAVE THIS PROPERTY");
            setText(R.id.message, "Create a password to keep track of this property");
        } else {
            setText(R.id.submit, "Save this enquiry");
            setText(R.id.message, "Create a password to keep track of your enquiry");
        }

        // Checked after the isHouse branch, so houseType "4" replaces either text pair.
        if (TextUtils.equals(houseType, "4")) {
            setText(R.id.submit, "SAVE THIS BUSINESS");
            setText(R.id.message, "Create a password to keep track of this business");
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        // A missing opt-in value defaults to "1"; submit uses the same rule, so both requests send
        // the same value.
        map.put("isReceiveBizEmail", TextUtils.isEmpty(isReceiveBizEmail) ? "1" : isReceiveBizEmail);
        map.put("signupSource", "agent_appraisal");

        // The result is used only on success: a non-null bean has its uuid stored, and a null bean
        // or a failed request changes nothing.
        UserApi.uuidCreate(map, UuidBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {

            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers headers, Object obj) {
                UuidBean data = (UuidBean) obj;
                if (data == null) {
                    return;
                }
                UserSetUtils.updateUUID(data.getUuid());
            }
        });
    }

    @Override
    protected final void initListener() {
        findViewById(R.id.submit).setOnClickListener(new com.braze.ui.inappmessage.AgentRegisterSubmitListener(this, 8));
    }

    /**
     * Static, and takes the activity as an argument so it can read that activity's private fields.
     * An empty password shows a dialog and sends no request.
     */
    public static void submit(MainAgentRegister activity) {
        if (AppHelpers.isInputEmpty(activity.passwordInput)) {
            new DialogToast(activity, "The password is invalid, please check").show();
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        AppHelpers.putInput(activity.passwordInput, map, "password");
        map.put("email", activity.email);

        if (!TextUtils.isEmpty(activity.name)) {
            // Splits on single spaces and keeps at most two tokens. "Jane Mary Smith" gives
            // firstName "Jane" and lastName "Mary". "Jane" gives lastName "". "Jane  Smith", with
            // two spaces, gives ["Jane","","Smith"], so lastName is "". An empty name sends no
            // name keys at all.
            String[] nameStr = activity.name.split(" ");
            map.put("firstName", nameStr[0]);
            if (nameStr.length <= 1 || TextUtils.isEmpty(nameStr[1])) {
                map.put("lastName", "");
            } else {
                map.put("lastName", nameStr[1]);
            }
        }
        map.put("isReceiveBizEmail", TextUtils.isEmpty(activity.isReceiveBizEmail) ? "1" : activity.isReceiveBizEmail);
        map.put("signupSource", "agent_appraisal");

        // The loading dialog is dismissed by the failure path, the missing-token path and every
        // path of addHouseAndFinish.
        activity.showDialogLoading();
        UserApi.registerUser(0, map, null, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                activity.dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers headers, Object obj) {
                AdjustUtils.analyze("b1lzoe");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A "token" key in the body marks success, and the whole response string, not
                    // only the token value, goes to updateToken before the house step runs.
                    if (jsonObject.has("token")) {
                        UserConfig.updateToken(result);
                        addHouseAndFinish(activity);
                        AnalyzeUtils.logEvent("registration_success");
                    } else {
                        activity.dismissLoading();
                        ToastUtil.show(R.string.tips_error);
                        activity.finish();
                        closeAnim(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_error);
                }
            }
        });
    }

    // region add house and finish
    static void addHouseAndFinish(MainAgentRegister activity) {
        // A house is added only when there is a houseId and isHouse is true. For example, an
        // enquiry launched with isHouse false and a houseId closes here without a folder request.
        if (TextUtils.isEmpty(activity.houseId) || !activity.isHouse) {
            activity.dismissLoading();
            activity.finish();
            activity.closeActivityAnim();
            return;
        }
        // Both outcomes of the folder request close the screen, but only success shows the toast
        // and posts the event.
        FolderApi.folderHouseAdd(0, activity.houseId, "-1", "", new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissAndFinish(activity);
            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers headers, Object s) {
                ToastUtil.show(R.string.succeed);
                MessageEvent message = new MessageEvent<>();
                // Posts a MessageEvent with code 52 on the default EventBus, so subscribers
                // elsewhere can react to the added house.
                message.setCode(52);
                EventBus.getDefault().post(message);
                dismissAndFinish(activity);
            }
        });
    }

    /**
     * The closing sequence shared by both folder request callbacks: hide loading, finish, then
     * play the close animation.
     */
    static void dismissAndFinish(MainAgentRegister activity) {
        activity.dismissLoading();
        activity.finish();
        activity.closeActivityAnim();
    }
    // endregion

    static void closeAnim(MainAgentRegister activity) {
        activity.closeActivityAnim();
    }

    /**
     * Does nothing for a null context. Empty strings are not put as extras, so initData reads them
     * as null; isHouse is always put.
     */
    public static void start(Context context, String email, String name, String houseId, String houseType, boolean isHouse, String isReceiveBizEmail) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainAgentRegister.class);
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
        }
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        if (!TextUtils.isEmpty(houseType)) {
            intent.putExtra("houseType", houseType);
        }
        if (!TextUtils.isEmpty(isReceiveBizEmail)) {
            intent.putExtra("isReceiveBizEmail", isReceiveBizEmail);
        }
        intent.putExtra("isHouse", isHouse);

        // From a BaseActivity the screen opens for a result with request code 0 and a vertical
        // open animation; from any other context it opens with a plain startActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, 0);
            ((BaseActivity) context).openActivityAnimVertical();
        } else {
            context.startActivity(intent);
        }
    }

}
