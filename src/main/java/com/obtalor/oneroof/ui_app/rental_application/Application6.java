/*
 * Shows the rental application's property review step: the house's agents in a list, plus its
 * address, type, bedrooms, rate, bond and office name in text views. initListener reads the house
 * details and request beans from the launching intent and closes the screen if either is missing.
 * initData fills the views from the house details. The next button forwards both beans to
 * Application7, and the close image returns to Application1.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.ApplicationRequestBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.ApplicationAgentAdapter;
import com.obtalor.uikit.R;

/*
 * rental application step 6: review the property details and agents
 * */
@Deprecated
public class Application6 extends BaseActivity implements View.OnClickListener {

    // UI
    private ImageView closeButton;
    private MyRecyclerView agentList;

    // params
    private HouseDetailsBean detailsBean;
    private ApplicationRequestBean requestBean;

    /**
     * Static entry used by the previous step. Null beans are left out of the extras, and
     * initListener on the opened screen then shows an error and closes it. The open animation runs
     * only for a BaseActivity caller.
     */
    public static void start(Context context, HouseDetailsBean detailsBean,
                             ApplicationRequestBean requestBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, Application6.class);
        Bundle extra = new Bundle();
        if (detailsBean != null) {
            extra.putSerializable("detailsBean", detailsBean);
        }
        if (requestBean != null) {
            extra.putSerializable("requestBean", requestBean);
        }
        intent.putExtras(extra);
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity)context).openActivityAnim();
        }
    }
    
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application_6;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId=R.string.house_rent_application_6;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        closeButton=findViewById(R.id.toolbar_common_img_right);
        agentList=findViewById(R.id.list_agent);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Reads the extra itself when the field is still unset, so filling the views does not
        // depend on initListener having run first; with no house details at all, nothing is shown.
        if (detailsBean==null){
            detailsBean=(HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        }
        if (detailsBean==null){
            return;
        }
        // agents
        agentList.setAdapter(new ApplicationAgentAdapter(detailsBean.getAgents()));
        // property details
        setText(R.id.text_address, detailsBean.getStreet());
        setText(R.id.text_type, detailsBean.getType());
        setText(R.id.text_beds, detailsBean.getBedrooms());
        // The two price parts are joined with a slash, so the values "450" and "week" would show
        // as "450/week".
        setText(R.id.text_rate, detailsBean.getPrice_bold()+"/"+detailsBean.getPrice_light());
        setText(R.id.text_bond, detailsBean.getBond());
        // The office row is set only when the house has an office; otherwise the layout's own text
        // stays.
        if (detailsBean.getOffice()!=null){
            setText(R.id.text_agentNo, detailsBean.getOffice().getName());
        }
    }

    @Override
    protected final void initListener() {
        // init params
        detailsBean=(HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        requestBean=(ApplicationRequestBean) getIntent().getSerializableExtra("requestBean");
        // Both beans are needed to go on; when either is absent, the screen closes before any
        // click listener is set.
        if (detailsBean==null||requestBean==null){
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // list
        agentList.setVertical();
        // Stops the agent list from taking part in nested scrolling, so it moves with its
        // scrolling parent.
        agentList.setNestedScrollingEnabled(false);
        agentList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(15));
        // set clicks
        closeButton.setImageResource(R.mipmap.icon_close_gray);
        // The close image and the next button share onClick, which tells them apart by view id.
        // The close branch finishes the screens above an Application1 already in the back stack
        // and reuses that instance.
        closeButton.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.btn_next){
            // to Application7
            Bundle extra = new Bundle();
            extra.putSerializable("detailsBean", detailsBean);
            extra.putSerializable("requestBean", requestBean);
            startActivity(new Intent(this, Application7.class)
                    .putExtras(extra));
            openActivityAnim();
        }else if (id==R.id.toolbar_common_img_right){
            // to Application1
            startActivity(new Intent(this, Application1.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
    
}
