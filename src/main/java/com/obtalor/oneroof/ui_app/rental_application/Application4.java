/*
 * Shows the user's job entries as a list in the rental application and lets them add, edit or
 * delete entries before going to Application5. It follows the same pattern as the home list:
 * initListener checks the intent beans and builds the adapter over the shared jobs list, initData
 * refills that list, and onActivityResult merges replies from the job editor. The first fetched
 * job gets item type 1, and the row click reads that type to tell the editor whether the job is
 * the first one.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.obtalor.baseutils.bean.UserProfileJobBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.UserProfileJobAdapter;
import com.obtalor.oneroof.ui_app.profile.UserProfileJobEdit;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Headers;

@Deprecated
public class Application4 extends BaseActivity implements View.OnClickListener {

    private UserProfileJobAdapter adapter;
    private ImageView closeButton;
    private MyRecyclerView recyclerView;
    private HouseDetailsBean houseDetails;
    private ApplicationRequestBean requestBean;

    /**
     * Raw list of UserProfileJobBean rows shared by the adapter, the fetch and delete callbacks
     * and onActivityResult; it is changed in place, so the adapter must keep this same instance.
     */
    private ArrayList jobs = new ArrayList<>();


    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application_4;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_rent_application_4;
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
        UserApi.getCurrentJobList(0, UserProfileJobBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                dismissLoading();
            }
            @Override
            public void HttpSucceed(int what, String response, Headers headers, Object obj) {
                UserProfileJobBean[] datas = (UserProfileJobBean[]) obj;
                // A null result returns before touching the list, so the rows already shown stay
                // as they are; so does a screen closed for missing extras (it has no adapter).
                if (datas == null || adapter == null) {
                    dismissLoading();
                    return;
                }
                // Replaces rather than appends, so a refetch shows only the server's current jobs.
                jobs.clear();
                for (UserProfileJobBean data : datas) {
                    jobs.add(data);
                }
                // Only the job at index 0 is given type 1; the others keep whatever type they had
                // when parsed, and the row click turns this type into isFirst.
                if (jobs.size() > 0) {
                    // 如果有至少有一个工作，那么第一个设置为 ITEM TYPE 1
                    ((UserProfileJobBean) jobs.get(0)).setItemType(1);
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
        // Both extras are forwarded to Application5 by the button; without them the screen closes
        // before the adapter exists, which the fetch callback checks for.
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
        adapter = new UserProfileJobAdapter(jobs);
        View addHeaderView = LayoutInflater.from(this).inflate(R.layout.item_job_add_layout, null);
        adapter.addHeaderView(addHeaderView);
        recyclerView.setAdapter(adapter);
        // The header's addJobLayout is the add-job row; its click is handled in onClick, not by
        // the item listeners below.
        addHeaderView.findViewById(R.id.addJobLayout).setOnClickListener(this);
        // A click on a row's child view deletes that job on the server; the row is removed and
        // redrawn only after HttpSucceed, so a failure leaves the list as it was.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showDialogLoading();
                UserApi.delCurrentJob(0, ((UserProfileJobBean) jobs.get(position)).getId(), new HttpListener() {
                    @Override
                    public void HttpFail(int what) {
                        dismissLoading();
                    }
                    @Override
                    public void HttpSucceed(int what, String response, Headers headers, Object obj) {
                        jobs.remove(position);
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                    }
                });
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(Application4.this, UserProfileJobEdit.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (Serializable) jobs.get(position));
                intent.putExtras(bundle);
                // isFirst follows the row's item type rather than its position, so a job later
                // inserted at index 1 is sent as "0" unless its own type is 1.
                if (((UserProfileJobBean) jobs.get(position)).getItemType() == 1) {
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
        UserProfileJobBean bean = null;
        if (data != null) {
            bean = (UserProfileJobBean) data.getSerializableExtra("bean");
        }
        if (bean == null) return;
        switch (resultCode) {
            case 1:
                // Result code 1 adds a job: with two or more rows it goes in at index 1, keeping
                // row 0 first; with zero or one row it is appended, e.g. [A] becomes [A, new].
                if (jobs.size() >= 2) {
                    jobs.add(1, bean);
                } else {
                    jobs.add(bean);
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // A returned bean with an empty id is ignored here, since it cannot be matched to
                // a row by id.
                if (TextUtils.isEmpty(bean.getId())) return;
                // Replaces the first row whose id equals the returned id; result codes other than
                // 1 and 2 change nothing.
                int id = 0;
                for (int i = 0; i < jobs.size(); i++) {
                    if (bean.getId().equals(((UserProfileJobBean) jobs.get(i)).getId())) {
                        id = i;
                        break;
                    }
                }
                jobs.set(id, bean);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_img_right: // 关闭
                // CLEAR_TOP with SINGLE_TOP returns to an Application1 already in the task and
                // drops the screens above it.
                startActivity(new Intent(this, Application1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case R.id.button: // 跳转到 Application5
                // Forwards the two beans in a bundle under the same keys this screen reads in
                // initListener.
                Bundle bundle = new Bundle();
                bundle.putSerializable("detailsBean", houseDetails);
                bundle.putSerializable("requestBean", requestBean);
                startActivity(new Intent(this, Application5.class).putExtras(bundle));
                openActivityAnim();
                break;
            case R.id.addJobLayout: // add job
                if (jobs.size() >= 5) { // If more than 5, needs to be added, a prompt will appear.最多只能添加5个，多了，会提示
                    ToastUtil.show(R.string.user_profile_job_add_max_tips);
                    break;
                }
                // isFirst is "1" only when the list is empty; the editor's reply comes back
                // through onActivityResult.
                String isFirst = (jobs != null && jobs.size() == 0) ? "1" : "0";
                Intent intent = new Intent(this, UserProfileJobEdit.class);
                startActivityForResult(intent.putExtra("isFirst", isFirst), 0);
                openActivityAnimVertical();
                break;
        }
    }

}
