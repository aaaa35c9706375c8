/*
 * A factory contract whose createHolder returns a holder of the caller's chosen type.
 */
package com.obtalor.baseutils.viewpager;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
