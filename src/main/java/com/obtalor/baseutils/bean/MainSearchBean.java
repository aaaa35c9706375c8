/*
 * Describes one search entry, either a saved or recent search or a result card in a multi-type
 * list, with most search parameters held as strings. getItemType turns the stored itemType and the
 * attached house, property or location beans into the view type the list adapter renders.
 * compareTo orders entries by sortTime, newest first. The format methods map typeId and
 * historyType to a card label, a solid colour and a faint tint of the same colour. The LitePal
 * Column annotation gives historyType a stored default of "0".
 */
package com.obtalor.baseutils.bean;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.utils.HouseListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;

public class MainSearchBean implements Serializable, MultiItemEntity, Comparable<MainSearchBean> {
    /**
     * View-type codes returned by getItemType. CardLoading is never stored here; getItemType
     * substitutes it when a House or Property entry has no detail bean yet.
     */
    public static final int Loading = 4;
    public static final int CardLoading = 7;
    public static final int Empty = 3;
    public static final int Login = 2;
    public static final int Search = 1;
    public static final int House = 5;
    public static final int Property = 6;
    public static final int Location = 8;

    /**
     * Values expected in searchType; the bean itself never reads them.
     */
    public static final String SEARCH_TYPE_MAP = "map";
    public static final String SEARCH_TYPE_LIST = "list";
    public static final String SEARCH_TYPE_LOCATION = "location";
    public static final String SEARCH_TYPE_ALL_NZ = "all_nz_zealand";

    /**
     * Defaults to Search (1), so an entry built without setItemType is shown as a search row
     * unless getItemType overrides it.
     */
    private int itemType = 1;
    private String title;
    private String cover;
    private String keywords;
    private String typeId;
    private String type;
    private String categoryId;
    private String categoryName;
    private String categorySubId;
    @Nullable
    private String filter;
    private String filterCategoryLabel;
    private String filterPriceLabel;
    private String filterTagLabel;
    private String premium;
    private String surrounding;
    private String price;
    private String excludeNewHomes;
    private String lat;
    private String lng;
    private String floorArea;
    private String landArea;
    private String zoom;
    private String bedrooms;
    private String bathrooms;
    private String carspaces;
    private String listTime;
    private String listTimeNewNum;
    private String openDay;
    private String extTab;
    private String sold;
    private String serverId;
    private String pushStatus;
    private String newHomes;
    private String digitalTours;
    private String universalTagId;
    private String showType;
    private String sort;
    private String searchType;
    private String rect;
    private String homeTags;
    private String avm;
    private String capitalGrowth;
    private String isShowroom;
    private String newHouse;
    /**
     * Drives several checks below: "3" makes the card green and labelled Estimate, and "0", "4" or
     * "5" make isUpdateListTimeNum true. The stored default "0" therefore counts as updatable.
     */
    @Column(defaultValue = "0")
    private String historyType;
    private String marketTime;
    private String similarHouseId;
    private boolean isLandHome = false;
    private boolean isNewHomesBuilders = false;
    private boolean showListTimeNewHouse = false;
    /**
     * Starts as an empty list, so getList is non-null until setList is given null.
     */
    private List<SearchAreaDb> list = new ArrayList<>();
    /**
     * -1 marks an entry that has no database id assigned.
     */
    private long dbId = -1;
    /**
     * Boxed and nullable. A null here makes compareTo throw on unboxing, which it catches and
     * reports as equal.
     */
    private Long sortTime;

    /**
     * Held separately from listTimeNewNum; this class only stores it.
     */
    private long listTimeNewNumDate;

    private String extension;
    private Object extensionBean;

    private boolean isShowSavedSearchTips = false;
    private boolean isShowWebSavedSearchTips = false;

    private HouseDetailsBean house;
    private HouseInfoDetailsBean property;
    private SuburbProfileBasicBean location;

    public MainSearchBean() {

    }

