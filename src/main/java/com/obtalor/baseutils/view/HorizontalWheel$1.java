package com.obtalor.baseutils.view;

class HorizontalWheel$1 implements HorizontalWheel.ScrollViewListener {
    final HorizontalWheel wheel;

    HorizontalWheel$1(HorizontalWheel HorizontalWheel) {
        this.wheel = HorizontalWheel;
    }

    // 惯性滑动时平滑对齐到当前项
    @Override
    public void onScrollChanged(HorizontalWheel.ScrollType st) {
        if (st == HorizontalWheel.ScrollType.FLING) {
            this.wheel.setCurrentItemBySmooth(this.wheel.getCurrentItem());
        }
    }
}
