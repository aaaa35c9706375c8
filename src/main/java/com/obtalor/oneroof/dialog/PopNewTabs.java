/*
 * Shows a full-screen two-column grid of category tabs, built by NewTabsAdapter from the given
 * list and tab type. A tap on a cell dismisses the popup and then passes the cell's position and
 * view to the caller's listener; the close view only dismisses. showPopupWindow toggles the popup
 * as a drop-down under the parent view, and dismiss restores the host window's alpha. The context
 * must be an Activity, because both of those paths cast it to reach its window.
 */
package com.obtalor.oneroof.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BasePopupWindow;
import com.obtalor.baseutils.bean.NewCategoryBean;
import com.obtalor.baseutils.listener.OnItemClickListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.NewTabsAdapter;
import com.obtalor.uikit.R;

import java.util.List;

public class PopNewTabs extends BasePopupWindow {

    /**
     * Used by the Activity casts, and as the marker that this class's constructor has finished
     * assigning fields.
     */
    private Context             context;
    private List<NewCategoryBean>      categories;
    private MyRecyclerView      recyclerView;
    private int                 tabType;
    private OnItemClickListener itemClickListener;

    public PopNewTabs(Context context, List<NewCategoryBean> category, int tabType, OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.categories = category;
        this.tabType = tabType;
        this.itemClickListener = itemClickListener;
        initListeners();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.pop_newtabs;
    }

    @Override
    protected final void initViews() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        update();
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent));
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    @Override
    protected final void initData() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Sets the host activity's window back to full opacity on every dismiss, whichever path
        // closed the popup.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    protected final void initListeners() {
        // The base constructor calls this before this class's fields are assigned. Only the call
        // at the end of this class's constructor sets the list up, so a tap is handled once.
        if (context == null) {
            return;
        }
        recyclerView = getContentView().findViewById(R.id.recyclerView);
        recyclerView.setGridLayout(2);
        recyclerView.setAdapter(new NewTabsAdapter(categories, tabType));
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismissing first means the listener runs after the popup has closed and the
                // window alpha has been restored.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, view);
                }
            }
        });

        getContentView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopupWindow(View parent) {
        // A call made while the popup is showing closes it instead, so a single button can both
        // open and close it.
        if (!isShowing()) {
            showAsDropDown(parent);
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
        } else {
            dismiss();
        }
    }

}
