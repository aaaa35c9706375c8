/*
 * Shows the signed-in user's message list in a pull-to-refresh list with paged loading, opens the
 * screen that matches a tapped message, and offers an edit mode for selecting and deleting
 * messages. The messages list is handed to MainMessageAdapter at construction, so every handler
 * changes that same list in place and then notifies the adapter. initData and onResume call
 * autoRefresh on the refresh layout, whose listener is this fragment's onRefresh;
 * onLoadMoreRequested then appends later pages. Edit mode is tracked twice, by the toolbar image's
 * tag string and by adapter.setEdit, and every switch between modes updates both. The adapter is
 * only created in initListeners, so the refresh, load-more and menu callbacks rely on that having
 * run first.
 */
package com.obtalor.oneroof.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.analyze.NeilsenUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MessageBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.view.StatusBar;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.adapter.MainMessageAdapter;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.ui_app.profile.EmailEnquiry;
import com.obtalor.oneroof.ui_app.profile.SavedSearchHouseList;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

/**
 * The fragment is its own listener for pull-to-refresh, load-more, view clicks and popup menu
 * items, so all of those events come back to the methods below.
 */
public class MainMessage extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private TextView tipsView;
    private MainMessageAdapter adapter;
    /**
     * Zero-based page for getMessageList. onRefresh resets it to 0, and each load-more raises it
     * before requesting. A failed load-more lowers it again, so after two successful load-mores it
     * is 2, and a failed third leaves it at 2.
     */
    private int pageIndex = 0;
    /**
     * This is the same list instance the adapter draws from. Handlers clear and add to it rather
     * than reassigning it, which would leave the adapter showing a stale list.
     */
    private ArrayList<MessageBean> messages = new ArrayList<>();
    /**
     * Reused for the delete tips text and emptied with setLength(0) before each rebuild.
     */
    private StringBuilder tipsBuilder = new StringBuilder();

    private ImageView rightImage;
    private PopupMenu moreMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These lookups go through getView(), so they only work once the fragment's view has been
        // created.
        rightImage = getView().findViewById(R.id.toolbar_common_img_right);
        tipsView = getView().findViewById(R.id.message_tips);
        recyclerView = getView().findViewById(R.id.recyclerView);
        refreshLayout = getView().findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Logged-out users get no request here. The list stays empty and onResume shows the login
        // prompt instead.
        if(UserConfig.isLogin()){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initListeners() {
        ((StatusBar) findView(R.id.statusBar)).notifyHeight();
        tipsView.setVisibility(View.GONE);
        setText(R.id.message_delete_all_text,BaseApplication.getResString(R.string.delete_all));
        setToolTitle(BaseApplication.getResString(R.string.main_message));
        rightImage.setImageResource(R.mipmap.icon_edit_clear);
        // The tag holds the "edit" string while not in edit mode. onClick and onMenuItemClick
        // compare it against the edit and done strings to decide which way to switch, so the tag
        // and the icon must always change together.
        rightImage.setTag(BaseApplication.getResString(R.string.edit));

        recyclerView.setVertical();
        adapter = new MainMessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        // Scrolling to the end of the list ends up in onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        rightImage.setOnClickListener(this);
        getView().findViewById(R.id.message_login).setOnClickListener(this);
        getView().findViewById(R.id.message_delete_all).setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback's own adapter parameter shadows the field, hence the explicit
                // MainMessage.this.adapter.
                if(MainMessage.this.adapter.isEdit()){
                    // edit mode: toggle selection and update the delete tips
                    if(messages.get(position).isSelect()){
                        messages.get(position).setSelect(false);
                    }else{
                        messages.get(position).setSelect(true);
                    }
                    MainMessage.this.adapter.notifyDataSetChanged();
                    // Selections are recounted over the whole list after each toggle. With 3
                    // selected, the button reads delete_select and the tips read
                    // deleteAll_content_1 + "3" + deleteAll_content_2. With 0 selected, both
                    // return to the delete-all wording, which matches deleteSelectedMessages
                    // deleting everything when nothing is selected.
                    int selectNum = 0;
                    tipsBuilder.setLength(0);
                    for (MessageBean bean : messages) {
                        if(bean.isSelect()){
                            selectNum ++;
                        }
                    }
                    if(selectNum != 0){
                        setText(R.id.message_delete_all_text,BaseApplication.getResString(R.string.delete_select));
                        tipsBuilder.append(BaseApplication.getResString(R.string.deleteAll_content_1)).append(selectNum).append(BaseApplication.getResString(R.string.deleteAll_content_2));
                    }else{
                        setText(R.id.message_delete_all_text,BaseApplication.getResString(R.string.delete_all));
                        tipsBuilder.append(BaseApplication.getResString(R.string.deleteAll_tips));
                    }
                    tipsView.setText(tipsBuilder.toString());
                }else{
                    // Types not listed here open nothing, but the message is still marked read
                    // below.
                    switch (messages.get(position).getType()){
                        case "house" :  // start house detail
                        case "appointment" :
                        case "auction" :
                            // The three types fall through to the same house detail screen, opened
                            // with the object id and four null extras.
                            HouseDetails.start(getActivity(),messages.get(position).getObject_id(),null,null,null,null);
                            break;
                        case "news" :
                            NewsDetails.start(getActivity(),messages.get(position).getObject_id());
                            break;
                        case "enquiry" :
                            startActivity(new Intent(getActivity(), EmailEnquiry.class));
                            openActivityAnim();
                            break;
                        case "criteria" :
                            SavedSearchHouseList.start(getActivity(),messages.get(position).getObject_id());
                            break;
                        case "transaction" :
                            // This differs from the house case only in the "-99" second argument.
                            HouseDetails.start(getActivity(),messages.get(position).getObject_id(),"-99",null,null,null);
                            break;
                        case "web" :
                            WebActivity.start(getActivity(),messages.get(position).getUrl(),null);
                            break;
                    }
                    // The local flag is set without waiting for the request, whose listener is
                    // null, so the row shows as read even if the call fails. Only this row is
                    // redrawn.
                    if(!messages.get(position).is_read()){
                        // mark the message as read on the server
                        UserApi.getMessageDetails(0,messages.get(position).getId(),null);
                        messages.get(position).setIs_read(true);
                        MainMessage.this.adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_common_img_right :
                // Leaving edit mode here keeps any isSelect flags on the beans; they only
                // disappear when a refresh replaces the list.
                if(TextUtils.equals(rightImage.getTag().toString(),BaseApplication.getResString(R.string.done))){    // leave edit mode
                    rightImage.setTag(BaseApplication.getResString(R.string.edit));
                    rightImage.setImageResource(R.mipmap.icon_edit_clear);
                    adapter.setEdit(false);
                    getView().findViewById(R.id.message_delete_all).setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                }else{    // show more menu
                    // The popup is built once on first use, anchored to the tapped image, and
                    // reused afterwards.
                    if(moreMenu == null){
                        moreMenu = new PopupMenu(getActivity(), v, Gravity.RIGHT);
                        moreMenu.inflate(R.menu.menu_delete);
                        moreMenu.setOnMenuItemClickListener(this);
                    }
                    moreMenu.show();
                }
                break;
            case R.id.message_login :  // login
                startActivity(new Intent(getActivity(), LoginActivity.class));
                openActivityAnimVertical();
                break;
            case R.id.message_delete_all :
                // Deletion runs only from the positive button. The negative button has a null
                // listener, so it just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteSelectedMessages();
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                        .show();
                break;
        }
    }

    /**
     * Reused across calls and emptied at the start of each deletion.
     */
    private StringBuilder idsBuilder = new StringBuilder();
    // deletes the selected messages, or all of them when none is selected
    private void deleteSelectedMessages(){
        idsBuilder.setLength(0);
        for (MessageBean bean : messages) {
            if(bean.isSelect()){
                // The ids are joined with commas and no leading separator. For example, selected
                // ids 12, 15 and 20 produce "12,15,20".
                if(idsBuilder.length() == 0){
                    idsBuilder.append(bean.getId());
                }else{
                    idsBuilder.append(",").append(bean.getId());
                }
            }
        }
        // An empty builder means nothing was selected, so the request sends "all" instead of ids.
        // Both branches share the same outcome: success goes to onDeleteSucceed, and failure only
        // closes the loading dialog, leaving the list as it was.
        if(idsBuilder.length() == 0){
            showLoadingDialog();
            UserApi.delMessage(1,"all",new HttpListener() {
                @Override
                public void HttpSucceed(int httpType, String result, Headers headers, Object others) {
                    onDeleteSucceed();
                }
                @Override
                public void HttpFail(int httpType) {
                    dismissLoadingDialog();
                }
            });
        }else{
            showLoadingDialog();
            UserApi.delMessage(1,idsBuilder.toString(),new HttpListener() {
                @Override
                public void HttpSucceed(int httpType, String result, Headers headers, Object others) {
                    onDeleteSucceed();
                }
                @Override
                public void HttpFail(int httpType) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    private void onDeleteSucceed(){
        // The response can arrive after the fragment has left its activity, so UI work is skipped
        // then.
        if(getActivity()==null || getView()==null) return;
        ToastUtil.show(R.string.tips_delete_Successfully);
        tipsView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
        setText(R.id.message_delete_all_text,BaseApplication.getResString(R.string.delete_all));
        dismissLoadingDialog();
        // Deleted rows are not removed locally. The list is reloaded from page 0, which also
        // clears all selections.
        refreshLayout.autoRefresh();
        // The hosting MainActivity is told to update its message count; other hosts are ignored.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).notifyMessageNum();
        }
    }

    @Override
    public void onRefresh() {
        // hasRefreshed is set before the request, so even a failed refresh stops onResume from
        // starting another automatic one.
        if (!UserConfig.isLogin()) return;
        hasRefreshed = true;
        pageIndex = 0;
        // Always requests page 0, matching the reset of pageIndex.
        UserApi.getMessageList(0, 0, MessageBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int httpType, String result, Headers headers, Object others) {
                if(getActivity()==null || getView()==null) return;
                MessageBean[] list = (MessageBean[]) others;
                refreshLayout.setRefreshing(false);
                // A null result leaves the current list untouched; the spinner has already been
                // stopped.
                if (list == null) {
                    return;
                }
                messages.clear();
                for (MessageBean listBean : list) {
                    messages.add(listBean);
                }
                // The response headers go to LoadMoreUtils together with the adapter and list
                // before the redraw.
                LoadMoreUtils.FinishLoading(headers, adapter, messages);
                adapter.notifyDataSetChanged();
                // The empty view is attached only when the refreshed list has no messages.
                if (messages.size() == 0) {
                    View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null, false);
                    adapter.setEmptyView(emptyView);
                }
            }
            @Override
            public void HttpFail(int httpType) {
                if(getActivity()==null || getView()==null) return;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request so the call asks for the next page; HttpFail
        // undoes it.
        pageIndex++;
        UserApi.getMessageList(0, pageIndex, MessageBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int httpType, String result, Headers headers, Object others) {
                if(getActivity()==null || getView()==null) return;
                MessageBean[] list = (MessageBean[]) others;
                refreshLayout.setRefreshing(false);
                if (list == null) {
                    return;
                }
                // New items are appended to the shared list, keeping those already shown.
                for (MessageBean listBean : list) {
                    messages.add(listBean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, messages);
            }
            @Override
            public void HttpFail(int httpType) {
                if(getActivity()==null || getView()==null) return;
                // Rolling back means a retry asks for the same page again rather than skipping
                // one.
                pageIndex--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Without a view, the edit-mode and dialog work below cannot run, so the click is left
        // unhandled.
        if(getView() == null) return false;
        switch (menuItem.getItemId()){
            case R.id.menu_delete:  // toggle edit mode
                // The menu item toggles edit mode whichever state the tag holds. Leaving edit mode
                // here does the same as tapping the done icon in onClick, plus a redraw.
                if(TextUtils.equals(rightImage.getTag().toString(),BaseApplication.getResString(R.string.edit))){
                    rightImage.setTag(BaseApplication.getResString(R.string.done));
                    rightImage.setImageResource(R.mipmap.icon_edit_done);
                    adapter.setEdit(true);
                    getView().findViewById(R.id.message_delete_all).setVisibility(View.VISIBLE);
                }else{
                    rightImage.setTag(BaseApplication.getResString(R.string.edit));
                    rightImage.setImageResource(R.mipmap.icon_edit_clear);
                    adapter.setEdit(false);
                    getView().findViewById(R.id.message_delete_all).setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.menu_read:    //read
                showLoadingDialog();
                // On success, the list is refreshed so the rows show as read, and the activity's
                // message count is updated.
                UserApi.readMessageAll(0, new HttpListener() {
                    @Override public void HttpSucceed(int where, String result, Headers headers, Object obj) {
                        dismissLoadingDialog();
                        ToastUtil.show(R.string.succeed);
                        refreshLayout.autoRefresh();
                        notifyActivityMessageNum();
                    }
                    @Override public void HttpFail(int where) {
                        dismissLoadingDialog();
                    }
                });
                break;
        }
        // Returns false for every item, reporting the click to PopupMenu as not consumed.
        return false;
    }

    /**
     * Same activity update as in onDeleteSucceed, used after marking everything read.
     */
    private void notifyActivityMessageNum(){
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).notifyMessageNum();
        }
    }

    /**
     * Set only in onRefresh and never cleared here. onResume therefore starts an automatic refresh
     * only until the first refresh attempt.
     */
    private boolean hasRefreshed = false;
    @Override
    public void onResume() {
        super.onResume();
        if(getView() == null) return;
        // Login state is checked on every resume. Returning from LoginActivity logged in shows the
        // edit icon, hides the login prompt, and starts the first load if none has run.
        if(UserConfig.isLogin()){
            if(!hasRefreshed){
                refreshLayout.autoRefresh();
            }
            rightImage.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.message_no_login).setVisibility(View.GONE);
        }else{
            rightImage.setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.message_no_login).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void screenAnalyze() {
        // The class name is the screen name for both analytics calls. AnalyzeUtils.screen is
        // skipped when the fragment is detached, while the logViewedScreen event with fixed
        // strings is always sent.
        String screenName = getClass().getName();
        NeilsenUtils.INSTANCE.analyze(screenName);
        if(getActivity() != null){
            AnalyzeUtils.screen(getActivity(),screenName);
        }
        AnalyzeUtils.logViewedScreen("profile","notifications","detail");
    }
}
