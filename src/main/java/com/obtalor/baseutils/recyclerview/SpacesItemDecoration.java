/*
 * Adds spacing around RecyclerView items through getItemOffsets. Vertical lists get horizontal
 * space on the left and right and vertical space on top; horizontal lists get left space. Both add
 * a closing gap after the last item, and vertical grids after the last row. The layout manager
 * must be a LinearLayoutManager or a subclass such as GridLayoutManager, since it is cast
 * directly.
 */
package com.obtalor.baseutils.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpace;//上下间距
    private int horizontalSpace;//左右间距


    /**
     * 对item设置边距
     * @param horizontalSpace 左右边界
     * @param verticalSpace 上下边界
     */
    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int pos = parent.getChildAdapterPosition(view);//在adapter中的位置
        int totalCount = layoutManager.getItemCount();//adapter中数据的总量
        // Holds the orientation: 1 is vertical and 0 horizontal.
        int spanCount = layoutManager.getOrientation();//布局的方向 水平:0  垂直:1

        int left = horizontalSpace;
        int right = horizontalSpace;
        int top = verticalSpace;

        if (spanCount == 1) {//垂直方向
            if (parent.getLayoutManager() instanceof GridLayoutManager){
                // With 10 items and 3 spans, positions 7 to 9 count as the last row and get bottom
                // space.
                if (pos>= (totalCount-((GridLayoutManager) parent.getLayoutManager()).getSpanCount())){
                    outRect.bottom = verticalSpace; //底部最后一行
                }
            }
            if (pos == totalCount - 1) {
                outRect.bottom = verticalSpace;//底部
            }
            // Every item gets top space, so rows are separated by their top offsets alone.
            outRect.top = top;
            outRect.left = left;
            outRect.right = right;

        } else {//水平方向
            // Only the last item gets right space, so items in between are separated by their left
            // offsets alone.
            if (pos == totalCount - 1) {
                outRect.right = horizontalSpace;
            }
            outRect.left = left;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
