// Stand-in for androidx.percentlayout's PercentLayoutHelper: sizes children as a fraction of their parent.
package androidx.percentlayout.widget;

import android.view.View;
import android.view.ViewGroup;

/** Applies children's percent sizes before measuring and restores their own sizes after layout. */
public final class PercentLayoutHelper {

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Sets every child's width/height from its percents of the parent's measure spec sizes. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                ((PercentLayoutParams) params).getPercentLayoutInfo().fillLayoutParams(params, width, height);
            }
        }
    }

    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                ((PercentLayoutParams) params).getPercentLayoutInfo().restoreLayoutParams(params);
            }
        }
    }

    /** Layout params that carry percent sizes. */
    public interface PercentLayoutParams {

        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** A child's size as a fraction (0..1) of its parent; negative means not set. */
    public static final class PercentLayoutInfo {

        public float widthPercent = -1f;
        public float heightPercent = -1f;

        private int preservedWidth;
        private int preservedHeight;
        private boolean preserved;

        /**
         * Only width and height are set; the library's PercentLayoutInfo also applies margin
         * percents and an aspect ratio.
         */
        void fillLayoutParams(ViewGroup.LayoutParams params, int parentWidth, int parentHeight) {
            if (!preserved) {
                preservedWidth = params.width;
                preservedHeight = params.height;
                preserved = true;
            }
            if (widthPercent >= 0) {
                params.width = Math.round(parentWidth * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(parentHeight * heightPercent);
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (preserved) {
                params.width = preservedWidth;
                params.height = preservedHeight;
                preserved = false;
            }
        }
    }
}
