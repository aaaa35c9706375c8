/*
 * Wraps LitePal reads and writes for search history: SearchHistoryDb rows, their SearchAreaDb
 * children linked by searchHistoryId, and a capped list of recent areas in AreaHistoryDb. New
 * searches go through addSearchHistory. It normalizes null filters to empty strings and looks for
 * an identical non-removed row, then either refreshes that row or saves a new one and attaches the
 * area rows. Most other methods set a few fields on a blank instance and call update(id), so only
 * those columns change. Deletions remove the area rows first, keyed by the history row's id, then
 * the history rows.
 */
package com.obtalor.baseutils.db;

import android.text.TextUtils;

import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.SuburbUtils;

import java.util.List;

import org.litepal.LitePal;

public class SearchHistoryDbUtils {
    /**
     * Cap on AreaHistoryDb rows kept by addSearchArea: with 20 stored, adding a new areaId first
     * deletes one existing row, so the count stays at 20.
     */
    private static final int SearchAreaHistoryMaxNum = 20;

    /**
     * 添加地区搜索记录
     * @param searchAreaDb
     */
    public static void addSearchArea(SearchAreaDb searchAreaDb) {
        if (searchAreaDb == null) {
            return;
        }
        // The whole stored list is loaded for this check. An areaId that is already present is
        // ignored, so repeating an area neither duplicates it nor moves it.
        List<AreaHistoryDb> searchAreaDbs = getSearchAreaDbs();
        if (searchAreaDbs != null && !searchAreaDbs.isEmpty()) {
            for (AreaHistoryDb areaHistoryDb : searchAreaDbs) {
                if (TextUtils.equals(areaHistoryDb.getAreaId(), searchAreaDb.getAreaId())) {
                    return;
                }
            }
        }
        // At the cap of 20, the entry findFirst returns makes room, and every row sharing its
        // areaId is deleted along with it.
        if (searchAreaDbs != null && searchAreaDbs.size() >= SearchAreaHistoryMaxNum) {
            AreaHistoryDb areaHistoryDb = LitePal.findFirst(AreaHistoryDb.class);
            LitePal.deleteAll(AreaHistoryDb.class, "areaId = ?", areaHistoryDb.getAreaId());
        }
        // Only areaId, lng, lat, label and level are copied into a new history row; the incoming
        // SearchAreaDb itself is not saved here.
        AreaHistoryDb areaHistoryDb = new AreaHistoryDb();
        areaHistoryDb.setAreaId(searchAreaDb.getAreaId());
        areaHistoryDb.setLng(searchAreaDb.getLng());
        areaHistoryDb.setLat(searchAreaDb.getLat());
        areaHistoryDb.setLabel(searchAreaDb.getLabel());
        areaHistoryDb.setLevel(searchAreaDb.getLevel());
        areaHistoryDb.save();
    }

    public static boolean addSearchHistory(SearchHistoryDb searchHistoryDb, List<SearchAreaDb> searchAreaDbs) {
        return addSearchHistory(searchHistoryDb, searchAreaDbs, false);
    }

