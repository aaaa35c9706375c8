/*
 * Shows the user's saved homes as a list under a header that has an add button; the homes list is
 * shared with the adapter. It loads the list from the server once and deletes a home when a child
 * view in its row is tapped. Adding and editing go through UserProfileHomeEdit with an isFirst
 * flag. The editor's answer comes back through onActivityResult, where resultCode 1 inserts a home
 * and 2 replaces one in the local list, with no reload from the server.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserProfileHomeBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.UserProfileHomeAdapter;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Headers;

@Deprecated
public class UserProfileHome extends BaseActivity implements View.OnClickListener {

    private MyRecyclerView recyclerView;
    private UserProfileHomeAdapter adapter;
    /**
     * This is the same list instance the adapter displays, so callers change it and then call
     * notifyDataSetChanged.
     */
    private ArrayList<UserProfileHomeBean> homes = new ArrayList<>();

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_user_profile_home;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.user_profile_home;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        showDialogLoading();
        // The loading dialog stays up until this request finishes. The success path uses the
        // adapter created in initListener.
        UserApi.getCurrentHomeList(0, UserProfileHomeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int errorId) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestId, String url, Headers headers, Object obj) {
                UserProfileHomeBean[] resultArray = (UserProfileHomeBean[]) obj;
                if (resultArray == null) {
                    return;
                }
                // The server's array replaces all current rows. A null array keeps the existing
                // rows.
                homes.clear();
                for (UserProfileHomeBean result : resultArray) {
                    homes.add(result);
                }
                adapter.notifyDataSetChanged();
                dismissLoading();
            }
        });
    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        adapter = new UserProfileHomeAdapter(homes);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_user_profile_home, null);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // The add button sits in the header, so it stays reachable however many homes are listed.
        headerView.findViewById(R.id.header_user_profile_home_add).setOnClickListener(this);
        // Tapping a child view inside a row deletes that home on the server. The local row is
        // removed only on success, at the position captured when tapped.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showDialogLoading();
                UserApi.delCurrentHome(0, homes.get(position).getId(), new HttpListener() {
                    @Override
                    public void HttpFail(int errorId) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestId, String url, Headers headers, Object obj) {
                        homes.remove(position);
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                    }
                });
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(UserProfileHome.this, UserProfileHomeEdit.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (Serializable) homes.get(position));
                intent.putExtras(bundle);
                // isFirst is "1" only for the row at position 0, so the editor can tell the first
                // home from the others. The request code is always 0.
                intent.putExtra("isFirst", position == 0 ? "1" : "0");
                startActivityForResult(intent, 0);
                openActivityAnimVertical();
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UserProfileHomeBean bean = data != null ? (UserProfileHomeBean) data.getSerializableExtra("bean") : null;
        if (bean == null) {
            return;
        }
        switch (resultCode) {
            case 0:
                break;
            case 1:
                // Once two or more homes exist, a new home goes to index 1, which keeps the first
                // home on top; with three homes it becomes the second row. With zero or one home
                // it is appended, ending at index 0 or 1.
                if (homes.size() >= 2) {
                    homes.add(1, bean);
                } else {
                    homes.add(bean);
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // This finds the home with the same id. bean.getId() is called directly, so the
                // returned bean must carry a non-null id.
                int position = 0;
                for (int i = 0; i < homes.size(); i++) {
                    if (bean.getId().equals(homes.get(i).getId())) {
                        position = i;
                        break;
                    }
                }
                homes.set(position, bean);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_user_profile_home_add:
                // At most five homes are allowed: with five present, the add is refused with a
                // toast.
                if (homes.size() >= 5) {
                    ToastUtil.show(R.string.user_profile_home_add_max_tips);
                    return;
                }
                // isFirst is "1" only when the list is empty, so the first home added is flagged
                // as the first.
                startActivityForResult(new Intent(this, UserProfileHomeEdit.class).putExtra("isFirst", homes == null || homes.size() != 0 ? "0" : "1"), 0);
                openActivityAnimVertical();
                break;
            // This click closes the screen with the same vertical animation as playCloseAnim,
            // saving nothing.
            case R.id.toolbar_common_tv_right:
                finish();
                closeActivityAnimVertical();
                break;
        }
    }
}
