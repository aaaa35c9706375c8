/*
 * Relays the progress of a request that yields a String to either a FolderCreate or a FolderShare
 * screen, choosing the screen and the follow-up from kind. Kinds 0, 1 and 2 cast the activity to
 * FolderCreate; any other kind casts it to FolderShare, so kind must match the real activity type
 * or every callback throws ClassCastException. onStart shows the loading dialog, onFail only
 * dismisses it, and onSuccess dismisses it and then navigates away.
 */
package com.obtalor.oneroof.ui_app.folder;

import com.obtalor.baseutils.aac.HougardenObserver;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

final class FolderActivityObserver extends HougardenObserver<String> {
    final BaseActivity activity;
    /**
     * Selects the branch in every callback: 0 and 1 close FolderCreate with a vertical animation,
     * 2 opens FolderList before closing it, and any other value is the share flow (FolderShare
     * passes 3).
     */
    public final int kind;

    public FolderActivityObserver(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    protected void onStart() {
        switch (kind) {
            case 0:
                ((FolderCreate) activity).showDialogLoading();
                break;
            case 1:
                ((FolderCreate) activity).showDialogLoading();
                break;
            case 2:
                ((FolderCreate) activity).showDialogLoading();
                break;
            default:
                ((FolderShare) activity).showDialogLoading();
                break;
        }
    }

    @Override
    protected void onSuccess(String result) {
        // Kinds 0 and 1 behave identically here; only kind 2 differs among the FolderCreate kinds.
        switch (kind) {
            case 0:
                ((FolderCreate) activity).dismissLoading();
                ToastUtil.show(R.string.succeed);
                ((FolderCreate) activity).finish();
                ((FolderCreate) activity).closeActivityAnimVertical();
                break;
            case 1:
                ((FolderCreate) activity).dismissLoading();
                ToastUtil.show(R.string.succeed);
                ((FolderCreate) activity).finish();
                ((FolderCreate) activity).closeActivityAnimVertical();
                break;
            case 2:
                ((FolderCreate) activity).dismissLoading();
                ToastUtil.show(R.string.succeed);
                // The list screen is started before finish(), so the new screen is launched while
                // this activity is still alive.
                FolderList.start(activity);
                ((FolderCreate) activity).finish();
                break;
            default:
                ((FolderShare) activity).dismissLoading();
                // The share flow shows no toast; the confirmation screen takes its place, and that
                // screen closes itself after three seconds.
                FolderShareSucceed.start(activity);
                ((FolderShare) activity).finish();
                break;
        }
    }

    @Override
    protected void onFail() {
        // Failure only hides the dialog and leaves the screen open, so the user can try again.
        switch (kind) {
            case 0:
                ((FolderCreate) activity).dismissLoading();
                break;
            case 1:
                ((FolderCreate) activity).dismissLoading();
                break;
            case 2:
                ((FolderCreate) activity).dismissLoading();
                break;
            default:
                ((FolderShare) activity).dismissLoading();
                break;
        }
    }
}
