/*
 * Shows a dialog that lets the user track a property's value: it either sends a claim request or
 * sends the user to phone verification, and afterwards switches the same views to a success state.
 * newInstance packs the property id, address, track type and optional AutoEvent into the arguments
 * bundle. initData reads them back and binds the views, initListeners may replay a click or jump
 * straight to the success state, and loadData attaches the click handlers. The track button's
 * current label decides what a click does, so when showSucceedState relabels the button it also
 * changes the button's behaviour.
 */
package com.obtalor.oneroof.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseDialogFragment;
import com.obtalor.baseutils.analyze.AdjustUtils;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.AutoEvent;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class DialogPropertyTrackValue extends BaseDialogFragment implements View.OnClickListener {

    private OnStringBackListener listener;

    private String propertyId;
    private String trackType;
    /**
     * Null when no event was passed in, and then initListeners takes no automatic action.
     */
    private AutoEvent autoEvent;

    private TextView closeButton;
    private TextView trackButton;
    private TextView titleText;
    private TextView contentText;
    private ImageView iconImage;

    /**
     * Created on the first claim and reused for any later taps.
     */
    private DialogLoading loadingDialog2;

    public static DialogPropertyTrackValue newInstance(String id, String address, String trackType, AutoEvent autoEvent) {
        DialogPropertyTrackValue dialogLogin = new DialogPropertyTrackValue();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("address", address);
        bundle.putString("trackType", trackType);
        // The key is left out for a null event, so getSerializable later returns null and neither
        // automatic branch in initListeners runs.
        if (autoEvent != null) { bundle.putSerializable("autoEvent", autoEvent);}
        dialogLogin.setArguments(bundle);
        return dialogLogin;
    }

    @Override
    protected final int getLayoutId() { return R.layout.dialog_house_info_track_value; }

    @Override
    protected final void initViews() {}

    @Override
    protected final void initData(Bundle savedInstanceState) {
        iconImage = getView().findViewById(R.id.iv_house_info_track_value_icon);
        titleText = getView().findViewById(R.id.tv_house_info_track_value_title);
        contentText = getView().findViewById(R.id.tv_house_info_track_value_content);
        trackButton = getView().findViewById(R.id.btn_house_info_track_value_track);
        closeButton = getView().findViewById(R.id.tv_house_info_track_value_close);

        // The address is only shown in its view and is not kept in a field, unlike the id and
        // track type, which the claim request needs later.
        if (getArguments() != null) {
            propertyId = getArguments().getString("id");
            trackType = getArguments().getString("trackType");
            autoEvent = (AutoEvent) getArguments().getSerializable("autoEvent");
            setText(R.id.tv_house_info_track_value_address, getArguments().getString("address"));
        }
    }

    @Override
    protected final void initListeners(Bundle savedInstanceState) {
        AdjustUtils.analyze("x9yvzi");
        // performClick reaches onClick only if loadData has already registered this fragment as
        // the button's click listener.
        if (autoEvent == AutoEvent.TRACK) {
            trackButton.performClick();
        } else if (autoEvent == AutoEvent.TRACK_SUCCEED) {
            showSucceedState();
        }
    }

    @Override
    protected final void loadData() {
        trackButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_house_info_track_value_track:

                //绑定手机号
                if (TextUtils.equals(trackButton.getText().toString(),
                        BaseApplication.getResString(R.string.house_info_track_value_track_phone_binding))) {

                    DialogVerifyPhone dialogVerifyPhone = new DialogVerifyPhone(getActivity());
                    dialogVerifyPhone.show();
                    // Closed right after the verification dialog is shown, so the two are never on
                    // screen together.
                    dismiss();
                } else if (TextUtils.equals(trackButton.getText().toString(),
                        BaseApplication.getResString(R.string.house_info_track_value_track))) {

                    // Created lazily so that repeated taps share one loading dialog.
                    if (loadingDialog2 == null) {
                        loadingDialog2 = new DialogLoading(getActivity());
                    }
                    loadingDialog2.showLoading();
                    HouseApi.propertyClaim(propertyId, trackType, new HttpListener() {
                        @Override
                        public void HttpFail(int resultCode) {
                            // 公共Fragment防止已经销毁
                            if(getView() == null) {
                                return;
                            }
                            // On failure the button keeps its track label, so tapping it again
                            // retries the claim.
                            loadingDialog2.dismiss();
                        }
                        @Override
                        public void HttpSucceed(int resultCode, String resultString, Headers headers,
                                                Object HttpObject) {
                            // 公共Fragment防止已经销毁
                            if(getView() == null) {
                                return;
                            }
                            AdjustUtils.analyze("x9yvzi");
                            AnalyzeUtils.logEvent("track_property_success");
                            loadingDialog2.dismiss();
                            // The success state is shown before the listener is told, so the views
                            // are already updated when the caller reacts.
                            showSucceedState();
                            if (listener != null) {
                                // The listener gets null: the call is only a success signal and
                                // carries no data.
                                listener.onStringBack(null);
                            }
                        }
                    });
                } else {
                    // 公共Fragment防止已经销毁
                    if(getView() == null) {
                        return;
                    }
                    dismiss();
                }
                break;
            case R.id.tv_house_info_track_value_close:
                dismiss();
                break;
        }
    }

    private void showSucceedState() {
        // 公共Fragment防止已经销毁
        if(getView() == null) {
            return;
        }
        // Hiding close leaves the relabelled done button as the only exit, and its next click
        // falls into the final else branch and dismisses.
        closeButton.setVisibility(View.GONE);
        iconImage.setImageResource(R.mipmap.icon_house_info_track_value_ok);
        trackButton.setText(BaseApplication.getResString(R.string.done));
        titleText.setText(BaseApplication.getResString(R.string.house_info_track_value_track_succeed_title));
        contentText.setText(BaseApplication.getResString(R.string.house_info_track_value_track_succeed_content));
    }

    /**
     * Returns this so that it can be chained straight after newInstance.
     */
    public DialogPropertyTrackValue setListener(OnStringBackListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Nothing is sized when there is no dialog window, because setLayout needs one.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        int screenWidth;
        if (ScreenUtil.isPad()) {
            screenWidth = ScreenUtil.getPadDialogWidth();
        } else {
            // For example, if the screen is 1080 px wide and getPxByDp(30) gives 90, the dialog is
            // 990 px wide.
            screenWidth = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(30);
        }
        getDialog().getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
