/*
 * Reports a folder list item's own item type for the multi-type layout lookup; each item must be a
 * FolderListBean.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.obtalor.baseutils.bean.FolderListBean;

final class ItemTypeDelegate extends MultiTypeDelegate {

    @Override
    protected final int getItemType(Object entity) {
        return ((FolderListBean) entity).getItemType();
    }

    public ItemTypeDelegate() {}
}
