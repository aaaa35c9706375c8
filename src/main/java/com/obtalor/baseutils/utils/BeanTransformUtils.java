/*
 * Moves saved-search data between three shapes: local history rows (SearchHistoryDb), the list
 * item bean used by screens (MainSearchBean) and server records (SavedSearchBean). On the read
 * path, the get* methods load rows through SearchHistoryDbUtils and hand them to
 * createHistorySearchBean. That method appends one bean per row to the caller's list and sorts the
 * whole list. On the write path, a MainSearchBean or an array of server records becomes
 * SearchHistoryDb rows, which go to SearchHistoryDbUtils.addSearchHistory together with their area
 * lists. savedSearchBeanToMainSearchBean converts a server record straight to a bean without
 * touching the database. Titles come from the area list through SuburbUtils.getTitle when the list
 * is non-empty.
 */
package com.obtalor.baseutils.utils;

import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.bean.HomePageSearchHouseBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SavedSearchBean;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserDataHelper;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeanTransformUtils {

    /*
     * History to MainSearchBean
     * */
    public static void createHistorySearchBean(List<MainSearchBean> list, List<SearchHistoryDb> searchDbs) {
        // A null argument makes this a no-op. The list is appended to and never cleared, so
        // entries already in it are kept and sorted together with the new ones.
        if (searchDbs == null || list == null) {
            return;
        }
        for (SearchHistoryDb searchDb : searchDbs) {
            MainSearchBean searchBean = new MainSearchBean();
            searchBean.setItemType(1);
            // Collected rows are tagged "saved" and all other rows "history", whatever their
            // history type.
            if (searchDb.isCollect()) {
                searchBean.setType("saved");
            } else {
                searchBean.setType("history");
            }
            searchBean.setTypeId(searchDb.getTypeId());
            searchBean.setFilter(searchDb.getFilter());
            searchBean.setFilterPriceLabel(searchDb.getFilterPriceLabel());
            searchBean.setFilterCategoryLabel(searchDb.getFilterCategoryLabel());
            // The category id is copied only for history type "3". The extension JSON is parsed
            // into a HomePageSearchHouseBean only for type "8", while the raw extension string is
            // copied for every row further down.
            if (TextUtils.equals(searchDb.getHistoryType(), "3")) {
                searchBean.setCategoryId(searchDb.getCategoryId());
            }
            if (TextUtils.equals(searchDb.getHistoryType(), "8")) {
                searchBean.setExtensionBean(HouGardenHttpUtils.getBean(searchDb.getExtension(), HomePageSearchHouseBean.class, false));
            }
            searchBean.setSold(searchDb.getSold());
            searchBean.setMarketTime(searchDb.getMarketTime());
            searchBean.setNewHouse(searchDb.getNewHouse());
            searchBean.setPushStatus(searchDb.getPushStatus());
            searchBean.setKeywords(searchDb.getKeywords());
            searchBean.setOpenDay(searchDb.getOpenDay());
            searchBean.setSurrounding(searchDb.getSurrounding());
            searchBean.setExcludeNewHomes(searchDb.getExcludeNewHomes());
            searchBean.setExtTab(searchDb.getExtTab());
            searchBean.setNewHomes(searchDb.getNewHomes());

            searchBean.setLat(searchDb.getLat());
            searchBean.setLng(searchDb.getLng());
            searchBean.setZoom(searchDb.getZoom());
            searchBean.setRect(searchDb.getRect());
            // The areas are read from the database by row id, one lookup per history row.
            searchBean.setList(SearchHistoryDbUtils.getSearchHistoryAreaList(searchDb.getId()));
            searchBean.setDbId(searchDb.getId());
            searchBean.setServerId(searchDb.getServerId());
            searchBean.setSortTime(searchDb.getSortTime());
            searchBean.setHistoryType(searchDb.getHistoryType());
            searchBean.setSearchType(searchDb.getSearchType());
            // The show type is filled from the stored search type, because the row is not read for
            // a separate show-type value.
            searchBean.setShowType(searchDb.getSearchType());
            searchBean.setListTime(searchDb.getListTime());
            searchBean.setListTimeNewNum(searchDb.getListTimeNewNum());
            searchBean.setListTimeNewNumDate(searchDb.getListTimeNewNumDate());
            searchBean.setExtension(searchDb.getExtension());
            searchBean.setCover(searchDb.getCover());

            String strTitle = SuburbUtils.getTitle(searchBean.getList(), false);

            // The generated title is used only for collected rows with a non-empty area list and a
            // non-empty generated title. For example, a saved row with two areas gets a title
            // built from its areas, while a plain history row always keeps its stored title.
            if (searchDb.isCollect() && !TextUtils.isEmpty(strTitle) && searchBean.getList() != null && !searchBean.getList().isEmpty()) {
                searchBean.setTitle(strTitle);//自动适配的title
            } else {
                searchBean.setTitle(searchDb.getTitle());
            }
            list.add(searchBean);
        }
        // Collections.sort uses MainSearchBean's own natural ordering, so that ordering decides
        // how the list is shown.
        Collections.sort(list);
    }

    /**
     * Loads every history row and adds them to the caller's list.
     */
    public static void getHistorySearch(List<MainSearchBean> list) {
        List<SearchHistoryDb> searchDbs = SearchHistoryDbUtils.getSearchHistoryDbs();
        createHistorySearchBean(list, searchDbs);
        Collections.sort(list);
    }

    @Deprecated
    public static void getHistorySearchForHome(List<MainSearchBean> list, String bottomType) {
        List<SearchHistoryDb> searchDbs = SearchHistoryDbUtils.getSearchHistoryDbs();
        List<SearchHistoryDb> resultDbs = new ArrayList<>();
        for (SearchHistoryDb searchDb : searchDbs) {
            // Once 10 rows are collected, the rest are skipped; the loop still runs to the end but
            // adds nothing. Each pass adds at most one row, so the cap cannot be overshot.
            if (resultDbs.size() >= 10) {
                continue;
            }
            // Type "8" rows are kept on every tab, but only when their extension parses to a
            // non-null bean. The continue makes sure they never reach the tab checks below, so
            // they cannot be added twice.
            if (TextUtils.equals(searchDb.getHistoryType(), "8")) {
                HomePageSearchHouseBean extensionBean = HouGardenHttpUtils.getBean(searchDb.getExtension(), HomePageSearchHouseBean.class, false);
                if (extensionBean == null) {
                    continue;
                } else {
                    resultDbs.add(searchDb);
                    continue;
                }
            }

            //住宅
            if (TextUtils.equals(bottomType, "residential")) {
                // On the residential tab a row is accepted if it has history type "0" with type id
                // "1", "5" or "-99"; any history type "3", "4", "5" or "6"; or type id "2", "3",
                // "4", "6" or "7". The else-if chain adds it once at most.
                if (TextUtils.equals(searchDb.getHistoryType(), "0")
                        && (TextUtils.equals(searchDb.getTypeId(), "1")
                        || TextUtils.equals(searchDb.getTypeId(), "5")
                        || TextUtils.equals(searchDb.getTypeId(), "-99")
                )) {
                    resultDbs.add(searchDb);
                } else if (TextUtils.equals(searchDb.getHistoryType(), "3")) {
                    resultDbs.add(searchDb);
                } else if (TextUtils.equals(searchDb.getHistoryType(), "4")
                        || TextUtils.equals(searchDb.getHistoryType(), "5")
                        || TextUtils.equals(searchDb.getHistoryType(), "6")) {
                    resultDbs.add(searchDb);
                } else if (TextUtils.equals(searchDb.getTypeId(), "4")
                        || TextUtils.equals(searchDb.getTypeId(), "2")
                        || TextUtils.equals(searchDb.getTypeId(), "6")
                ) {
                    resultDbs.add(searchDb);
                } else if (TextUtils.equals(searchDb.getTypeId(), "3")
                        || TextUtils.equals(searchDb.getTypeId(), "7")
                ) {
                    resultDbs.add(searchDb);
                }
            }
            //新盘
            if (TextUtils.equals(bottomType, "new_homes")
                    && (TextUtils.equals(searchDb.getHistoryType(), "4")
                    || TextUtils.equals(searchDb.getHistoryType(), "5")
                    || TextUtils.equals(searchDb.getHistoryType(), "6"))
            ) {
                resultDbs.add(searchDb);
            }
            //商铺商业
            if (TextUtils.equals(bottomType, "commercial")
                    && (TextUtils.equals(searchDb.getTypeId(), "4")
                    || TextUtils.equals(searchDb.getTypeId(), "2")
                    || TextUtils.equals(searchDb.getTypeId(), "6")
            )
            ) {
                resultDbs.add(searchDb);
            }
        }
        createHistorySearchBean(list, resultDbs);
        Collections.sort(list);
    }

    /**
     * Same as getHistorySearch, but reads the rows returned by getSearchSavedDbs.
     */
    public static void getSaveHistorySearch(List<MainSearchBean> list) {
        List<SearchHistoryDb> searchDbs = SearchHistoryDbUtils.getSearchSavedDbs();
        createHistorySearchBean(list, searchDbs);
        Collections.sort(list);
    }

    /**
     * save main search bean to local db
     */
    public static void mainSearchBeanToSearchHistoryDbSave(MainSearchBean searchBean) {
        // Each string field is copied only when non-empty, so unset fields keep the
        // SearchHistoryDb defaults. Neither the collect flag nor the server id is set here.
        if (searchBean == null) {
            return;
        }
        SearchHistoryDb searchDb = new SearchHistoryDb();
        if (!TextUtils.isEmpty(searchBean.getTitle())) {
            searchDb.setTitle(searchBean.getTitle());
        }
        if (!TextUtils.isEmpty(searchBean.getHistoryType())) {
            searchDb.setHistoryType(searchBean.getHistoryType());
        }
        if (!TextUtils.isEmpty(searchBean.getTypeId())) {
            searchDb.setTypeId(searchBean.getTypeId());
        }
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            searchDb.setPrice(searchBean.getPrice());
        }
        if (!TextUtils.isEmpty(searchBean.getBathrooms())) {
            searchDb.setBathrooms(searchBean.getBathrooms());
        }
        if (!TextUtils.isEmpty(searchBean.getBedrooms())) {
            searchDb.setBedrooms(searchBean.getBedrooms());
        }

        if (!TextUtils.isEmpty(searchBean.getCarspaces())) {
            searchDb.setCarspaces(searchBean.getCarspaces());
        }
        if (!TextUtils.isEmpty(searchBean.getCategoryId())) {
            searchDb.setCategoryId(searchBean.getCategoryId());
        }
        if (!TextUtils.isEmpty(searchBean.getCategoryName())) {
            searchDb.setCategoryName(searchBean.getCategoryName());
        }
        if (!TextUtils.isEmpty(searchBean.getNewHouse())) {
            searchDb.setNewHouse(searchBean.getNewHouse());
        }
        if (!TextUtils.isEmpty(searchBean.getOpenDay())) {
            searchDb.setOpenDay(searchBean.getOpenDay());
        }
        if (!TextUtils.isEmpty(searchBean.getSurrounding())) {
            searchDb.setSurrounding(searchBean.getSurrounding());
        }

        if (!TextUtils.isEmpty(searchBean.getPushStatus())) {
            searchDb.setPushStatus(searchBean.getPushStatus());
        }
        if (!TextUtils.isEmpty(searchBean.getLat())) {
            searchDb.setLat(searchBean.getLat());
        }

        if (!TextUtils.isEmpty(searchBean.getLng())) {
            searchDb.setLng(searchBean.getLng());
        }

        if (!TextUtils.isEmpty(searchBean.getZoom())) {
            searchDb.setZoom(searchBean.getZoom());
        }

        if (!TextUtils.isEmpty(searchBean.getRect())) {
            searchDb.setRect(searchBean.getRect());
        }
        if (!TextUtils.isEmpty(searchBean.getSold())) {
            searchDb.setSold(searchBean.getSold());
        }
        if (!TextUtils.isEmpty(searchBean.getKeywords())) {
            searchDb.setKeywords(searchBean.getKeywords());
        }
        if (!TextUtils.isEmpty(searchBean.getLandArea())) {
            searchDb.setLandArea(searchBean.getLandArea());
        }
        if (!TextUtils.isEmpty(searchBean.getFloorArea())) {
            searchDb.setFloorArea(searchBean.getFloorArea());
        }
        if (!TextUtils.isEmpty(searchBean.getCategorySubId())) {
            searchDb.setCategorySubId(searchBean.getCategorySubId());
        }
        if (!TextUtils.isEmpty(searchBean.getExtTab())) {
            searchDb.setExtTab(searchBean.getExtTab());
        }
        if (!TextUtils.isEmpty(searchBean.getExcludeNewHomes())) {
            searchDb.setExcludeNewHomes(searchBean.getExcludeNewHomes());
        }
        if (!TextUtils.isEmpty(searchBean.getFilter())) {
            searchDb.setFilter(searchBean.getFilter());
        }
        if (!TextUtils.isEmpty(searchBean.getFilterPriceLabel())) {
            searchDb.setFilterPriceLabel(searchBean.getFilterPriceLabel());
        }
        if (!TextUtils.isEmpty(searchBean.getFilterCategoryLabel())) {
            searchDb.setFilterCategoryLabel(searchBean.getFilterCategoryLabel());
        }
        // The area list is passed apart from the row. Only when the insert reports success is the
        // generated id written back, so the caller's bean then points at the stored row; on
        // failure its dbId is left as it was.
        if (SearchHistoryDbUtils.addSearchHistory(searchDb, searchBean.getList())) {
            searchBean.setDbId(searchDb.getId());//传递数据库生成的ID
        }
    }

    /**
     * savedSearchBean must be non-null, and its locations are iterated, so a null location list
     * would throw.
     */
    public static MainSearchBean savedSearchBeanToMainSearchBean(SavedSearchBean savedSearchBean) {
        MainSearchBean mainSearchBean = new MainSearchBean();
        // The type is "saved", with the server id attached, only when a user is logged in and owns
        // the record. Otherwise the bean becomes a plain "history" entry without a server id.
        if (UserConfig.isLogin() && TextUtils.equals(savedSearchBean.getUser_id(), UserDataHelper.getUserData().getId())) {
            mainSearchBean.setType("saved");
            mainSearchBean.setServerId(savedSearchBean.getId());//传递服务器ID
        } else {
            mainSearchBean.setType("history");
        }
        // A project record gets history type "5" if it is a land home and "4" otherwise, with type
        // id "1". Non-project records keep their server type id under history type "0".
        if (savedSearchBean.isIs_project()) {//是否新盘
            mainSearchBean.setHistoryType(savedSearchBean.isIs_land_home() ? "5" : "4");
            mainSearchBean.setTypeId("1");
        } else {
            mainSearchBean.setTypeId(savedSearchBean.getType_id());
            mainSearchBean.setHistoryType("0");
        }
        mainSearchBean.setCover(savedSearchBean.getCover());// 封面

        // The server description is stored as the keywords.
        mainSearchBean.setKeywords(savedSearchBean.getDescription());
        mainSearchBean.setFilter(savedSearchBean.getFilter());//备份filter
        mainSearchBean.setFilterPriceLabel(savedSearchBean.getPrice_content());//filter price 标签
        mainSearchBean.setFilterCategoryLabel(savedSearchBean.getCategory_content());//filter type 标签

        try {
            // Boolean.parseBoolean does not throw. A flag becomes "1" only for a case-insensitive
            // "true" and is otherwise left unset: "TRUE" gives "1", while "1" or "yes" leave it
            // unset.
            if (!TextUtils.isEmpty(savedSearchBean.getNew_house()) && Boolean.parseBoolean(savedSearchBean.getNew_house())) {
                mainSearchBean.setNewHouse("1");
            }
            if (!TextUtils.isEmpty(savedSearchBean.getOpen_day()) && Boolean.parseBoolean(savedSearchBean.getOpen_day())) {
                mainSearchBean.setOpenDay("1");
            }
            if (!TextUtils.isEmpty(savedSearchBean.getSurrounding()) && Boolean.parseBoolean(savedSearchBean.getSurrounding())) {
                mainSearchBean.setSurrounding("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The push status is always set explicitly, "1" or "0", from the notify flag.
        if (savedSearchBean.isNotify()) {
            mainSearchBean.setPushStatus("1");
        } else {
            mainSearchBean.setPushStatus("0");
        }

        mainSearchBean.setListTime(savedSearchBean.getList_time());//时间区间
        mainSearchBean.setLat(savedSearchBean.getLat());
        mainSearchBean.setLng(savedSearchBean.getLng());
        mainSearchBean.setZoom(savedSearchBean.getZoom());
        mainSearchBean.setRect(savedSearchBean.getRect());
        mainSearchBean.setListTimeNewNum(savedSearchBean.getNum());
        mainSearchBean.setSort(savedSearchBean.getSort());
        mainSearchBean.setSimilarHouseId(savedSearchBean.getSimilar_house_id());
        mainSearchBean.setShowType(savedSearchBean.getShow_type());

        for (SuburbBean suburbBean : savedSearchBean.getLocations()) {
            SearchAreaDb areaDb = new SearchAreaDb();
            areaDb.setLng(suburbBean.getLng());
            areaDb.setLat(suburbBean.getLat());
            areaDb.setLabel(suburbBean.getLabel());
            areaDb.setLevel(suburbBean.getLevel());
            areaDb.setAreaId(suburbBean.getId());
            mainSearchBean.getList().add(areaDb);
        }
        // The name is compared with the localized current-location string. On a match an area with
        // level "location" is added, so the generated title includes it.
        if (TextUtils.equals(savedSearchBean.getName(), BaseApplication.getResString(R.string.change_region_current_location))) {
            // a search named after the current location gets a location area entry
            SearchAreaDb locationDb = new SearchAreaDb();
            locationDb.setLabel(BaseApplication.getResString(R.string.change_region_current_location));
            locationDb.setLevel("location");
            mainSearchBean.getList().add(locationDb);
        }

        String strTitle = SuburbUtils.getTitle(mainSearchBean.getList(), false);

        // Unlike createHistorySearchBean, this uses the generated title whenever the area list is
        // non-empty, even if that title is empty. The server name is used only when there are no
        // areas.
        if (mainSearchBean.getList() != null && !mainSearchBean.getList().isEmpty()) {
            mainSearchBean.setTitle(strTitle);//自动适配的title
        } else {
            mainSearchBean.setTitle(savedSearchBean.getName());
        }
        return mainSearchBean;
    }

    /**
     * A null array is ignored. Every record is stored as a collected row carrying its server id,
     * and each one is written through its own addSearchHistory call whose result is not checked.
     */
    public static void savedSearchBeansToSearchHistoryDbSave(SavedSearchBean[] savedSearchBeans) {
        if (savedSearchBeans == null) {
            return;
        }
        for (SavedSearchBean savedSearchBean : savedSearchBeans) {
            SearchHistoryDb searchDb = new SearchHistoryDb();
            searchDb.setTitle(savedSearchBean.getName());
            searchDb.setCollect(true);
            // Project records get type id "0" here, whereas savedSearchBeanToMainSearchBean uses
            // "1". The new-house flag is not copied into the row.
            if (savedSearchBean.isIs_project()) {//是否新盘
                searchDb.setHistoryType(savedSearchBean.isIs_land_home() ? "5" : "4");
                searchDb.setTypeId("0");
            } else {
                searchDb.setTypeId(savedSearchBean.getType_id());
                searchDb.setHistoryType("0");
            }
            searchDb.setFilter(savedSearchBean.getFilter());//备份filter
            searchDb.setFilterPriceLabel(savedSearchBean.getPrice_content());//filter price 标签
            searchDb.setFilterCategoryLabel(savedSearchBean.getCategory_content());//filter type 标签

            try {
                // These flags become "1" only for a case-insensitive "true" and stay unset
                // otherwise.
                if (!TextUtils.isEmpty(savedSearchBean.getOpen_day()) && Boolean.parseBoolean(savedSearchBean.getOpen_day())) {
                    searchDb.setOpenDay("1");
                }
                if (!TextUtils.isEmpty(savedSearchBean.getSurrounding()) && Boolean.parseBoolean(savedSearchBean.getSurrounding())) {
                    searchDb.setSurrounding("1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (savedSearchBean.isNotify()) {
                searchDb.setPushStatus("1");
            } else {
                searchDb.setPushStatus("0");
            }
            searchDb.setLat(savedSearchBean.getLat());
            searchDb.setLng(savedSearchBean.getLng());
            searchDb.setZoom(savedSearchBean.getZoom());
            searchDb.setRect(savedSearchBean.getRect());
            List<SearchAreaDb> areaDbs = new ArrayList<>();
            for (SuburbBean suburbBean : savedSearchBean.getLocations()) {
                SearchAreaDb areaDb = new SearchAreaDb();
                areaDb.setLng(suburbBean.getLng());
                areaDb.setLat(suburbBean.getLat());
                areaDb.setLabel(suburbBean.getLabel());
                areaDb.setLevel(suburbBean.getLevel());
                areaDb.setAreaId(suburbBean.getId());
                areaDbs.add(areaDb);
            }
            // Same current-location rule as in savedSearchBeanToMainSearchBean, applied to the
            // list of areas to be stored.
            if (TextUtils.equals(savedSearchBean.getName(), BaseApplication.getResString(R.string.change_region_current_location))) {
                // a search named after the current location gets a location area entry
                SearchAreaDb locationDb = new SearchAreaDb();
                locationDb.setLabel(BaseApplication.getResString(R.string.change_region_current_location));
                locationDb.setLevel("location");
                areaDbs.add(locationDb);
            }
            searchDb.setServerId(savedSearchBean.getId());//传递服务器ID
            SearchHistoryDbUtils.addSearchHistory(searchDb, areaDbs);
        }
    }
}
