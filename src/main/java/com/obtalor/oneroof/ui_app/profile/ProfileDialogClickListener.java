package com.obtalor.oneroof.ui_app.profile;

import android.content.DialogInterface;

import com.obtalor.baseutils.activity.BaseActivity;

/**
 * Each case casts the activity, so it must match the action. Action 1 needs an EmailEnquiry, and
 * any other value needs a SeeHistory. A mismatch throws
 * ClassCastException when the dialog is clicked.
 */
public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
  public final int action;
  public final BaseActivity activity;

  public ProfileDialogClickListener(BaseActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  // action selects which activity's handler runs
  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (this.action) {
      case 1:
        EmailEnquiry.deleteSelected((EmailEnquiry) activity);
        break;
      default:
        SeeHistory.deleteHistory((SeeHistory) activity);
        break;
    }
  }
}
