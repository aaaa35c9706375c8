/*
 * Bundles three callbacks into one object, each forwarded unchanged to the matching ChatDetails
 * method: adapter child clicks, the adapter's up-fetch request and a finished voice recording. One
 * instance can therefore be registered with the adapter and the recorder view alike.
 */
package com.obtalor.oneroof.ui_app.chat;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.audiorecorder.widget.VoiceRecorderView;

public final class ChatDetailsListener implements VoiceRecorderView.EaseVoiceRecorderCallback, BaseQuickAdapter.UpFetchListener, BaseQuickAdapter.OnItemChildClickListener {

    public final ChatDetails details;

    public ChatDetailsListener(ChatDetails details) {
        this.details = details;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        details.onItemChildClick(adapter, view, position);
    }

    @Override
    public void onUpFetch() {
        // An up-fetch request from the adapter is treated as a request to load more messages.
        details.onLoadMore();
    }

    @Override
    public void onVoiceRecordComplete(String voiceFileName, int voiceTimeLength) {
        details.sendVoiceFile(voiceFileName, voiceTimeLength);
    }

}
