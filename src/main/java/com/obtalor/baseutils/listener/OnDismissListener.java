/*
 * Single callback notified when something is dismissed.
 */
package com.obtalor.baseutils.listener;

public interface OnDismissListener {
    void onDismiss();
}
