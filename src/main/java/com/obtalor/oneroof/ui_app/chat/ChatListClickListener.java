/*
 * Routes adapter item clicks and swipe-refresh gestures from one object to ChatList's static
 * helpers. A click opens the conversation at the clicked position, and a refresh reloads the list
 * from the cache and then the server.
 */
package com.obtalor.oneroof.ui_app.chat;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ChatListClickListener implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public final ChatList list;

    public ChatListClickListener(ChatList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position is used directly as the index into the conversation list.
        ChatList.openConversation(list, position);
    }

    @Override
    public void onRefresh() {
        ChatList.refreshConversations(list);
    }

}
