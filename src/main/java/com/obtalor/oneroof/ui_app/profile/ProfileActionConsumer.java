package com.obtalor.oneroof.ui_app.profile;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.uikit.R;

import io.reactivex.functions.Consumer;

/**
 * The activity must match the action. Actions 0 and 1 need a TrackPlaces and any other value needs
 * a ManageSocial, or accept throws ClassCastException.
 */
public final class ProfileActionConsumer implements Consumer<Object> {
  public final int action;
  public final BaseActivity activity;

  public ProfileActionConsumer(BaseActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  // action selects which activity's handler runs
  public void accept(Object obj) {
    switch (this.action) {
      case 0:
        ((TrackPlaces) activity).selectSuburbTab();
        break;
      case 1:
        ((TrackPlaces) activity).selectPropertyTab();
        break;
      default:
        // ManageSocial keeps its connect logic on the action row's own click handler.
        ((ManageSocial) activity).findViewById(R.id.item_profile_action).performClick();
        break;
    }
  }
}
