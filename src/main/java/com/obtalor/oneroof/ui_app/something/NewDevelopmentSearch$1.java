package com.obtalor.oneroof.ui_app.something;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Toggles an area only for location rows (type 2). Taps on group headers do nothing.
 */
class NewDevelopmentSearch$1 extends OnItemClickListener {
    final NewDevelopmentSearch activity;
    NewDevelopmentSearch$1(NewDevelopmentSearch activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if(NewDevelopmentSearch.getSuburbItems(activity).get(i).getItemType() == 2){
            NewDevelopmentSearch.toggleArea(this.activity,false,i);
        }
    }
}
