/*
 * Fills the FolderCreate screen with a loaded folder's details. On success it stores the bean on
 * the activity through FolderCreate's static accessors, copies the name into the edit field, shows
 * the delete button only for deletable folders and builds the share-avatar list for the recycler
 * view. A loading dialog covers the request from onStart until success or failure.
 */
package com.obtalor.oneroof.ui_app.folder;

import android.view.View;

import com.obtalor.baseutils.aac.HougardenObserver;
import com.obtalor.baseutils.bean.FolderListBean;
import com.obtalor.baseutils.bean.FolderShareListBean;
import com.obtalor.oneroof.adapter.FolderShareAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

final class FolderCreateObserver extends HougardenObserver<FolderListBean> {
    final FolderCreate create;

    FolderCreateObserver(FolderCreate create) {
        this.create = create;
    }

    @Override
    protected void onStart() {
        create.showDialogLoading();
    }

    @Override
    protected void onSuccess(FolderListBean folderDetailBean) {
        create.dismissLoading();
        FolderCreate.setFolder(create, folderDetailBean);
        FolderCreate.getNameEdit(create).setText(FolderCreate.getFolder(create).getName());
        if (FolderCreate.getFolder(create).isDeletable()) {
            create.findViewById(R.id.deleteButton).setVisibility(View.VISIBLE);
        } else {
            create.findViewById(R.id.deleteButton).setVisibility(View.GONE);
        }
        // With no share list the recycler view's adapter is left unchanged.
        if (FolderCreate.getFolder(create).getShare_list() != null) {
            ArrayList<FolderShareListBean> folderShareList = new ArrayList<>();
            for (FolderShareListBean folderShareBean : FolderCreate.getFolder(create).getShare_list()) {
                if (folderShareBean == null) {
                    continue;
                }
                // Keeps at most four non-null entries; null entries are skipped and not counted.
                if (folderShareList.size() >= 4) {
                    break;
                }
                folderShareList.add(folderShareBean);
            }
            // Appends one extra item whose text is "+" plus the number kept: six shares with one
            // null give five non-null entries, four are kept, and the last item reads "+4".
            FolderShareListBean folderShareListBean = new FolderShareListBean();
            folderShareListBean.setDataSize("+" + folderShareList.size());
            folderShareList.add(folderShareListBean);
            FolderCreate.getRecyclerView(create).setAdapter(new FolderShareAdapter(folderShareList));
        }
    }

    @Override
    protected void onFail() {
        create.dismissLoading();
    }
}
