/*
 * Shows the home entries returned by getCurrentHomeList as a list in the rental application and
 * lets the user add, edit or delete them before moving on. initListener reads the house details
 * and request beans from the intent and builds the adapter over the shared beans list. initData
 * refills that list from the server, and replies from the home editor are merged into it in
 * onActivityResult. The button hands both beans to Application4New, and the close icon goes back
 * to Application1.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ApplicationRequestBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.UserProfileHomeBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.UserProfileHomeAdapter;
import com.obtalor.oneroof.ui_app.profile.UserProfileHomeEdit;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Headers;

@Deprecated
public class Application3 extends BaseActivity implements View.OnClickListener {

    private UserProfileHomeAdapter adapter;
    private ImageView closeButton;
    private MyRecyclerView recyclerView;
    private HouseDetailsBean houseDetails;
    private ApplicationRequestBean requestBean;

    /**
     * Raw list of UserProfileHomeBean rows shared by the adapter, the fetch callback, the delete
     * callback and onActivityResult; it is changed in place and the adapter notified, so the
     * adapter must keep this same instance.
     */
    private ArrayList beans = new ArrayList<>();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application_3;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_rent_application_3;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        closeButton = findViewById(R.id.toolbar_common_img_right);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        showDialogLoading();
        // A null result returns before touching the list, so the rows already shown stay as they
        // are; so does a screen closed for missing extras (it has no adapter).
        UserApi.getCurrentHomeList(0, UserProfileHomeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                dismissLoading();
            }
            @Override
            public void HttpSucceed(int what, String response, Headers headers, Object obj) {
                // obj holds the parsed response as the array class passed to getCurrentHomeList,
                // which is why this cast matches.
                UserProfileHomeBean[] datas = (UserProfileHomeBean[]) obj;
                if (datas == null || adapter == null) {
                    dismissLoading();
                    return;
                }
                // Replaces rather than appends: a refetch that returns three homes leaves exactly
                // three rows, whatever was shown before.
                beans.clear();
                for (UserProfileHomeBean data : datas) {
                    beans.add(data);
                }
                adapter.notifyDataSetChanged();
                dismissLoading();
            }
        });
    }

    @Override
    protected final void initListener() {
        // 获取intent数据
        houseDetails = (HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        requestBean = (ApplicationRequestBean) getIntent().getSerializableExtra("requestBean");
        // Both extras are needed later to start Application4New; without them the screen closes
        // before any listener or adapter is set up, which is why the fetch callback checks adapter
        // for null.
        if (houseDetails == null || requestBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        closeButton.setImageResource(R.mipmap.icon_close_gray);
        closeButton.setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        adapter = new UserProfileHomeAdapter(beans);
        // Inflated with no parent, this header is the add-home row; its constraintLayout click is
        // routed to onClick.
        View addHeaderView = LayoutInflater.from(this).inflate(R.layout.item_add_home, null);
        adapter.addHeaderView(addHeaderView);
        recyclerView.setAdapter(adapter);
        addHeaderView.findViewById(R.id.constraintLayout).setOnClickListener(this);
        // A click on a row's child view deletes that home on the server first; the local row is
        // removed and the list redrawn only in HttpSucceed, so a failed call leaves the list
        // unchanged.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showDialogLoading();
                UserApi.delCurrentHome(0, ((UserProfileHomeBean) beans.get(position)).getId(), new HttpListener() {
                    @Override
                    public void HttpFail(int what) {
                        dismissLoading();
                    }
                    @Override
                    public void HttpSucceed(int what, String response, Headers headers, Object obj) {
                        beans.remove(position);
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                    }
                });
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the editor with a copy of the tapped bean under "bean" and requestCode 0;
                // isFirst is "1" only when position is 0.
                Intent intent = new Intent(Application3.this, UserProfileHomeEdit.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (Serializable) beans.get(position));
                intent.putExtras(bundle);
                if (position == 0) {
                    intent.putExtra("isFirst", "1");
                } else {
                    intent.putExtra("isFirst", "0");
                }
                startActivityForResult(intent, 0);
                openActivityAnimVertical();
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor hands its bean back under "bean"; with no data intent or no bean, the list is
        // left as it is.
        UserProfileHomeBean bean = null;
        if (data != null) {
            bean = (UserProfileHomeBean) data.getSerializableExtra("bean");
        }
        if (bean == null) return;
        switch (resultCode) {
            // Result code 1 adds a home: with two or more rows it goes in at index 1 so row 0
            // stays first, otherwise it is appended, e.g. [A] becomes [A, new] and [A, B] becomes
            // [A, new, B].
            case 1:
                if (beans.size() >= 2) {
                    beans.add(1, bean);
                } else {
                    beans.add(bean);
                }
                adapter.notifyDataSetChanged();
                break;
            // Result code 2 replaces the first row whose id equals the returned bean's id; other
            // result codes change nothing.
            case 2:
                int id = 0;
                for (int i = 0; i < beans.size(); i++) {
                    if (bean.getId().equals(((UserProfileHomeBean) beans.get(i)).getId())) {
                        id = i;
                        break;
                    }
                }
                beans.set(id, bean);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_img_right: // 关闭
                // CLEAR_TOP with SINGLE_TOP brings back an Application1 already in the task and
                // drops the screens above it, rather than stacking a new copy.
                startActivity(new Intent(this, Application1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case R.id.button: // 按钮
                Application4New.start(this, houseDetails, requestBean);
                break;
            case R.id.constraintLayout: // add home
                if (beans.size() >= 5) { // If more than 5 needs to be added, a prompt will appear.最多只能添加5个，多了，会提示
                    ToastUtil.show(R.string.user_profile_home_add_max_tips);
                    break;
                }
                // isFirst is "1" only when the list is empty; the editor's reply is handled in
                // onActivityResult.
                String isFirst = (beans != null && beans.size() == 0) ? "1" : "0";
                Intent intent = new Intent(this, UserProfileHomeEdit.class);
                startActivityForResult(intent.putExtra("isFirst", isFirst), 0);
                openActivityAnimVertical();
                break;
        }
    }

}
