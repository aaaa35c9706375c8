/*
 * Applies the index picked in a choice dialog to UserProfileEdit. Action 0 sets the title from it,
 * any other action sets the gender, and which is the position of the tapped item.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.DialogInterface;

public final class UserProfileEditClickListener implements DialogInterface.OnClickListener {
  public final int action;
  public final UserProfileEdit edit;

  public UserProfileEditClickListener(UserProfileEdit edit, int action) {
    this.action = action;
    this.edit = edit;
  }

  public void onClick(DialogInterface dialog, int which) {
    switch (this.action) {
      case 0:
        UserProfileEdit.setTitleFromIndex(edit, which);
        break;
      default:
        UserProfileEdit.setGenderFromIndex(edit, which);
        break;
    }
  }
}
