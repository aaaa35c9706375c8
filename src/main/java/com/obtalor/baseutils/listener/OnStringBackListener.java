/*
 * Callback that hands back a single string result.
 */
package com.obtalor.baseutils.listener;

public interface OnStringBackListener {
    void onStringBack(String string);
}
