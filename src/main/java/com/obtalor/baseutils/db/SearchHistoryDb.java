/*
 * Defines one stored search as a LitePal row: the filters of a property search, its map viewport,
 * its freshness fields, and the bookkeeping for saved (collected) searches. Area selections live
 * in separate SearchAreaDb rows that point back through this row's id. Most filter values are held
 * as strings, so SearchHistoryDbUtils compares them by exact text when looking for duplicates. The
 * utilities often set a few fields on a blank instance and call update(id). LitePal writes only
 * fields that differ from their Java defaults, so unset fields keep their stored values.
 */
package com.obtalor.baseutils.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class SearchHistoryDb extends LitePalSupport {
    /**
     * Primary key that LitePal fills in on save(); the utilities use it as the update target and
     * as searchHistoryId in the linked SearchAreaDb rows.
     */
    private long id;
    /**
     * Display name only: it is not part of the duplicate comparison, so two searches that differ
     * only in title count as the same record.
     */
    private String title;
    private String carspaces;
    private String bedrooms;
    private String bathrooms;
    private String typeId;
    private String price;
    private String categoryId;
    private String categoryName;
    private String marketTime;
    private String newHouse;
    private String openDay;
    private String surrounding;
    private String sold;
    /**
     * Coordinates and the map rectangle are compared as raw text when detecting duplicates, so
     * "-33.8" and "-33.80" produce two separate records.
     */
    private String lat;
    private String lng;
    private String rect;
    private String newHomes;
    private String excludeNewHomes;
    private String keywords;
    private String floorArea;
    private String landArea;
    private String categorySubId;
    private String filter;
    /**
     * listTime takes the current date text when updateSearchHistoryListTime runs. listTimeNewNum
     * is reset to an empty string there and when a search is re-added. listTimeNewNumDate takes
     * the current time as a long whenever listTimeNewNum is written or reset on re-add.
     */
    private String listTime;
    private String listTimeNewNum;
    private long listTimeNewNumDate;
    private String extension;

    /**
     * Written on its own by updateCover; it is neither normalized nor compared.
     */
    private String cover;

    /**
     * Column default "0"; the two-argument collectSearchHistory also stores "0".
     */
    @Column(defaultValue = "0")
    private String pushStatus;

    private String filterPriceLabel;
    private String filterCategoryLabel;

    private String zoom;

    /**
     * Soft-delete flag: removeSearchHistory sets "1", and getSearchHistoryDbs returns only rows
     * still at "0". A removed row is neither listed nor matched as a duplicate, but it and its
     * area rows stay in the table.
     */
    @Deprecated
    @Column(defaultValue = "0")
    private String historyRemove;

    /**
     * Compared in the duplicate check after disposeEmpty has turned null into an empty string.
     */
    @Column(defaultValue = "0")
    private String historyType;

    /**
     * Filled with the logged-in user's id when a search is collected.
     */
    private String userId;

    /**
     * Saved-search flag, queried with "1" and "0" in the utility class.
     */
    @Column(defaultValue = "false")
    private boolean isCollect;
    /**
     * Server identifier of a collected search. clearSavedSearch(String) matches rows by it, and
     * cancelCollectSearchHistory passes it to HouseApi.
     */
    private String serverId;
    /**
     * Column default "list"; copied from MainSearchBean but not compared for duplicates.
     */
    @Column(defaultValue = "list")
    private String searchType;

    /**
     * As a boxed Long it stays null on a blank instance, so a partial update that never sets it
     * leaves the stored value alone. getSearchHistoryDbs orders by it, newest first.
     */
    @Column(defaultValue = "0")
    private Long sortTime;

    @Column(defaultValue = "0")
    private String extTab;

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategorySubId() {
        return categorySubId;
    }

    public String getCover() {
        return cover;
    }

    public String getExcludeNewHomes() {
        return excludeNewHomes;
    }

    public String getExtension() {
        return extension;
    }

    public String getFilter() {
        return filter;
    }

    public String getFilterCategoryLabel() {
        return filterCategoryLabel;
    }

    public String getFilterPriceLabel() {
        return filterPriceLabel;
    }

    public String getFloorArea() {
        return floorArea;
    }

    public String getHistoryRemove() {
        return historyRemove;
    }

    public String getHistoryType() {
        return historyType;
    }

    public long getId() {
        return id;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLandArea() {
        return landArea;
    }

    public String getLat() {
        return lat;
    }

    public String getListTime() {
        return listTime;
    }

    public String getListTimeNewNum() {
        return listTimeNewNum;
    }

    public long getListTimeNewNumDate() {
        return listTimeNewNumDate;
    }

    public String getLng() {
        return lng;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public String getNewHomes() {
        return newHomes;
    }

    public String getNewHouse() {
        return newHouse;
    }

    public String getOpenDay() {
        return openDay;
    }

    public String getPrice() {
        return price;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public String getRect() {
        return rect;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSold() {
        return sold;
    }

    public Long getSortTime() {
        return sortTime;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getZoom() {
        return zoom;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategorySubId(String categorySubId) {
        this.categorySubId = categorySubId;
    }

    /**
     * Passing false here does not clear the flag through a partial update(id), because false is
     * the default; cancelCollectSearchHistory uses setToDefault("isCollect") instead.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setExcludeNewHomes(String excludeNewHomes) {
        this.excludeNewHomes = excludeNewHomes;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFilterCategoryLabel(String filterCategoryLabel) {
        this.filterCategoryLabel = filterCategoryLabel;
    }

    public void setFilterPriceLabel(String filterPriceLabel) {
        this.filterPriceLabel = filterPriceLabel;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public void setHistoryRemove(String historyRemove) {
        this.historyRemove = historyRemove;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setListTime(String listTime) {
        this.listTime = listTime;
    }

    public void setListTimeNewNum(String listTimeNewNum) {
        this.listTimeNewNum = listTimeNewNum;
    }

    public void setListTimeNewNumDate(long listTimeNewNumDate) {
        this.listTimeNewNumDate = listTimeNewNumDate;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public void setNewHomes(String newHomes) {
        this.newHomes = newHomes;
    }

    public void setNewHouse(String newHouse) {
        this.newHouse = newHouse;
    }

    public void setOpenDay(String openDay) {
        this.openDay = openDay;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public void setSortTime(Long sortTime) {
        this.sortTime = sortTime;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getExtTab() {
        return extTab;
    }

    public void setExtTab(String extTab) {
        this.extTab = extTab;
    }
}
