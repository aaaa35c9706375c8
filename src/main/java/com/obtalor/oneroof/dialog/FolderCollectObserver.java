/*
 * Observes a folder collect request for DialogFolderList, with mode picking one of two behaviours
 * across the start, success and fail callbacks. For mode 0 it sets the tips text on start, shows a
 * toast on success and does nothing on failure. Any other mode shows a loading dialog on start and
 * hides it on either success or failure; on success it also marks the collection as changed, shows
 * a toast and refreshes the folders.
 */
package com.obtalor.oneroof.dialog;

import com.obtalor.baseutils.aac.HougardenObserver;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

final class FolderCollectObserver extends HougardenObserver {

    /**
     * <p>Constructor for FolderCollectObserver.</p>
     *
     * @param folderList a {@link com.obtalor.oneroof.dialog.DialogFolderList} object
     * @param mode       a int
     */
    public FolderCollectObserver(DialogFolderList folderList, int mode) {
        this.mode = mode;
        this.folderList = folderList;
    }

    public final int mode;
    final DialogFolderList folderList;

    /** {@inheritDoc} */
    @Override
    protected final void onStart() {
        switch (mode) {
            case 0: // remove from list
                folderList.setText(R.id.text_tips, "Add this property to a list");
                break;
            default:
                folderList.showLoadingDialog();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final void onSuccess(Object data) {
        switch (mode) {
            case 0: // remove from list
                collectNo((String) data);
                break;
            default:
                collectYes((String) data);
        }
    }

    private void collectNo(String data) {
        ToastUtil.show(R.string.house_details_collect_no);
    }

    private void collectYes(String data) {
        DialogFolderList folderList = this.folderList;
        // The dialog is hidden first, matching the showLoadingDialog call that onStart makes for
        // this mode, before the folder list is refreshed.
        folderList.hideLoadingDialog();
        folderList.markCollectChanged();
        ToastUtil.show(R.string.succeed);
        folderList.refreshFolders();
    }

    /** {@inheritDoc} */
    @Override
    protected final void onFail() {
        switch (mode) {
            case 0: // remove from list
                break;
            default:
                folderList.hideLoadingDialog();
        }
    }
}
