/*
 * Three-level picker (region, then city, then suburb) in which the toolbar title doubles as the
 * record of the current level. initData loads regions with request 0, and tapping a region loads
 * its districts with request 1. Tapping a city shows the suburbs already held in that
 * DistrictBean, with no request, and tapping a suburb closes the screen. The back key goes up one
 * level by restoring the title and the cached list of the level above. breadcrumb collects the
 * labels picked so far, each followed by two tabs.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.DistrictBean;
import com.obtalor.baseutils.bean.RegionBean;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.AppendReleaseCityAdapter;
import com.obtalor.oneroof.adapter.AppendReleaseRegionAdapter;
import com.obtalor.oneroof.adapter.AppendReleaseSuburbAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

@Deprecated
public class AppendReleaseArea extends BaseActivity implements HttpListener{
    /**
     * Only read into a local in the suburb branch.
     */
    public static final int DEFAULT_CODE = 0;
    
    /**
     * Regions are cached so going back from the city level can restore them without a new request.
     */
    private ArrayList regions = new ArrayList<>();
    /**
     * Cities are cached so going back from the suburb level can restore them; each district load
     * clears and refills this list.
     */
    private ArrayList cities = new ArrayList<>();
    private List<SuburbBean> suburbs = new ArrayList<>();

    /**
     * regionId is the parameter of the district request. regionName rebuilds the breadcrumb when
     * going back from suburb to city.
     */
    private String regionId, regionName;
    /**
     * For example, after picking region R and city C it holds "R\t\tC\t\t".
     */
    private StringBuffer breadcrumb = new StringBuffer();

    private MyRecyclerView areaRecycler;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_append_release_area;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.region;
        return config;
    }

    @Override
    protected final void initView(Bundle bundle) {
        areaRecycler = findViewById(R.id.recyclerView);
    }

    @Override
    protected final void initData(Bundle bundle) {
        // Dismissed in case 0 of HttpSucceed or in HttpFail.
        showDialogLoading();

        /* Load default region data */
        PlaceApi.regionList(0, RegionBean[].class, AppendReleaseArea.this);
    }

    @Override
    protected final void initListener() {
        final AppendReleaseArea su = this;

        areaRecycler.setVertical();
        areaRecycler.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider), 1);
        // Shows an empty region list until case 0 installs a fresh adapter.
        areaRecycler.setAdapter(new AppendReleaseRegionAdapter(regions));

        areaRecycler.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no title the current level is unknown, so taps are ignored.
                if(TextUtils.isEmpty(getToolTitle()))
                    return;

                if(getToolTitle().equals(BaseApplication.getResString(R.string.region))) {
                    // The title moves to city before the request. If the request fails, HttpFail
                    // sets it back to region, matching the region list still shown.
                    setToolTitle(BaseApplication.getResString(R.string.city));
                    /* Load region belong city data */
                    showDialogLoading();

                    // Reset first so that picking a region starts a new trail.
                    breadcrumb.setLength(0);
                    regionName = ((RegionBean) regions.get(position)).getLabel();
                    breadcrumb.append(((RegionBean) regions.get(position)).getLabel()).append("\t\t");

                    regionId = String.valueOf(((RegionBean) regions.get(position)).getId());
                    PlaceApi.districtList(1, regionId, DistrictBean[].class, su);
                }else if(getToolTitle().equals(BaseApplication.getResString(R.string.city))) {
                    setToolTitle(BaseApplication.getResString(R.string.suburb));
                    /* Show the suburbs of the selected city */
                    suburbs = ((DistrictBean) cities.get(position)).getChildren();

                    ((DistrictBean) cities.get(position)).getId();
                    // Appends the city after the region, for example "R\t\t" becomes "R\t\tC\t\t".
                    breadcrumb.append(((DistrictBean) cities.get(position)).getLabel()).append("\t\t");

                    areaRecycler.setAdapter(new AppendReleaseSuburbAdapter(suburbs));
                }else if(getToolTitle().equals(BaseApplication.getResString(R.string.suburb))) {
                    int SuburbsSelectedId = DEFAULT_CODE;
                    // Picking a suburb ends the flow and closes the screen.
                    su.finish();
                    su.closeActivityAnim();
                }
            }
        });
    }


    @Override
    public void HttpFail(int requestCode) {
        dismissLoading();
        // Only request 1 changes the title before it is sent, so only it is rolled back.
        if(requestCode == 1) {
            setToolTitle(BaseApplication.getResString(R.string.region));
        }
    }

    @Override
    public void HttpSucceed(int requestCode, String resultData, Headers headers, Object objectData) {
        switch (requestCode) {
            case 0:
                /* Load region list */
                dismissLoading();
                RegionBean[] regionsArr = (RegionBean[]) objectData;

                // A null array clears the list. A non-null array is appended to whatever regions
                // already holds, which is empty on the first load from initData.
                if(regionsArr == null) {
                    regions.clear();
                } else {
                    for(RegionBean r: regionsArr) {
                        regions.add(r);
                    }
                }

                areaRecycler.setAdapter(new AppendReleaseRegionAdapter(regions));
                break;
            case 1:
                /* Load city list */
                dismissLoading();
                DistrictBean[] citiesArr = (DistrictBean[]) objectData;

                // Cleared each time so that switching regions never mixes cities from two regions.
                cities.clear();
                if(citiesArr != null) {
                    for(DistrictBean r: citiesArr) {
                        cities.add(r);
                    }
                }

                areaRecycler.setAdapter(new AppendReleaseCityAdapter(cities));
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on ACTION_DOWN and always returns true, so super never sees it. With an
        // empty title the press is consumed and nothing else happens.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!TextUtils.isEmpty(getToolTitle())) {
                if (getToolTitle().equals(BaseApplication.getResString(R.string.region))) {
                    finish();
                    closeActivityAnim();
                } else if(getToolTitle().equals(BaseApplication.getResString(R.string.city))) {
                    // City back to region reuses the cached regions. The breadcrumb is left as is
                    // here and reset on the next region tap.
                    setToolTitle(BaseApplication.getResString(R.string.region));
                    areaRecycler.setAdapter(new AppendReleaseRegionAdapter(regions));
                }else if(getToolTitle().equals(BaseApplication.getResString(R.string.suburb))) {
                    setToolTitle(BaseApplication.getResString(R.string.city));
                    areaRecycler.setAdapter(new AppendReleaseCityAdapter(cities));
                    // Drops the city label and keeps only the region, for example "R\t\tC\t\t"
                    // becomes "R\t\t".
                    breadcrumb.setLength(0);
                    breadcrumb.append(regionName).append("\t\t");
                }else {
                    finish();
                    closeActivityAnim();
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