    public String getAvm() {
        return avm;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCapitalGrowth() {
        return capitalGrowth;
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

    public long getDbId() {
        return dbId;
    }

    public String getDigitalTours() {
        return digitalTours;
    }

    public String getExcludeNewHomes() {
        return excludeNewHomes;
    }

    public String getExtTab() {
        return extTab;
    }

    public String getExtension() {
        return extension;
    }

    public Object getExtensionBean() {
        return extensionBean;
    }

    @Nullable
    public String getFilter() {
        return filter;
    }

    public String getFilterCategoryLabel() {
        return filterCategoryLabel;
    }

    public String getFilterPriceLabel() {
        return filterPriceLabel;
    }

    public String getFilterTagLabel() {
        return filterTagLabel;
    }

    /**
     * Joins whichever of keywords and filterTagLabel are non-empty, in that order, with a comma.
     * For example "pool" and "garage" give "pool,garage", only "garage" gives "garage", and
     * neither gives "".
     */
    public String getFilterTagTips(){
        List<String> tipList = new ArrayList<>();
        if(!TextUtils.isEmpty(getKeywords())){
            tipList.add(getKeywords());
        }
        if(!TextUtils.isEmpty(getFilterTagLabel())){
            tipList.add(getFilterTagLabel());
        }
        return TextUtils.join(",",tipList);
    }

    public String getFloorArea() {
        return floorArea;
    }

    public String getHistoryType() {
        return historyType;
    }

    public String getHomeTags() {
        return homeTags;
    }

    public HouseDetailsBean getHouse() {
        return house;
    }

    public String getIsShowroom() {
        return isShowroom;
    }

    /**
     * The card checks run before the location check. A House entry with a null house stays
     * CardLoading even if location is set, while any other entry with a location becomes Location
     * whatever itemType holds.
     */
    @Override
    public int getItemType() {
        if ((itemType == House) && house == null) {
            return CardLoading;
        }
        if ((itemType == Property) && property == null) {
            return CardLoading;
        }
        if(location != null){
            return Location;
        }
        return itemType;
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

    public List<SearchAreaDb> getList() {
        return list;
    }

    public String getListTime() {
        return listTime;
    }

    /**
     * Null becomes "", so callers can use the value without a null check.
     */
    public String getListTimeNewNum() {
        if(listTimeNewNum == null){
            return "";
        }
        return listTimeNewNum;
    }

    public long getListTimeNewNumDate() {
        return listTimeNewNumDate;
    }

    /**
     * Reports 0 while showListTimeNewHouse is off, even if a count is stored; otherwise returns
     * the parsed count.
     */
    public int getListTimeNewNumInt() {
        if (!isShowListTimeNewHouse()) {
            return 0;
        }
        return getRealListTimeNewNumInt();
    }

    public String getLng() {
        return lng;
    }

    public SuburbProfileBasicBean getLocation() {
        return location;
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

    public HouseInfoDetailsBean getProperty() {
        return property;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    /**
     * Null or empty gives 0. A non-numeric value such as "3+" throws NumberFormatException, which
     * is caught and logged, and the method again returns 0.
     */
    public int getRealListTimeNewNumInt() {
        if (TextUtils.isEmpty(listTimeNewNum)) {
            return 0;
        }
        try {
            return Integer.parseInt(listTimeNewNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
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

    public String getShowType() {
        return showType;
    }

    public String getSimilarHouseId() {
        return similarHouseId;
    }

    public String getSold() {
        return sold;
    }

    public String getSort() {
        return sort;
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

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUniversalTagId() {
        return universalTagId;
    }

    public String getZoom() {
        return zoom;
    }

    /**
     * The type-id check is delegated to HouseListUtils; isFarm below does the same.
     */
    public boolean isCommercial() {
        return HouseListUtils.INSTANCE.isCommercial(getTypeId());
    }

    public boolean isFarm() {
        return HouseListUtils.INSTANCE.isFarm(getTypeId());
    }

    public boolean isLandHome() {
        return isLandHome;
    }

    public boolean isNewHomesBuilders() {
        return isNewHomesBuilders;
    }

    public boolean isShowListTimeNewHouse() {
        return showListTimeNewHouse;
    }

    public boolean isShowSavedSearchTips() {
        return isShowSavedSearchTips;
    }

    public boolean isShowWebSavedSearchTips() {
        return isShowWebSavedSearchTips;
    }

    /**
     * True for farm or commercial type ids as decided by HouseListUtils, and for typeId "5", "1"
     * or "7". Any other id, including null, gives false.
     */
    public boolean isSupportSubscribe() {
        return isFarm() || isCommercial() || TextUtils.equals(typeId, "5") || TextUtils.equals(typeId, "1") || TextUtils.equals(typeId, "7");
    }

    public boolean isUpdateListTimeNum() {
        return TextUtils.equals(getHistoryType(), "0") || TextUtils.equals(getHistoryType(), "4") || TextUtils.equals(getHistoryType(), "5");
    }

    public void setAvm(String avm) {
        this.avm = avm;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCapitalGrowth(String capitalGrowth) {
        this.capitalGrowth = capitalGrowth;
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

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setDigitalTours(String digitalTours) {
        this.digitalTours = digitalTours;
    }

    public void setExcludeNewHomes(String excludeNewHomes) {
        this.excludeNewHomes = excludeNewHomes;
    }

    public void setExtTab(String extTab) {
        this.extTab = extTab;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setExtensionBean(Object extensionBean) {
        this.extensionBean = extensionBean;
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

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setFilterTagLabel(String filterTagLabel) {
        this.filterTagLabel = filterTagLabel;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public void setHomeTags(String homeTags) {
        this.homeTags = homeTags;
    }

    public void setHouse(HouseDetailsBean house) {
        this.house = house;
    }

    public void setIsShowroom(String isShowroom) {
        this.isShowroom = isShowroom;
    }

    /**
     * Sets the stored type only; getItemType may still report CardLoading or Location in its
     * place.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public void setLandHome(boolean landHome) {
        isLandHome = landHome;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setList(List<SearchAreaDb> list) {
        this.list = list;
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

    public void setLocation(SuburbProfileBasicBean location) {
        this.location = location;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public void setNewHomes(String newHomes) {
        this.newHomes = newHomes;
    }

    public void setNewHomesBuilders(boolean newHomesBuilders) {
        isNewHomesBuilders = newHomesBuilders;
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

    public void setProperty(HouseInfoDetailsBean property) {
        this.property = property;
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

    public void setShowListTimeNewHouse(boolean showListTimeNewHouse) {
        this.showListTimeNewHouse = showListTimeNewHouse;
    }

    public void setShowSavedSearchTips(boolean showSavedSearchTips) {
        isShowSavedSearchTips = showSavedSearchTips;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setShowWebSavedSearchTips(boolean showWebSavedSearchTips) {
        isShowWebSavedSearchTips = showWebSavedSearchTips;
    }

    public void setSimilarHouseId(String similarHouseId) {
        this.similarHouseId = similarHouseId;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public void setSort(String sort) {
        this.sort = sort;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUniversalTagId(String universalTagId) {
        this.universalTagId = universalTagId;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    /**
     * Sorts in descending order, so a larger sortTime comes first: 200 against 100 returns -1. If
     * either sortTime or the argument is null, the exception is caught and the pair compares as
     * equal (0).
     */
    @Override
    public int compareTo(MainSearchBean searchBean) {
        try {
            if (getSortTime() < searchBean.getSortTime()) {
                return 1;
            } else if (getSortTime() > searchBean.getSortTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    /**
     * The checks are ordered. historyType "3" wins over every typeId, then "-99", then "5", and
     * anything else falls back to orange.
     */
    public int formatCardColor() {
        if(TextUtils.equals(historyType, "3")){
            return Color.parseColor("#00AF24");
        }
        //红色#C71720
        if(TextUtils.equals(typeId, "-99")){
            return Color.parseColor("#C71720");
        }
        if(TextUtils.equals(typeId, "5")){
            return Color.parseColor("#741A87");
        }
        //橘色 #FF8500
        return Color.parseColor("#FF8500");
    }

    /**
     * Unlike the colour methods, typeId is checked before historyType. An entry with historyType
     * "3" and typeId "1" is therefore labelled "Buy Residential" yet coloured green. Unmatched ids
     * give "".
     */
    public String formatCardLabel(){
        if(TextUtils.equals(typeId, "1")){
            return "Buy Residential";
        }
        if(TextUtils.equals(typeId, "3")){
            return "Buy Rural";
        }
        if(TextUtils.equals(typeId, "-99")){
            return "Sold";
        }
        if(TextUtils.equals(typeId, "5")){
            return "Rent";
        }
        if(TextUtils.equals(typeId, "7")){
            return "Buy Village";
        }
        if(TextUtils.equals(typeId, "4")){
            return "Commercial Businesses";
        }
        if(TextUtils.equals(typeId, "2")){
            return "Commercial For Sale";
        }
        if(TextUtils.equals(typeId, "6")){
            return "Commercial For Lease";
        }
        if(TextUtils.equals(historyType, "3")){
            return "Estimate";
        }
        return "";
    }

    /**
     * Uses the same branch order as formatCardColor. Each colour has the alpha byte 1A (26 of 255,
     * about 10% opacity) in front of the same RGB, as #AARRGGBB for Color.parseColor.
     */
    public int formatCardLowColor() {
        if(TextUtils.equals(historyType, "3")){
            return Color.parseColor("#1A00AF24");
        }
        //红色#C71720
        if(TextUtils.equals(typeId, "-99")){
            return Color.parseColor("#1AC71720");
        }
        if(TextUtils.equals(typeId, "5")){
            return Color.parseColor("#1A741A87");
        }
        //橘色 #FF8500
        return Color.parseColor("#1AFF8500");
    }
}
