// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** An item that tells a multi-type adapter which view type (and so which layout) it uses. */
public interface MultiItemEntity {

    int getItemType();
}