    /**
     * Returns true only when a new row was inserted. A null input, a search with newHomes "1", or
     * a match against an existing row all return false, the last after refreshing that row.
     */
    public static boolean addSearchHistory(SearchHistoryDb searchHistoryDb, List<SearchAreaDb> searchAreaDbs, boolean isClearSavedSearch) {
        if (searchHistoryDb == null) {
            return false;
        }
        if (TextUtils.equals(searchHistoryDb.getNewHomes(), "1")) {  //新房不做搜索记录
            return false;
        }
        // Stamped before the duplicate check, so both a refreshed row and a new one move to the
        // front of getSearchHistoryDbs.
        searchHistoryDb.setSortTime(DateUtils.getNowDateLong());

        // Normalizing first matters because TextUtils.equals(null, "") is false. Rows saved
        // through this path went through the same step, so a missing filter and an empty one
        // compare equal.
        searchHistoryDb = disposeEmpty(searchHistoryDb);
        // On a match, isExistSearchHistory copies the existing row's id into searchHistoryDb, so
        // update writes this object's fields onto that row. Its area rows are then replaced when a
        // list is given.
        if (isExistSearchHistory(searchHistoryDb, searchAreaDbs)) {
            searchHistoryDb.setListTime("");    //清空列表时间
            searchHistoryDb.setListTimeNewNum("");
            searchHistoryDb.setListTimeNewNumDate(DateUtils.getNowDateLong());
            searchHistoryDb.update(searchHistoryDb.getId());
            updateSearchAreaDb(searchHistoryDb.getId(), searchAreaDbs);
            return false;
        }
        searchHistoryDb.save();
        // save() has assigned the generated id to the object, and that id becomes searchHistoryId
        // for every area row below.
        long searchHistoryId = searchHistoryDb.getId();

        // A null list leaves the new search without area rows; an empty list reaches saveAll with
        // nothing to save.
        if (searchAreaDbs == null) {
            return true;
        }
        for (SearchAreaDb searchAreaDb : searchAreaDbs) {
            searchAreaDb.setSearchHistoryId(searchHistoryId);
        }
        LitePal.saveAll(searchAreaDbs);
        return true;
    }

    /**
     * 用户取消search
     * @param id
     * @param searchServerId
     */
    public static void cancelCollectSearchHistory(long id, String searchServerId) {
        // On a blank instance, update(id) writes only non-default fields, so false has to go
        // through setToDefault. The other columns of the row stay as they are, apart from the
        // refreshed sortTime.
        SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
        searchHistoryDb.setToDefault("isCollect");
        searchHistoryDb.setSortTime(DateUtils.getNowDateLong());
        searchHistoryDb.update(id);
        // HouseApi.delSearchHistory is called only when a server id is given; the local row is
        // updated either way.
        if (!TextUtils.isEmpty(searchServerId)) {
            HouseApi.delSearchHistory(0, searchServerId, null);
        }
    }

    /**
     * A null newTitle writes nothing, because the partial update skips null fields.
     */
    public static void changeCollectSearchHistoryName(long id, String newTitle) {
        SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
        searchHistoryDb.setTitle(newTitle);
        searchHistoryDb.update(id);
    }

    /**
     * Also bumps sortTime, which moves the row to the front of the history list.
     */
    public static void changeCollectSearchHistoryPush(long id, String pushStatus) {
        SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
        searchHistoryDb.setPushStatus(pushStatus);
        searchHistoryDb.setSortTime(DateUtils.getNowDateLong());
        searchHistoryDb.update(id);
    }

    /**
     * Area rows are removed while the collected rows still exist, because their ids come from
     * those rows. Afterwards every row with isCollect "1" is deleted.
     */
    public static void clearSavedSearch() {
        List<SearchHistoryDb> searchSavedDbs = getSearchSavedDbs();
        if (searchSavedDbs != null) {
            for (SearchHistoryDb searchHistoryDb : searchSavedDbs) {
                LitePal.deleteAll(SearchAreaDb.class, "searchHistoryId = ?", String.valueOf(searchHistoryDb.getId()));
            }
        }
        LitePal.deleteAll(SearchHistoryDb.class, "isCollect = ?", "1");
    }

    /**
     * 收藏搜索记录
     * @param id
     * @param searchServerId
     */
    public static void collectSearchHistory(long id, String searchServerId) {
        // Delegates with pushStatus "0", the same value as the column default.
        collectSearchHistory(id, searchServerId, "0");
    }

    /**
     * Hard delete, unlike removeSearchHistory: area rows keyed by this id go first, then the row
     * itself.
     */
    public static void delSearchHistory(long id) {
        LitePal.deleteAll(SearchAreaDb.class, "searchHistoryId = ?", String.valueOf(id));
        LitePal.delete(SearchHistoryDb.class, id);
    }

