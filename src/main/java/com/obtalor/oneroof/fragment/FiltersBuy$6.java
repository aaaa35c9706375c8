package com.obtalor.oneroof.fragment;

import com.obtalor.baseutils.utils.ShSwitchView;

class FiltersBuy$6 implements ShSwitchView.OnSwitchStateChangeListener {
    final FiltersBuy fragment;

    FiltersBuy$6(FiltersBuy filtersBuy) {
        this.fragment = filtersBuy;
    }

    @Override
    public void onSwitchStateChange(boolean isOn) {
        // Only turning on acts. Sold is set off, and its listener ignores off, so there is no
        // loop.
        if (isOn) {
            this.fragment.soldSwitch.setOn(false, true);
        }
    }
}
