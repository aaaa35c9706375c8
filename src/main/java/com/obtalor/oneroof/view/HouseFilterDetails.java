/*
 * A side panel that lists the children of one HouseListFilterBean and lets the user toggle each
 * child's selection. show stores the bean and slides the panel in from the right; onRefresh then
 * rebuilds the adapter's list from that bean's children. Item taps flip the selected flag on the
 * bean's own child objects and report through HouseFilterListener.refreshData. When fresh filter
 * data arrives, refreshData(List) swaps in the bean with the same label. The bottom button calls
 * showResults, and the toolbar back button hides the panel.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseFilterDetailsBean;
import com.obtalor.baseutils.bean.HouseListFilterBean;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.HouseFilterDetailsAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * onFinishInflate must have run before show, onRefresh or refreshData, because the list, the
 * refresh layout and the adapter are only looked up there.
 */
public class HouseFilterDetails extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public interface HouseFilterListener {
        void refreshData();

        void showResults();
    }

    private HouseFilterListener listener;
    /**
     * The bean currently on display; its children are both the list's data source and the objects
     * whose selection the taps change.
     */
    private HouseListFilterBean filterBean;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private MyRecyclerView recyclerView;
    private HouseFilterDetailsAdapter adapter;
    /**
     * Backing list handed to the adapter once, so it is refilled in place rather than replaced.
     */
    private ArrayList<HouseFilterDetailsBean> items = new ArrayList<>();

    /**
     * Starts true; show clears it, hide sets it, and isHide reports it.
     */
    private boolean hidden = true;
    private boolean commercial = false;

    public HouseFilterDetails(Context context) {
        this(context, null);
    }

    public HouseFilterDetails(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseFilterDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Slides the panel from its resting place to one screen width to the right over 300 ms;
     * visibility is left unchanged, so the view stays in place off screen.
     */
    public void hide() {
        hidden = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(HouseFilterDetails.this, "translationX", 0f, ScreenUtil.getScreenWidth());
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    public boolean isHide() {
        return hidden;
    }

    /**
     * This may be called before inflation: the flag is stored, and onFinishInflate passes it to
     * the adapter once the adapter exists. The bottom button takes the commercial colour when true
     * and red otherwise.
     */
    public void isCommercial(boolean commercial) {
        this.commercial = commercial;
        if (adapter != null) {
            adapter.isCommercial(commercial);
        }
        findViewById(R.id.ll_fragment_house_filter_button).setBackgroundColor(commercial ? BaseApplication.getResColor(R.color.colorCommercial) : BaseApplication.getResColor(R.color.colorRed));
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.rv_list);
        swipeRefreshLayout = findViewById(R.id.lsrl_swip);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new HouseFilterDetailsAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.isCommercial(commercial);
        swipeRefreshLayout.setOnRefreshListener(this);
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        findViewById(R.id.ll_fragment_house_filter_button).setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the bean's children directly, which lines up with the
                // adapter because onRefresh copies those children in the same order. Since items
                // holds the same objects, flipping the flag here also changes what the adapter
                // shows on its next redraw.
                if (filterBean != null && filterBean.getChildren() != null && filterBean.getChildren().get(position) != null) {
                    if (filterBean.getChildren().get(position).isSelected()) {
                        filterBean.getChildren().get(position).setSelected(false);
                    } else {
                        filterBean.getChildren().get(position).setSelected(true);
                    }
                    if (listener != null) {
                        listener.refreshData();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once; the rebuild below is only a synchronous copy of the
        // children.
        swipeRefreshLayout.setRefreshing(false);
        if (filterBean != null && filterBean.getChildren() != null) {
            items.clear();
            for (HouseFilterDetailsBean bean : filterBean.getChildren()) {
                items.add(bean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless a bean is already shown. Only the first incoming bean whose label
     * matches the current one replaces it, and the rest are ignored. The loop variable shadows the
     * field, hence this.filterBean for the stored one.
     */
    public void refreshData(List<HouseListFilterBean> houseFilterBeans) {
        if (houseFilterBeans != null && filterBean != null) {
            for (HouseListFilterBean filterBean : houseFilterBeans) {
                if (filterBean == null) {
                    continue;
                }
                //label相同、刷新数据
                if (TextUtils.equals(filterBean.getLabel(), this.filterBean.getLabel())) {
                    this.filterBean = filterBean;
                    //刷新页面
                    swipeRefreshLayout.autoRefresh();
                    return;
                }
            }
        }
    }

    public void setListener(HouseFilterListener listener) {
        this.listener = listener;
    }

    public void show(HouseListFilterBean item) {
        // A bean with no children shows an error toast and slides the panel out instead of opening
        // it.
        if (item == null || item.getChildren() == null) {
            ToastUtil.show(R.string.tips_error);
            hide();
            return;
        }
        filterBean = item;
        setVisibility(VISIBLE);
        hidden = false;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(HouseFilterDetails.this, "translationX", ScreenUtil.getScreenWidth(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        //赋值
        String title = item.getLabel();
        TextView tvTitle = findViewById(R.id.toolbar_common_title);
        tvTitle.setText(title);
        //执行刷新页面
        swipeRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_fragment_house_filter_button) {
            if (listener != null) {
                listener.showResults();
            }
        } else if (id == R.id.toolbar_common_btn_left) {
            hide();
        }
    }

    /**
     * Package-level accessors that let other classes in this package read a given panel's private
     * bean and listener.
     */
    static HouseListFilterBean getFilterBean(HouseFilterDetails holder) {
        return holder.filterBean;
    }

    static HouseFilterListener getListener(HouseFilterDetails holder) {
        return holder.listener;
    }

}
