/*
 * A three-tab entry screen for the agent search. Tapping a tab moves the underline indicator and
 * changes the hint shown in the search field. Tapping the field opens AgentSearchSuburb with the
 * indicator's current page as "currentPage", and the close button finishes the screen.
 */
package com.obtalor.oneroof.ui_app.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.utils.UnderlinePageIndicator;
import com.obtalor.uikit.R;

@Deprecated
public class AgentSearch extends BaseActivity implements View.OnClickListener {
    private UnderlinePageIndicator tabIndicator;
    private RadioButton firstTabRadio;
    private RadioButton secondTabRadio;
    private RadioButton thirdTabRadio;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_agent_search;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        tabIndicator = findViewById(R.id.agent_search_indicator);
        firstTabRadio = findViewById(R.id.agent_search_tab_1);
        secondTabRadio = findViewById(R.id.agent_search_tab_2);
        thirdTabRadio = findViewById(R.id.agent_search_tab_3);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
    }

    @Override
    protected final void initListener() {
        firstTabRadio.setOnClickListener(this);
        secondTabRadio.setOnClickListener(this);
        thirdTabRadio.setOnClickListener(this);
        findViewById(R.id.agent_search_close).setOnClickListener(this);
        findViewById(R.id.agent_search_edit_text).setOnClickListener(this);

        // The indicator is set up for three pages starting on page 0, with a green underline that
        // does not fade.
        tabIndicator.setFades(false);
        tabIndicator.setSelectedColor(BaseApplication.getResColor(R.color.colorGreen));
        tabIndicator.setViewPager(3, 0);
    }

    /**
     * Does nothing for a null context; the opening animation runs only when the caller is a
     * BaseActivity.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AgentSearch.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tabs 0 and 1 share the agent hint and tab 2 shows the office hint, so the indicator
            // page also tells AgentSearchSuburb which kind of search was picked.
            case R.id.agent_search_tab_1:
                tabIndicator.onPageScrolled(0);
                setText(R.id.agent_search_edit_text, BaseApplication.getResString(R.string.agent_search_hint));
                break;
            case R.id.agent_search_tab_2:
                tabIndicator.onPageScrolled(1);
                setText(R.id.agent_search_edit_text, BaseApplication.getResString(R.string.agent_search_hint));
                break;
            case R.id.agent_search_tab_3:
                tabIndicator.onPageScrolled(2);
                setText(R.id.agent_search_edit_text, BaseApplication.getResString(R.string.agent_search_office_hint));
                break;
            case R.id.agent_search_close:
                finish();
                closeActivityAnim();
                break;
            case R.id.agent_search_edit_text://跳转到Suburb搜索界面
                Intent intent = new Intent(this, AgentSearchSuburb.class);
                // The page is read from the indicator at tap time, so it reflects the last tab
                // clicked.
                intent.putExtra("currentPage", tabIndicator.getCurrentPage());
                startActivity(intent);
                openActivityAnimVertical();
                break;
        }
    }

    /**
     * Logs this screen as the find-an-agent homepage on every resume.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        AnalyzeUtils.logViewedScreen("find an agent", "homepage", "homepage");
    }
}
