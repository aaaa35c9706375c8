/*
 * Handles a successful add-to-list request for DialogFolderList. It writes a confirmation naming
 * the list into the tips text, shows a toast and marks the collection as changed. The start and
 * failure callbacks do nothing.
 */
package com.obtalor.oneroof.dialog;

import com.obtalor.baseutils.aac.HougardenObserver;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

final class PropertyListObserver extends HougardenObserver<String> {

    /**
     * <p>Constructor for PropertyListObserver.</p>
     */
    PropertyListObserver(DialogFolderList folderList, String propertyAddress) {
        this.folderList = folderList;
        this.propertyName = propertyAddress;
    }

    final DialogFolderList folderList;
    final String propertyName;

    /** {@inheritDoc} */
    @Override
    protected final void onStart() {
    }

    /** {@inheritDoc} */
    @Override
    protected final void onSuccess(String data) {
        // The name comes from the constructor's second argument. For example, with Dream homes the
        // tips text reads: We’ve added this property to your ‘Dream homes’ list.
        String msg = "We\u2019ve added this property to your \u2018" + propertyName + "\u2019 list";
        folderList.setText(R.id.text_tips, msg);
        ToastUtil.show(R.string.house_details_collect_yes);
        folderList.markCollectChanged();
    }

    /** {@inheritDoc} */
    @Override
    protected final void onFail() {
    }

}
