/*
 * Confirms that a house was saved: a fixed-size pop-up fetches that house's details and shows its
 * cover, price, address and a rooms or floor-area line. The house id travels in the fragment
 * arguments from newInstance; initListeners reads it and sends the details request through
 * HouseApi, loadData wires the close and view buttons, and onStart sets the window size. The view
 * button opens the folder list and closes the pop-up. A listener given to setListener is called
 * whenever dismiss runs, just before the base dismissal.
 */
package com.obtalor.oneroof.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.obtalor.baseutils.activity.BaseDialogFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.listener.OnDismissListener;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.ui_app.folder.FolderList;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class DialogCollectSucceed extends BaseDialogFragment implements View.OnClickListener {

    private ImageView coverImage;
    private String houseId;

    private OnDismissListener dismissListener;

    /**
     * An empty or null id is left out of the arguments, so the later read gets null and the pop-up
     * shows an error and closes.
     */
    public static DialogCollectSucceed newInstance(String houseId) {
        DialogCollectSucceed dialogCollectSucceed = new DialogCollectSucceed();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(houseId))
            bundle.putString("houseId", houseId);
        dialogCollectSucceed.setArguments(bundle);
        return dialogCollectSucceed;
    }

    /**
     * The listener runs before the base dismissal; other closing paths run it only if they reach
     * this method.
     */
    @Override
    public void dismiss() {
        if (dismissListener != null)
            dismissListener.onDismiss();
        super.dismiss();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_collect_succeed;
    }

    @Override
    protected final void initViews() {
        // Without a dialog or window, the animation, centring and outside-touch rule are all
        // skipped.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        getDialog().getWindow().setWindowAnimations(R.style.popupAnimation);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        // Touches outside do not close it, so the user leaves through the buttons.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        coverImage = (ImageView) findView(R.id.cover_image);
    }

    @Override
    protected final void initListeners(Bundle savedInstanceState) {
        if (getArguments() != null)
            houseId = getArguments().getString("houseId");
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_error);
            dismissDialog();
            return;
        }
        //获取详情
        HttpListener responseListener = new HttpListener() {

            @Override
            public void HttpSucceed(int requestId, String result, Headers headers, Object realData) {
                // The request passed HouseDetailsBean.class, so realData is taken as that type; a
                // null result leaves the layout as it was.
                HouseDetailsBean detailsBean = (HouseDetailsBean) realData;
                if (detailsBean == null) return;
                //图片
                GlideLoadUtils.getInstance().load(DialogCollectSucceed.this, ImageUrlUtils.ImageUrlFormat(detailsBean.getCover(), 1080), coverImage);
                //价格
                setText(R.id.price_bold, detailsBean.getPrice_bold());
                //地址
                setText(R.id.title, detailsBean.getStreet() + ", " + detailsBean.getSuburb_name() + ", " + detailsBean.getDistrict());
                //房子信息
                if (detailsBean.isCommercial()) {//商用
                    // Commercial listings show floor area with category instead of room counts.
                    setText(R.id.details, HouseSpannable.getHouseAreaTitle_White(detailsBean.getFloorarea(), detailsBean.getCategory()));
                } else {//住宅
                    setText(R.id.details, HouseSpannable.getHouseListTitle_White("", detailsBean.getBedrooms(), detailsBean.getBathrooms(), detailsBean.getCarspaces(), detailsBean.getCategory()));
                }
            }

            // Failure is ignored: the pop-up keeps its layout defaults and shows no message.
            @Override
            public void HttpFail(int requestId) {

            }
        };
        HouseApi.houseDetails(0, houseId, "1", HouseDetailsBean.class, responseListener);
    }

    @Override
    protected final void loadData() {
        findView(R.id.btn_close).setOnClickListener(this);
        findView(R.id.btn_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismissDialog();
                break;
            case R.id.btn_view:
                // Opens the folder list from the host activity, then closes the pop-up.
                FolderList.start(getActivity());
                dismissDialog();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Fixed 290 by 350 dp, converted to pixels, applied each time the dialog starts.
            int width = ScreenUtil.getPxByDp(290);
            int height = ScreenUtil.getPxByDp(350);
            getDialog().getWindow().setLayout(width, height);
        }
    }

    /**
     * Returns this so it can be chained after newInstance, as in newInstance(id).setListener(l).
     */
    public DialogCollectSucceed setListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

}
