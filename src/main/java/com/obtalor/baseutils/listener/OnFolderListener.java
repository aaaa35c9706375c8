package com.obtalor.baseutils.listener;

/**
 * Single outcome callback carrying success flag, status and a message.
 */
public interface OnFolderListener {

    //    open folder status back
    void onCollectStatus(boolean isSuc, boolean status, String msg);
}
