/*
 * Shows a deprecated overlay for choosing several filter options under one key, with a synthetic
 * "Any" entry at index 0 that means no restriction. show rebuilds the list as Any plus the
 * caller's items and preselects entries from a comma-separated value string. Item taps keep Any
 * and the real options consistent. The button passes the key and either null (Any) or the selected
 * values joined by commas to the back listener, then hides the view. Calling show with the same
 * key while the view is visible hides it, and each dismiss notifies the dismiss listener.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.AgentSearchFilterBean;
import com.obtalor.baseutils.listener.OnDismissListener;
import com.obtalor.baseutils.listener.OnTwoStringBackListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.AgentSearchFilterAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 多选统一封装
 */
@Deprecated
public class AgentSearchTypeView extends FrameLayout {
    /**
     * Filter key of the current list; sent back unchanged through onStringBack and compared by
     * show to detect the toggle.
     */
    private String key;
    /**
     * Index 0 is always the Any entry once show has run; the caller's beans are added as the same
     * objects, so their select flags are changed in place.
     */
    private ArrayList<AgentSearchFilterBean> items = new ArrayList<>();
    private AgentSearchFilterAdapter adapter;
    private MyRecyclerView recyclerView;
    private OnTwoStringBackListener backListener;
    private OnDismissListener dismissListener;

    public AgentSearchTypeView(Context context) {
        this(context, null);
    }

    public AgentSearchTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgentSearchTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden; no dismiss listener can be set yet, so no callback fires here.
        dismiss();
        LayoutInflater.from(getContext()).inflate(R.layout.view_agent_search_type, this, true);
        setBackgroundColor(Color.parseColor("#66000000"));
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new AgentSearchFilterAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            // Tapping Any clears every option and selects only Any; tapping another option turns
            // Any off and toggles that option. Example: with Any on, tapping option 1 gives {1},
            // and tapping it again leaves nothing selected, which the check below turns back into
            // Any.
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //没有全选,选择的选项就不会有Any
                if (position == 0) {
                    //变成没有选择
                    for (AgentSearchFilterBean item : items) {
                        item.setSelect(false);
                    }
                    items.get(position).setSelect(true);
                } else {
                    //点击的不是any
                    items.get(0).setSelect(false);
                    //反选
                    if (items.get(position).isSelect()) {
                        items.get(position).setSelect(false);
                    } else {
                        items.get(position).setSelect(true);
                    }
                }

                // Both flags start true and the scan skips index 0, so they describe only the real
                // options.
                boolean isAll = true; //是否全选
                boolean isAny = true; //是否一个都没选
                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) continue;
                    if (items.get(i).isSelect()) {
                        isAny = false;
                    } else {
                        isAll = false;
                    }
                }

                // When every option is ticked, Any is also turned on while the options keep their
                // flags; the button then reports null, the same as choosing Any.
                if (isAll) {
                    //如果全部选择了 就是any
                    items.get(0).setSelect(true);
                } else if (isAny) {
                    //如果一个都冇有选择
                    for (AgentSearchFilterBean item : items) {
                        item.setSelect(false);
                    }
                    items.get(0).setSelect(true);
                }


                adapter.notifyDataSetChanged();
            }
        });

        // Taps on the overlay itself close it without reporting a value.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                String values;
                // Any means no filter, so null is sent instead of a value string.
                if (items.get(0).isSelect()) {
                    values = null;
                } else {
                    //构建多选
                    values = buildSelectedValues();
                }

                if (backListener != null) {
                    backListener.onStringBack(key, values);
                }
                dismiss();
            }
        });
    }

    public void setBackListener(OnTwoStringBackListener backListener) {
        this.backListener = backListener;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The dismiss listener is called on every dismiss, even when the view is already hidden.
     */
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        setVisibility(GONE);
    }

    public void show(String key, List<AgentSearchFilterBean> searchItems, String values) {
        // An empty key or null list hides the view and leaves the previous items and key
        // unchanged.
        if (TextUtils.isEmpty(key) || searchItems == null) {
            dismiss();
            return;
        }

        // Same key while visible acts as a toggle and hides the view; the list below is still
        // rebuilt in both cases.
        if (getVisibility() == VISIBLE && TextUtils.equals(this.key, key)) {
            dismiss();
        } else {
            setVisibility(VISIBLE);
        }

        this.key = key;

        items.clear();
        // A new Any bean is created on each show and starts selected.
        AgentSearchFilterBean bean = new AgentSearchFilterBean();
        bean.setLabel(BaseApplication.getResString(R.string.any));
        bean.setSelect(true);
        items.add(bean);
        for (AgentSearchFilterBean item : searchItems) {
            items.add(item);
        }


        // With no values, only Any stays selected and every caller item is deselected.
        if (TextUtils.isEmpty(values)) {
            //默认选中any
            for (int i = 0; i < items.size(); i++) {
                if (i == 0) continue;
                items.get(i).setSelect(false);
            }
        } else {
            //选中Any,否则
            List<String> valuesList = Arrays.asList(values.split(","));
            if (valuesList != null && !valuesList.isEmpty()) {
                boolean isAny = true;//是否一个都没选
                for (AgentSearchFilterBean item : items) {
                    if (valuesList.contains(item.getValue())) {
                        //选中 values
                        item.setSelect(true);
                        isAny = false;
                    } else {
                        item.setSelect(false);
                    }
                }
                if (!isAny) items.get(0).setSelect(false);//其中选中了一个
            }
        }

        adapter.notifyDataSetChanged();//更新
    }

    /**
     * Joins getValue of each selected item with commas, for example "a,c"; it runs only when Any
     * is off, so the Any entry is skipped by its flag.
     */
    private String buildSelectedValues() {
        StringBuilder stringBuilder = new StringBuilder();
        for (AgentSearchFilterBean item : items) {
            if (!item.isSelect()) continue;
            if (stringBuilder.length() != 0) stringBuilder.append(",");
            stringBuilder.append(item.getValue());
        }
        return stringBuilder.toString();
    }
}
