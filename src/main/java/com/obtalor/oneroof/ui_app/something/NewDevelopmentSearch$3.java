package com.obtalor.oneroof.ui_app.something;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HomePageSearchBean;
import com.obtalor.baseutils.bean.HomePageSearchGroupBean;
import com.obtalor.baseutils.bean.HomePageSearchSuburbBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * Fills the suburb list from a search reply.
 */
class NewDevelopmentSearch$3 implements HttpListener {
    final NewDevelopmentSearch activity;
    NewDevelopmentSearch$3(NewDevelopmentSearch activity){
        super();
        this.activity = activity;
    }

    @Override
    public void HttpFail(int code) {
    }

    @Override
    public void HttpSucceed(int code, String url, Headers headers, Object results) {
        HomePageSearchGroupBean bean = (HomePageSearchGroupBean)results;
        if (bean == null) {
            return;
        }
        // The list is rebuilt from scratch: one location header (type 1), then one type 2 row per
        // location. With no locations the list ends up empty.
        NewDevelopmentSearch.getSuburbItems(activity).clear();
        if (bean.getLocations() != null && !bean.getLocations().isEmpty()) {
            HomePageSearchBean groupBean = new HomePageSearchBean();
            groupBean.setItemType(1);
            groupBean.setTitle(BaseApplication.getResString(R.string.house_info_search_location));
            NewDevelopmentSearch.getSuburbItems(activity).add(groupBean);
            for (HomePageSearchSuburbBean subBean : bean.getLocations()) {
                HomePageSearchBean sub = new HomePageSearchBean();
                sub.setItemType(2);
                sub.setData(subBean);
                NewDevelopmentSearch.getSuburbItems(activity).add(sub);
            }
        }
        // The adapter gets the current tags so rows for chosen areas can be marked.
        NewDevelopmentSearch.getSuburbAdapter(activity).notify(NewDevelopmentSearch.getSearchInput(activity).getTags());
    }
}