    /**
     * Replaces null with an empty string for every field that isExistSearchHistory compares, plus
     * listTime and listTimeNewNum. Title, categoryName, searchType and cover are left as they are.
     * It changes and returns the same instance.
     */
    private static SearchHistoryDb disposeEmpty(SearchHistoryDb searchHistoryDb) {
        if (TextUtils.isEmpty(searchHistoryDb.getBathrooms())) {
            searchHistoryDb.setBathrooms("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getBedrooms())) {
            searchHistoryDb.setBedrooms("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getCarspaces())) {
            searchHistoryDb.setCarspaces("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getCategoryId())) {
            searchHistoryDb.setCategoryId("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getTypeId())) {
            searchHistoryDb.setTypeId("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getPrice())) {
            searchHistoryDb.setPrice("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getOpenDay())) {
            searchHistoryDb.setOpenDay("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getNewHouse())) {
            searchHistoryDb.setNewHouse("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getMarketTime())) {
            searchHistoryDb.setMarketTime("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getSurrounding())) {
            searchHistoryDb.setSurrounding("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getSold())) {
            searchHistoryDb.setSold("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getLat())) {
            searchHistoryDb.setLat("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getLng())) {
            searchHistoryDb.setLng("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getZoom())) {
            searchHistoryDb.setZoom("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getRect())) {
            searchHistoryDb.setRect("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getHistoryType())) {
            searchHistoryDb.setHistoryType("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getNewHomes())) {
            searchHistoryDb.setNewHomes("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getExcludeNewHomes())) {
            searchHistoryDb.setExcludeNewHomes("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getKeywords())) {
            searchHistoryDb.setKeywords("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getFloorArea())) {
            searchHistoryDb.setFloorArea("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getLandArea())) {
            searchHistoryDb.setLandArea("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getCategorySubId())) {
            searchHistoryDb.setCategorySubId("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getFilter())) {
            searchHistoryDb.setFilter("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getListTime())) {
            searchHistoryDb.setListTime("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getListTimeNewNum())) {
            searchHistoryDb.setListTimeNewNum("");
        }
        if (TextUtils.isEmpty(searchHistoryDb.getExtension())) {
            searchHistoryDb.setExtension("");
        }
        return searchHistoryDb;
    }

    public static List<AreaHistoryDb> getSearchAreaDbs() {
        return LitePal.findAll(AreaHistoryDb.class);
    }

    public static List<SearchAreaDb> getSearchHistoryAreaList(long id) {
        return LitePal.where("searchHistoryId = ?", String.valueOf(id)).find(SearchAreaDb.class);
    }

    public static SearchHistoryDb getSearchHistoryDb(long id) {
        return LitePal.find(SearchHistoryDb.class, id);
    }

    /**
     * Returns only rows with historyRemove "0", newest sortTime first, at most 1000. A
     * soft-removed search, or one outside the 1000 newest, is never matched as a duplicate and is
     * saved again as a new row.
     */
    public static List<SearchHistoryDb> getSearchHistoryDbs() {
        return LitePal.where("historyRemove = ?", "0").limit(1000).order("sortTime desc").find(SearchHistoryDb.class);
    }

    public static int getSearchSavedCount() {
        return LitePal.where("isCollect = ?", "1").count(SearchHistoryDb.class);
    }

    /**
     * Saved and unsaved searches are told apart only by isCollect, "1" or "0".
     */
    public static List<SearchHistoryDb> getSearchSavedDbs() {
        return LitePal.where("isCollect = ?", "1").find(SearchHistoryDb.class);
    }

    public static List<SearchHistoryDb> getUnSearchSavedDbs() {
        return LitePal.where("isCollect = ?", "0").find(SearchHistoryDb.class);
    }

    /**
     * 判断入参的搜索记录在数据库中是否已存在
     * @param searchHistoryDb
     * @param searchAreaDbs
     * @return 如果存在，返回true，并赋予id
     */
    private static boolean isExistSearchHistory(SearchHistoryDb searchHistoryDb, List<SearchAreaDb> searchAreaDbs) {
        // Walks the candidates newest first and stops at the first full match, so when several
        // rows match, the most recently sorted one is reused.
        List<SearchHistoryDb> searchHistoryDbs = getSearchHistoryDbs();
        if (searchHistoryDbs == null || searchHistoryDbs.isEmpty() || searchHistoryDb == null) {
            return false;
        }
        for (SearchHistoryDb historyDb : searchHistoryDbs) {
            boolean contrast = TextUtils.equals(historyDb.getTypeId(), searchHistoryDb.getTypeId());
            contrast = contrast && TextUtils.equals(historyDb.getBedrooms(), searchHistoryDb.getBedrooms());
            contrast = contrast && TextUtils.equals(historyDb.getBathrooms(), searchHistoryDb.getBathrooms());
            contrast = contrast && TextUtils.equals(historyDb.getCarspaces(), searchHistoryDb.getCarspaces());
            contrast = contrast && TextUtils.equals(historyDb.getPrice(), searchHistoryDb.getPrice());
            contrast = contrast && TextUtils.equals(historyDb.getCategoryId(), searchHistoryDb.getCategoryId());
            contrast = contrast && TextUtils.equals(historyDb.getOpenDay(), searchHistoryDb.getOpenDay());
            contrast = contrast && TextUtils.equals(historyDb.getNewHouse(), searchHistoryDb.getNewHouse());
            contrast = contrast && TextUtils.equals(historyDb.getSurrounding(), searchHistoryDb.getSurrounding());
            contrast = contrast && TextUtils.equals(historyDb.getSold(), searchHistoryDb.getSold());
            contrast = contrast && TextUtils.equals(historyDb.getMarketTime(), searchHistoryDb.getMarketTime());
            contrast = contrast && TextUtils.equals(historyDb.getLat(), searchHistoryDb.getLat());
            contrast = contrast && TextUtils.equals(historyDb.getLng(), searchHistoryDb.getLng());
            contrast = contrast && TextUtils.equals(historyDb.getZoom(), searchHistoryDb.getZoom());
            contrast = contrast && TextUtils.equals(historyDb.getRect(), searchHistoryDb.getRect());
            // Area comparisons are skipped when searchAreaDbs is null, so a search without an area
            // list can match a row that has areas. Otherwise the ids from SuburbUtils.getSearchIds
            // are compared for each level, region through property, and the stored row's area rows
            // are reloaded for each level.
            contrast = contrast && (searchAreaDbs == null || TextUtils.equals(SuburbUtils.getSearchIds(searchAreaDbs, "region"),
                    SuburbUtils.getSearchIds(getSearchHistoryAreaList(historyDb.getId()), "region")));
            contrast = contrast && (searchAreaDbs == null || TextUtils.equals(SuburbUtils.getSearchIds(searchAreaDbs, "district"),
                    SuburbUtils.getSearchIds(getSearchHistoryAreaList(historyDb.getId()), "district")));
            contrast = contrast && (searchAreaDbs == null || TextUtils.equals(SuburbUtils.getSearchIds(searchAreaDbs, "suburb"),
                    SuburbUtils.getSearchIds(getSearchHistoryAreaList(historyDb.getId()), "suburb")));
            contrast = contrast && (searchAreaDbs == null || TextUtils.equals(SuburbUtils.getSearchIds(searchAreaDbs, "street"),
                    SuburbUtils.getSearchIds(getSearchHistoryAreaList(historyDb.getId()), "street")));
            contrast = contrast && (searchAreaDbs == null || TextUtils.equals(SuburbUtils.getSearchIds(searchAreaDbs, "property"),
                    SuburbUtils.getSearchIds(getSearchHistoryAreaList(historyDb.getId()), "property")));
            // The collect fields and title are not compared, so a saved search and an unsaved one
            // with the same filters count as the same record.
            contrast = contrast && TextUtils.equals(historyDb.getHistoryType(), searchHistoryDb.getHistoryType());
            contrast = contrast && TextUtils.equals(historyDb.getNewHomes(), searchHistoryDb.getNewHomes());
            contrast = contrast && TextUtils.equals(historyDb.getExcludeNewHomes(), searchHistoryDb.getExcludeNewHomes());
            contrast = contrast && TextUtils.equals(historyDb.getKeywords(), searchHistoryDb.getKeywords());
            contrast = contrast && TextUtils.equals(historyDb.getFloorArea(), searchHistoryDb.getFloorArea());
            contrast = contrast && TextUtils.equals(historyDb.getLandArea(), searchHistoryDb.getLandArea());
            contrast = contrast && TextUtils.equals(historyDb.getCategorySubId(), searchHistoryDb.getCategorySubId());
            contrast = contrast && TextUtils.equals(historyDb.getFilter(), searchHistoryDb.getFilter());
            contrast = contrast && TextUtils.equals(historyDb.getExtension(), searchHistoryDb.getExtension());
            if (contrast) {
                // The matched id is handed back through the argument; addSearchHistory relies on
                // it to update the existing row instead of inserting.
                searchHistoryDb.setId(historyDb.getId());
                return true;
            }
        }
        return false;
    }

    public static void removeSearchHistory(long id) {
        // Soft delete: only historyRemove changes, so the row, its area rows and any collected
        // state stay in the table.
        SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
        searchHistoryDb.setHistoryRemove("1");
        searchHistoryDb.update(id);
    }

    public static void updateCover(long id, String cover) {
        // Exceptions from the update are printed and swallowed, so a failed write keeps the old
        // cover and the caller is not told.
        try {
            SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
            searchHistoryDb.setCover(cover);
            searchHistoryDb.update(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list keeps the stored area rows, while an empty list deletes them all and saves none.
     * Existing rows for the id are removed before the new ones are attached, so the result
     * replaces the old set rather than merging with it.
     */
    public static void updateSearchAreaDb(long id, List<SearchAreaDb> searchAreaDbs) {
        if (searchAreaDbs == null) {
            return;
        }
        LitePal.deleteAll(SearchAreaDb.class, "searchHistoryId = ?", String.valueOf(id));
        for (SearchAreaDb searchAreaDb : searchAreaDbs) {
            searchAreaDb.setSearchHistoryId(id);
        }
        LitePal.saveAll(searchAreaDbs);
    }

    /**
     * Writes the edited search from MainSearchBean onto the row at getDbId(). Values skip
     * disposeEmpty, so a null from the bean leaves that column unchanged. Extension, floorArea,
     * landArea, categorySubId and historyType are not copied.
     */
    public static void updateSearchHistory(MainSearchBean mainSearchBean, boolean isArea) {
        if (mainSearchBean == null) {
            return;
        }
        if (TextUtils.equals(mainSearchBean.getNewHomes(), "1")) {  //新房不做搜索记录
            return;
        }
        SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
        searchHistoryDb.setTitle(mainSearchBean.getTitle());
        searchHistoryDb.setCarspaces(mainSearchBean.getCarspaces());
        searchHistoryDb.setBedrooms(mainSearchBean.getBedrooms());
        searchHistoryDb.setBathrooms(mainSearchBean.getBathrooms());
        searchHistoryDb.setTypeId(mainSearchBean.getTypeId());
        searchHistoryDb.setPrice(mainSearchBean.getPrice());
        searchHistoryDb.setCategoryId(mainSearchBean.getCategoryId());
        searchHistoryDb.setCategoryName(mainSearchBean.getCategoryName());
        searchHistoryDb.setMarketTime(mainSearchBean.getMarketTime());
        searchHistoryDb.setNewHouse(mainSearchBean.getNewHouse());
        searchHistoryDb.setOpenDay(mainSearchBean.getOpenDay());
        searchHistoryDb.setSurrounding(mainSearchBean.getSurrounding());
        searchHistoryDb.setSold(mainSearchBean.getSold());
        searchHistoryDb.setLat(mainSearchBean.getLat());
        searchHistoryDb.setLng(mainSearchBean.getLng());
        searchHistoryDb.setZoom(mainSearchBean.getZoom());
        searchHistoryDb.setRect(mainSearchBean.getRect());
        searchHistoryDb.setSearchType(mainSearchBean.getSearchType());
        searchHistoryDb.setSortTime(DateUtils.getNowDateLong());
        searchHistoryDb.setNewHomes(mainSearchBean.getNewHomes());
        searchHistoryDb.setExcludeNewHomes(mainSearchBean.getExcludeNewHomes());
        searchHistoryDb.setKeywords(mainSearchBean.getKeywords());
        searchHistoryDb.setFilter(mainSearchBean.getFilter());
        searchHistoryDb.update(mainSearchBean.getDbId());
        // Area rows are replaced only when isArea is true; otherwise the stored ones remain.
        if (isArea) {
            updateSearchAreaDb(mainSearchBean.getDbId(), mainSearchBean.getList());
        }
    }

    /**
     * Ignores negative ids. Stores the current date text as listTime and resets listTimeNewNum,
     * which updateSearchHistoryListTimeNewNum later fills together with its timestamp.
     */
    public static void updateSearchHistoryListTime(long id) {
        if (id < 0) {
            return;
        }
        try {
            SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
            searchHistoryDb.setListTime(DateUtils.getNowDate());
            searchHistoryDb.setListTimeNewNum("");
            searchHistoryDb.update(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores newNum with the current time in listTimeNewNumDate; exceptions are printed and
     * swallowed.
     */
    public static void updateSearchHistoryListTimeNewNum(long id, String newNum) {
        try {
            SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
            searchHistoryDb.setListTimeNewNum(newNum);
            searchHistoryDb.setListTimeNewNumDate(DateUtils.getNowDateLong());
            searchHistoryDb.update(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bumps only sortTime, which moves the row to the front of getSearchHistoryDbs without
     * touching its filters.
     */
    public static void updateSearchSortTime(long id) {
        if (id < 0) {
            return;
        }
        try {
            SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
            searchHistoryDb.setSortTime(DateUtils.getNowDateLong());
            searchHistoryDb.update(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏搜索记录
     * @param id
     * @param searchServerId
     * @param pushStatus
     */
    public static void collectSearchHistory(long id, String searchServerId, String pushStatus) {
        // Marks the row as saved and records the server id, the push status and the logged-in
        // user's id. A null serverId or pushStatus leaves that column as it was.
        SearchHistoryDb searchHistoryDb = new SearchHistoryDb();
        searchHistoryDb.setCollect(true);
        searchHistoryDb.setPushStatus(pushStatus);
        searchHistoryDb.setServerId(searchServerId);
        searchHistoryDb.setUserId(UserConfig.getLoginBean().getId());
        searchHistoryDb.setSortTime(DateUtils.getNowDateLong());
        searchHistoryDb.update(id);
    }

    public static void clearSavedSearch(String serverIds) {
        if (TextUtils.isEmpty(serverIds)) {
            return;
        }
        // Each comma-separated value is matched against serverId for history rows, and the area
        // rows of each matching history row are deleted by its local id.
        String[] ids = serverIds.split(",");
        if (ids == null) {
            return;
        }
        // Values are not trimmed, so "12, 34" looks for " 34". Matching rows are deleted by
        // serverId whether or not isCollect is set.
        for (String id : ids) {
            List<SearchHistoryDb> searchHistoryDbs = LitePal.where("serverId = ?", id).find(SearchHistoryDb.class);
            for (SearchHistoryDb searchHistoryDb : searchHistoryDbs) {
                LitePal.deleteAll(SearchAreaDb.class, "searchHistoryId = ?", String.valueOf(searchHistoryDb.getId()));
            }
            LitePal.deleteAll(SearchHistoryDb.class, "serverId = ?", id);
        }
    }
}
