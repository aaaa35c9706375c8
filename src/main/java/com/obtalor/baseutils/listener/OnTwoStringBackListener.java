/*
 * Callback that hands back a name and an id together.
 */
package com.obtalor.baseutils.listener;

public interface OnTwoStringBackListener {
    void onStringBack(String name, String id);
}
