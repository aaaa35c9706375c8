/*
 * Shows recent conversations in a pull-to-refresh list backed by one in-memory list that the
 * adapter also reads. Each load first refills that list from the local conversation store. It then
 * asks the server for recent contacts, writes the usable ones back to the store and refills again
 * from it. Pull-to-refresh and arriving messages repeat the full load, while a conversation change
 * patches one row in place or inserts it at the top. Click and refresh events arrive through a
 * separate listener that calls the static helpers here.
 */
package com.obtalor.oneroof.ui_app.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.ChatApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.view.EmptyView;
import com.obtalor.oneroof.chat.ChatBean;
import com.obtalor.oneroof.chat.MsgHelper;
import com.obtalor.oneroof.chat.RecentContactBean;
import com.obtalor.oneroof.chat.adapter.RecentContactsAdapter;
import com.obtalor.oneroof.chat.db.ChatConversationDbHelper;
import com.obtalor.oneroof.chat.listener.OnConversationChangeObserver;
import com.obtalor.oneroof.chat.listener.OnMessageArrivedObserver;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

public class ChatList extends BaseActivity implements OnMessageArrivedObserver, OnConversationChangeObserver {

    /**
     * A null context is ignored. CLEAR_TOP clears any activities above an existing instance of
     * this screen. The cast requires a BaseActivity context, otherwise ClassCastException is
     * thrown after the activity has already been started.
     */
    public static void start(Context context) {
        if (context == null)
            return;
        Intent intent = new Intent(context, ChatList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnim();
    }

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Handed by reference to the adapter, so it is always changed in place and followed by a
     * notify call, never replaced.
     */
    private final ArrayList<RecentContactBean> conversations = new ArrayList<>();
    private RecentContactsAdapter adapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.titleResId = R.string.main_profile_chat;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        config.backgroundDrawableResource = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // fetchRecentContacts calls adapter.notifyDataSetChanged, so adapter must already have
        // been created in initListener, or this throws NullPointerException.
        fetchRecentContacts();
    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        adapter = new RecentContactsAdapter(this.conversations);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(EmptyView.inflater(this));
        adapter.isUseEmpty(false);
        adapter.setHeaderAndEmpty(true);
        // One listener instance serves both item clicks and pull-to-refresh.
        ChatListClickListener listener = new ChatListClickListener(this);
        adapter.setOnItemClickListener(listener);
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Throws IndexOutOfBoundsException if i is outside conversations. The contact's user id, name,
     * conversation id and support flag are passed on, and the last two arguments are null.
     */
    public static void openConversation(ChatList list, int i) {
        RecentContactBean contact = list.conversations.get(i);
        ChatDetails.Companion.start(
                list,
                contact.getUserId(),
                contact.getName(),
                contact.getId(),
                contact.isSupport(),
                null,
                null
        );
    }

    public void refreshMessage() {
        fetchRecentContacts();
    }

    // Shows the cached conversations first, then refreshes them from the server.
    private void fetchRecentContacts() {
        ArrayList<RecentContactBean> conversations = this.conversations;
        conversations.clear();
        conversations.addAll(ChatConversationDbHelper.INSTANCE.conversationList());
        adapter.notifyDataSetChanged();
        // The API helper parses the response into RecentContactBean[]. Both callbacks stop the
        // refresh spinner.
        ChatApi.INSTANCE.recentContacts(RecentContactBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestFrom, String url, Headers headers, @Nullable Object o) {
                getRefreshLayout(ChatList.this).setRefreshing(false);
                RecentContactBean[] beans = (RecentContactBean[]) o;
                ArrayList<RecentContactBean> arrayList = new ArrayList<>();
                if (beans != null)
                    for (RecentContactBean beanList : beans) {
                        // Skips null entries and contacts without a last mail. For example, three
                        // beans where one has no last mail store two.
                        if (beanList == null || beanList.getLastMail() == null)
                            continue;
                        arrayList.add(beanList);
                    }
                // The screen is refilled from the store, not from arrayList, so what
                // conversationListUpdate keeps is what is shown.
                ChatConversationDbHelper.INSTANCE.conversationListUpdate(arrayList);
                reloadConversations(ChatList.this);
            }

            @Override
            public void HttpFail(int requestFrom) {
                // On failure the cached rows shown at the start of the load stay on screen.
                getRefreshLayout(ChatList.this).setRefreshing(false);
            }
        });
    }

    /**
     * Performs the same cache refill as the first step of fetchRecentContacts, without the network
     * call.
     */
    static void reloadConversations(ChatList list) {
        ArrayList<RecentContactBean> conversations = list.conversations;
        conversations.clear();
        conversations.addAll(ChatConversationDbHelper.INSTANCE.conversationList());
        list.adapter.notifyDataSetChanged();
    }

    public static void refreshConversations(ChatList list) {
        list.fetchRecentContacts();
    }

    static MySwipeRefreshLayout getRefreshLayout(ChatList list) {
        return list.refreshLayout;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true flag registers for both events. onDestroy must pass false for the same two
        // observers to unregister.
        MsgHelper.getInstance().observeMessageArrived(this, true);
        MsgHelper.getInstance().observeConversationChange(this, true);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        MsgHelper.getInstance().observeMessageArrived(this, false);
        MsgHelper.getInstance().observeConversationChange(this, false);
    }

    @Override
    public void onMessageArrived(String companyName, ChatBean message) {
        // Any arriving message reloads the whole list, cache first and then server, whoever sent
        // it.
        fetchRecentContacts();
    }

    @Override
    public void onConversationChange(@NotNull String conversationId, @NotNull RecentContactBean recent) {
        // Replaces every row whose id equals conversationId, where TextUtils.equals counts two
        // nulls as equal. If no row matches, recent is added at the top.
        boolean update = false;
        for (RecentContactBean contact : conversations) {
            String id = contact.getId();
            if (!TextUtils.equals(id, conversationId)) {
                continue;
            }
            int index = conversations.indexOf(contact);
            if (index < 0) {
                continue;
            }
            // set does not change the list's structure, so replacing an item inside the for-each
            // loop does not throw ConcurrentModificationException.
            conversations.set(index, recent);
            // Adapter positions count header views before data rows. With one header, a match at
            // index 2 refreshes adapter row 3.
            adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
            update = true;
        }
        if (!update) {
            adapter.addData(0, recent);
        }
    }

    @Override
    public void screenAnalyze() {
        super.screenAnalyze();
        // Reports the screen view with the labels profile, chat and detail.
        AnalyzeUtils.logViewedScreen("profile", "chat", "detail");
    }

}
