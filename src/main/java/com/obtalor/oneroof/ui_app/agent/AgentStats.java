/*
 * Lets the user pick at most one stats entry from the AgentDetailsBean passed under "bean", then
 * posts the choice on the default EventBus with code 38 and closes. Taps toggle selection flags in
 * the stats list that the adapter displays. The confirm button scans that list for the first
 * selected entry and posts the event even when none is selected.
 */
package com.obtalor.oneroof.ui_app.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.AgentDetailsBean;
import com.obtalor.baseutils.bean.AgentStatsBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.AgentStatsAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AgentStats extends BaseActivity implements View.OnClickListener {

    private TextView doneView;
    private MyRecyclerView statsList;
    /**
     * Holds the AgentStatsBean objects taken from the intent bean. Their select flags start as
     * delivered and are changed in place by taps.
     */
    private ArrayList stats = new ArrayList<>();

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_agent_stats;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.suburbs;
        config.navigateId = R.mipmap.icon_close_gray;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        doneView = findViewById(R.id.toolbar_common_tv_right);
        statsList = findViewById(R.id.recyclerView);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        stats.clear();
        AgentDetailsBean agentDetailsBean = (AgentDetailsBean) getIntent().getSerializableExtra("bean");
        // With no bean or no stats, no adapter is set and the list stays blank.
        if (agentDetailsBean != null && agentDetailsBean.getStats() != null) {
            for (AgentStatsBean agentStatsBean : agentDetailsBean.getStats()) {
                stats.add(agentStatsBean);
            }
            AgentStatsAdapter adapter = new AgentStatsAdapter(stats);
            statsList.setAdapter(adapter);
        }
    }

    @Override
    protected final void initListener() {
        doneView.setText(BaseApplication.getResString(R.string.confirm));
        statsList.setVertical();
        statsList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider), 1, ScreenUtil.getPxByDp(10));
        // Single-choice toggle. Tapping a selected row clears it and leaves nothing selected.
        // Tapping any other row clears all flags and selects that row. For example, with A
        // selected, tapping B turns A off and B on, and tapping B again leaves none.
        statsList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (((AgentStatsBean) stats.get(position)).isSelect()) {
                    ((AgentStatsBean) stats.get(position)).setSelect(false);
                } else {
                    for (AgentStatsBean statsBean : (ArrayList<AgentStatsBean>) stats) {
                        statsBean.setSelect(false);
                    }
                    ((AgentStatsBean) stats.get(position)).setSelect(true);
                }
                // The whole list is redrawn because up to two rows change.
                adapter.notifyDataSetChanged();
            }
        });
        doneView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's right-hand text view posts the result, and initListener attaches this
        // listener only to it.
        if (v.getId() == R.id.toolbar_common_tv_right) {
            MessageEvent<AgentStatsBean> messageEvent = new MessageEvent<>();
            messageEvent.setCode(38);
            // Takes the first entry whose flag is set. If none is set, the data stays unset.
            for (AgentStatsBean statsBean : (ArrayList<AgentStatsBean>) stats) {
                if (statsBean.isSelect()) {
                    messageEvent.setData(statsBean);
                    break;
                }
            }
            // Subscribers recognise this result by code 38, and the event is posted whether or not
            // an entry was chosen.
            EventBus.getDefault().post(messageEvent);
            finish();
            closeActivityAnimVertical();
        }
    }

}
