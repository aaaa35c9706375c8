/*
 * Filter screen for a new-homes search. It requires a MainSearchBean from its caller, hosts a
 * NewHomesFilterHome fragment built from that bean, and shows the bean's selected areas as tags.
 * Tapping the region views opens NewHomeSearch, and a result with code 4 brings back a replacement
 * bean whose tags are then redrawn. The find button requires at least one area, pushes the bean
 * into the fragment with notifySearchBean, and hands it to NewHomeSearchActivity before closing.
 * searchBean is the state shared by all these steps.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.ui_app.new_homes.NewHomesFilterHome;
import com.obtalor.uikit.R;

public class NewHomeFilter extends BaseActivity implements View.OnClickListener{

    private NewHomesFilterHome filterContent;
    private FlowLayout tagLayout;
    private MainSearchBean searchBean;

    /**
     * Same launch pattern as NewDevelopmentSearch: the bean goes under "bean", the activities
     * above an existing instance are cleared, and a null context is ignored.
     */
    public static void start(Context context, MainSearchBean bean){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context,NewHomeFilter.class);
        if(bean != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean",bean);
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity){
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_new_home_filter;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.titleResId = R.string.main_search_new_home_title;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        tagLayout = (FlowLayout)findViewById(R.id.tag_layout);
        // The toolbar title is made focusable, also in touch mode, so it can take focus.
        // onActivityResult repeats this.
        findViewById(R.id.toolbar_common_title).setFocusable(true);
        findViewById(R.id.toolbar_common_title).setFocusableInTouchMode(true);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        searchBean = (MainSearchBean)getIntent().getSerializableExtra("bean");
        // Without a bean an error toast is shown and the screen closes.
        if (searchBean != null){
            // The fragment is built with false as its second argument and placed into
            // new_home_filter_fragment. commitAllowingStateLoss lets the commit go through even
            // after the state has been saved, at the cost of losing it on restore.
            filterContent = NewHomesFilterHome.Companion.newInstance(searchBean, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.new_home_filter_fragment, filterContent).commitAllowingStateLoss();
            refreshRegionTags();
        }else{
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
        }
    }

    @Override
    protected final void initListener() {
        tagLayout.setOnClickListener(this);
        findViewById(R.id.find_new_home).setOnClickListener(this);
        findViewById(R.id.region_input).setOnClickListener(this);
        findViewById(R.id.region_tag_layout).setOnClickListener(this);

        setTextDrawableLeft(R.id.toolbar_common_title,R.mipmap.icon_main_search_something_newhomes_title);
        TextView title = (TextView) findViewById(R.id.toolbar_common_title);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setCompoundDrawablePadding(ScreenUtil.getPxByDp(10));
    }


    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        findViewById(R.id.toolbar_common_title).setFocusable(true);
        findViewById(R.id.toolbar_common_title).setFocusableInTouchMode(true);
        // Only result code 4 with data is handled. When the returned bean carries areas, its lat,
        // lng, rect and zoom are cleared, so no map position travels alongside an area selection.
        // A bean without areas keeps them.
        if (resultCode == 4 && data != null){
            searchBean = (MainSearchBean)data.getSerializableExtra("bean");
            if (searchBean != null && searchBean.getList() != null && searchBean.getList().size() > 0){
                searchBean.setLat(null);
                searchBean.setLng(null);
                searchBean.setRect(null);
                searchBean.setZoom(null);
            }
            refreshRegionTags();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tag_layout:
            case R.id.region_input:
            // All three region views open NewHomeSearch with the current bean.
            case R.id.region_tag_layout://region
                NewHomeSearch.start(this,searchBean);
                break;
            case R.id.find_new_home:
                // Nothing happens without a bean, and an empty area list shows a toast instead of
                // searching. filterContent was created in initData whenever a bean was present,
                // and the screen closed otherwise.
                if ( searchBean == null){
                    return;
                }
                if (searchBean.getList() == null || searchBean.getList().isEmpty()){
                    ToastUtil.show(R.string.main_search_new_home_search_blank);
                    return;
                }
                filterContent.notifySearchBean(searchBean);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",searchBean);
                NewHomeSearchActivity.start(this,searchBean);
                finish();
                break;
        }
    }

    private void refreshRegionTags(){
        tagLayout.removeAllViews();
        // Old tags are removed first, so repeated calls don't duplicate them. With no areas, the
        // tag box is hidden and the field shows the plain region hint. Otherwise the field shows
        // the "more" hint and one gray CheckedTextView tag per area label.
        if (searchBean == null || searchBean.getList() == null || searchBean.getList().size() == 0){
            tagLayout.setVisibility(View.GONE);
            setText(R.id.region_input,R.string.main_search_new_home_region);
        }else{
            tagLayout.setVisibility(View.VISIBLE);
            setText(R.id.region_input,R.string.main_search_new_home_region_more);
            for (SearchAreaDb db : searchBean.getList()){
                CheckedTextView tag = (CheckedTextView)LayoutInflater.from(this).inflate(R.layout.view_sample_tag_gray,tagLayout,false);
                tag.setText(db.getLabel());
                tagLayout.addView(tag);
            }
        }
        // Measured after layout. The tag container is capped at 120dp: with a 360 px cap, tags
        // measuring 500 get 360, while 200 keeps WRAP_CONTENT. Only the height field is changed,
        // so the parent is then asked to lay out again.
        tagLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = tagLayout.getMeasuredHeight();
                int maxHeight = ScreenUtil.getPxByDp(120);
                if (height > maxHeight){
                    findViewById(R.id.region_tag_layout).getLayoutParams().height = maxHeight;
                }else{
                    findViewById(R.id.region_tag_layout).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                findViewById(R.id.region_parant_layout).requestLayout();
            }
        });
    }


}
