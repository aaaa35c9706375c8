/*
 * Turns a link's type name and its underscore-joined key/value segment into a MainSearchBean that
 * describes a listing search. houseListUrlAnalysis first picks the type id, home tag and history
 * type from the type name, then reads flags and values out of the split segment. For filter and
 * description it falls back to the full URL's query parameters. It then builds an area list
 * through idsToArea and resolves the title last, from string resources or SuburbUtils.
 */
package com.obtalor.baseutils.utils;

import _COROUTINE.KeyValueLists;

import android.net.Uri;
import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicLinksUtils {

    private String[] splitKeys = {
            "in", "district", "region", "is", "bed", "bath", "car", "rect", "center"};
    private String[] boolKeys = {"new", "openhome", "surround"};

    /**
     * Returns null when urlType or urlKeyValues is empty, or when urlType matches none of the nine
     * names below. url must not be null, because it is read with contains and parsed before any
     * check. The history type set in a branch here survives only if the early return for the
     * all-country slug is taken; otherwise it is reset to "0" further down.
     */
    public static MainSearchBean houseListUrlAnalysis(String urlType, String urlKeyValues, String url) {

        if (TextUtils.isEmpty(urlKeyValues) || TextUtils.isEmpty(urlType)) {
            return null;
        }
        MainSearchBean mainSearchBean = new MainSearchBean();
        //houseListBuy
        if (TextUtils.equals(urlType, "houseListBuy")) {
            mainSearchBean.setTypeId("1");
            mainSearchBean.setHomeTags("residential");
            mainSearchBean.setHistoryType("0");
        }
        //houseListRent
        else if (TextUtils.equals(urlType, "houseListRent")) {
            mainSearchBean.setTypeId("5");
            mainSearchBean.setHomeTags("residential");
            mainSearchBean.setHistoryType("0");
        }
        //houseListSold
        else if (TextUtils.equals(urlType, "houseListSold")) {
            mainSearchBean.setTypeId("-99");
            mainSearchBean.setHomeTags("residential");
            mainSearchBean.setHistoryType("0");
        }
        //newDevelopmentList
        else if (TextUtils.equals(urlType, "newDevelopmentList")) {
            // newDevelopmentList and newHomesList get identical values here; only
            // newDevelopmentList is checked again later for isLandHome.
            mainSearchBean.setTypeId("1");
            mainSearchBean.setHomeTags("new_homes");
            mainSearchBean.setHistoryType("4");
        }
        //newHomesList
        else if (TextUtils.equals(urlType, "newHomesList")) {
            mainSearchBean.setTypeId("1");
            mainSearchBean.setHomeTags("new_homes");
            mainSearchBean.setHistoryType("4");
        }
        //commercialListBuy
        else if (TextUtils.equals(urlType, "commercialListBuy")) {
            mainSearchBean.setTypeId("2");
            mainSearchBean.setHomeTags("commercial");
            mainSearchBean.setHistoryType("0");
        }
        //commercialListRent
        else if (TextUtils.equals(urlType, "commercialListRent")) {
            mainSearchBean.setTypeId("6");
            mainSearchBean.setHomeTags("commercial");
            mainSearchBean.setHistoryType("0");
        }
        //businessesListBuy 没有rent
        else if (TextUtils.equals(urlType, "businessesListBuy")) {
            mainSearchBean.setTypeId("4");
            mainSearchBean.setHomeTags("commercial");
            mainSearchBean.setHistoryType("0");
        }
        //houseListRural 没有rent
        else if (TextUtils.equals(urlType, "houseListRural")) {
            mainSearchBean.setTypeId("3");
            mainSearchBean.setHomeTags("farm");
            mainSearchBean.setHistoryType("0");
        }
        //不是以上几种情况 直接返回null
        else {
            return null;
        }
        // This is a plain substring test on the whole URL, so the tip flag is set wherever that
        // text appears, in the query or in the path.
        if (url.contains("seeListingTip=1")){
            mainSearchBean.setShowWebSavedSearchTips(true);
        }
        // The URL is parsed once so that the filter and description fallbacks can read its query
        // parameters.
        Uri uri = Uri.parse(url);
        //根据下划线拆分
        List<String> resKeyValues = Arrays.asList(urlKeyValues.split("_"));
        if (resKeyValues.contains("new")) {
            mainSearchBean.setNewHouse("1");
        }
        if (resKeyValues.contains("newHomes")) {
            mainSearchBean.setNewHomes("1");
        }
        if (resKeyValues.contains("surround")) {
            mainSearchBean.setSurrounding("1");
        }
        // Only for newDevelopmentList, an isLandHome value of "1" switches the history type to
        // "5"; any other value keeps "4".
        if (TextUtils.equals(urlType, "newDevelopmentList")) {
            if (resKeyValues.contains("isLandHome")) {
                String isLandHomeValue = (String) KeyValueLists.elementAfter("isLandHome", 1, resKeyValues);
                mainSearchBean.setHistoryType(TextUtils.equals(isLandHomeValue, "1") ? "5" : "4");
            }
        }
        // A filter value in the segment takes precedence, and the query parameter is used only
        // when the segment lacks the key and the parameter is non-empty.
        if (resKeyValues.contains("filter")) {
            String filterValue = (String) KeyValueLists.elementAfter("filter", 1, resKeyValues);
            mainSearchBean.setFilter(filterValue);
        } else {
            if (!TextUtils.isEmpty(uri.getQueryParameter("filter"))){
                mainSearchBean.setFilter(uri.getQueryParameter("filter"));
            }
        }
        //url中description的值
        if (resKeyValues.contains("description")) {
            // The description value becomes the search keywords, with the same precedence as
            // filter: the segment first, then the query parameter.
            String description = (String) KeyValueLists.elementAfter("description", 1, resKeyValues);
            mainSearchBean.setKeywords(description);
        } else {
            if (!TextUtils.isEmpty(uri.getQueryParameter("description"))){
                mainSearchBean.setKeywords(uri.getQueryParameter("description"));
            }
        }

        // houseList extTab

        if (resKeyValues.contains("extTab")) {
            String extTab = (String) KeyValueLists.elementAfter("extTab", 1, resKeyValues);
            // An empty extTab value leaves the bean's extTab unchanged.
            if (!TextUtils.isEmpty(extTab)) {
                mainSearchBean.setExtTab(extTab);
            }
        }

        // This is a substring test on the raw segment rather than an element match. The early
        // return skips the area list, the search type and the history-type reset.
        if (urlKeyValues.contains("all-new-zealand")) {
            mainSearchBean.setTitle(BaseApplication.getResString(R.string.new_developments_all_nz));
            return mainSearchBean;
        }

        // Suburb, district and region entries are appended to one list in that order, so a single
        // link can combine several levels.
        ArrayList<SearchAreaDb> list = new ArrayList<>();
        if (resKeyValues.contains("suburb")) {
            String suburbValue = (String) KeyValueLists.elementAfter("suburb", 1, resKeyValues);
            if (!TextUtils.isEmpty(suburbValue)) {
                // Each comma-separated entry becomes one SearchAreaDb tagged with this level.
                idsToArea(list, suburbValue.split(","), "suburb");

            }
        }
        if (resKeyValues.contains("district")) {
            String districtValue = (String) KeyValueLists.elementAfter("district", 1, resKeyValues);
            if (!TextUtils.isEmpty(districtValue)) {
                idsToArea(list, districtValue.split(","), "district");
            }
        }
        if (resKeyValues.contains("region")) {
            String regionValue = (String) KeyValueLists.elementAfter("region", 1, resKeyValues);
            if (!TextUtils.isEmpty(regionValue)) {
                idsToArea(list, regionValue.split(","), "region");
            }
        }

        mainSearchBean.setList(list);
        mainSearchBean.setSearchType("list");
        mainSearchBean.setHistoryType("0");

        // When no area was parsed, the all-country title is used, the same as for the all-country
        // slug.
        if (list.isEmpty()) {
            mainSearchBean.setTitle(BaseApplication.getResString(R.string.new_developments_all_nz));
        } else {
            String title = SuburbUtils.getTitle(list);
            // A literal "null" string is treated like an empty title, and both fall back to the
            // undefined text.
            if (TextUtils.isEmpty(title) || TextUtils.equals(title, "null")) {
                title = BaseApplication.getResString(R.string.undefined);
            }
            mainSearchBean.setTitle(title);
        }
        return mainSearchBean;
    }

    /**
     * Appends to the caller's list rather than returning a new one. It does nothing if the list,
     * ids or level is missing, and it skips empty entries.
     */
    public static void idsToArea(List<SearchAreaDb> list, String[] ids, String level) {
        if (list == null || ids == null || ids.length == 0 || TextUtils.isEmpty(level)) {
            return;
        }
        for (String str : ids) {
            // the last dash-separated part is the area id, the rest is the label
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            SearchAreaDb searchAreaDb = new SearchAreaDb();
            searchAreaDb.setLevel(level);
            String[] split = str.split("-");
            // Example: "ponsonby-auckland-123" splits into three parts, so the id is "123". An
            // entry with no dash, such as "123", is its own id and gets no label.
            if (split.length > 1) {
                searchAreaDb.setAreaId(split[split.length - 1]);
            } else {
                searchAreaDb.setAreaId(str);
            }
            if (split.length >= 2) {
                // The label removes every occurrence of "-" plus the id, not only the last one.
                // For example, "a-1-b-1" has id "1" and gets the label "a-b".
                searchAreaDb.setLabel(str.replace("-" + (!TextUtils.isEmpty(searchAreaDb.getAreaId()) ? searchAreaDb.getAreaId() : ""), ""));
            }
            list.add(searchAreaDb);

        }
    }
}
