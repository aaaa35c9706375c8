/*
 * Untyped LiveData observer that forwards each value to FolderShareContent: kind 0 casts it to
 * FolderShareBean and shows the content, and any other kind casts it to Throwable and shows the
 * load error, so each value's type must match kind.
 */
package com.obtalor.oneroof.ui_app.folder;

import androidx.lifecycle.Observer;

import com.obtalor.baseutils.bean.FolderShareBean;

public final class FolderShareContentObserver implements Observer {
    public final int kind;
    public final FolderShareContent content;

    public FolderShareContentObserver(FolderShareContent content, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final void onChanged(Object object) {
        switch (kind) {
            case 0:
                content.showShareContent((FolderShareBean) object);
                break;
            default:
                content.showLoadError((Throwable) object);
                break;
        }
    }
}
