/*
 * Connects a settings screen's widgets to SettingActivity. One object serves as the email switch
 * listener, the list item listener and the Flowable source. Flipping the switch shows a loading
 * dialog, sends the new push-email state through UserApi, and dismisses the dialog on success or
 * failure. Item taps and Flowable subscriptions are passed straight to the activity.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.baseutils.utils.ShSwitchView;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import okhttp3.Headers;

public final class SettingActivityListener implements ShSwitchView.OnSwitchStateChangeListener,
        BaseQuickAdapter.OnItemClickListener, FlowableOnSubscribe {
  public final SettingActivity activity;

  public SettingActivityListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSwitchStateChange(boolean isOn) {
    activity.showDialogLoading();
    UserApi.pushEmail(0, isOn, new HttpListener() {
      @Override
      public void HttpSucceed(int code, String result, Headers headers, Object obj) {
        // The cached flag is what the switch shows the next time the screen opens.
        ConfigManager.getInstance().putBoolean("userPushEmail", isOn);
        activity.dismissLoading();
      }

      @Override
      public void HttpFail(int code) {
        // On failure the cached flag keeps its old value, so the next opening shows the state from
        // before this flip.
        activity.dismissLoading();
      }
    });
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    activity.toggleEmailConfig(position);
  }

  @Override
  public void subscribe(FlowableEmitter emitter) {
    SettingActivity.computeCacheSize(activity, emitter);
  }
}
