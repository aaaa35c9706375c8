package com.obtalor.oneroof.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.bean.PropertyTypeBean;

class FiltersBuy$2 extends OnItemClickListener {
    final FiltersBuy fragment;

    FiltersBuy$2(FiltersBuy filtersBuy) {
        this.fragment = filtersBuy;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Types have no "Any" entry, so any mix, including none, is allowed. None shows "All".
        if (((PropertyTypeBean) this.fragment.propertyTypes.get(position)).isSelect()) {
            ((PropertyTypeBean) this.fragment.propertyTypes.get(position)).setSelect(false);
        } else {
            ((PropertyTypeBean) this.fragment.propertyTypes.get(position)).setSelect(true);
        }
        // Only this cell changes, so only it is redrawn.
        this.fragment.typeList.getAdapter().notifyItemChanged(position);
        this.fragment.updateTypeLabel();
    }
}
