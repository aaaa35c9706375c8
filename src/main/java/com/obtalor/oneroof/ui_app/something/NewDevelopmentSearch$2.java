package com.obtalor.oneroof.ui_app.something;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

class NewDevelopmentSearch$2 extends OnItemClickListener {
    final NewDevelopmentSearch activity;
    NewDevelopmentSearch$2(NewDevelopmentSearch activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Every history row is an area, so each tap toggles it.
        NewDevelopmentSearch.toggleArea(activity,true,i);
    }
}
