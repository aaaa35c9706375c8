/*
 * Callback for a changed conversation, passing its non-null id and recent-contact data.
 */
package com.obtalor.oneroof.chat.listener;

import com.obtalor.oneroof.chat.RecentContactBean;

import org.jetbrains.annotations.NotNull;

public interface OnConversationChangeObserver {

    void onConversationChange(@NotNull String conversationId, @NotNull RecentContactBean info);
}
