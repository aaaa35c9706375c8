/*
 * Stores one saved property search: filter values such as price, room counts, areas, category and
 * type ids, map position (lat, lng, zoom, rect), sort and display options, alert settings, and the
 * chosen regions, districts and suburbs. Most members only hold a value. getLocations() joins the
 * three location lists, and getName() uses that join to build a label when no name is stored. Gson
 * reads show_type under either of two key spellings.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class implements Serializable, every element type held in its lists must also be
 * serializable for an instance with non-empty lists to be written.
 */
public class SavedSearchBean implements Serializable {

    /**
     * Filters are held as Strings, including counts such as bedrooms and ranges such as price, so
     * their format is whatever the code that sets them wrote.
     */
    private String category_id;
    private String price;
    private String surrounding;
    private List<SubTypeInfoBean> subtype_info;
    private String suburb_id;
    private String bathrooms;
    private String bedrooms;
    private String carspaces;
    private String category_content;
    private String description;
    private String floor_area;
    private String land_area;
    private String open_day;
    private String price_label;
    private String price_content;
    private String rect;
    private String similar_house_id;
    private String type_id;
    private String zoom;
    private String lat;
    private String lng;
    private String list_time;
    /**
     * is_project, is_land_home and notify are primitives and read false when never set, while the
     * String filters read null.
     */
    private boolean is_project;
    private boolean is_land_home;
    private String filter;
    private String name;
    private String deeplink;
    private String cover;
    private boolean notify;
    /**
     * email_alert is a String while notify is a boolean; the two are independent and neither is
     * checked against the other.
     */
    private String email_alert;
    private String num;
    private String sort;
    private String sort_time;
    /**
     * Gson accepts show_type or showType when reading but always writes show_type.
     */
    @SerializedName(value = "show_type", alternate = "showType")
    private String show_type;
    private String new_house;
    private String sub_category_id;
    private String sub_category_label;
    private String subtype_label;
    private String type_label;
    private String suburb_label;
    private String id;
    private String user_id;

    /**
     * Selection flag for list use; defaults to false.
     */
    private boolean isSelect = false;

    /**
     * Three location levels are kept in separate lists. getLocations() joins them and getName()
     * reads that join, so changing any of these lists can change the fallback name.
     */
    private List<SuburbBean> regions;
    private List<SuburbBean> districts;
    private List<SuburbBean> suburbs;

    /**
     * sub_category_info holds the same element type as subtype_info, but the two fields are
     * separate and nothing links them.
     */
    private List<SubTypeInfoBean> sub_category_info;

    public List<SuburbBean> getDistricts() {
        return districts;
    }

    public void setDistricts(List<SuburbBean> districts) {
        this.districts = districts;
    }

    public List<SuburbBean> getRegions() {
        return regions;
    }

    public void setRegions(List<SuburbBean> regions) {
        this.regions = regions;
    }

    public List<SuburbBean> getSuburbs() {
        return suburbs;
    }

    public void setSuburbs(List<SuburbBean> suburbs) {
        this.suburbs = suburbs;
    }

    public boolean isIs_land_home() {
        return is_land_home;
    }

    public void setIs_land_home(boolean is_land_home) {
        this.is_land_home = is_land_home;
    }

    public String getOpen_day() {
        return open_day;
    }

    public void setOpen_day(String open_day) {
        this.open_day = open_day;
    }

    public boolean isIs_project() {
        return is_project;
    }

    public void setIs_project(boolean is_project) {
        this.is_project = is_project;
    }

    public String getNew_house() {
        return new_house;
    }

    public void setNew_house(String new_house) {
        this.new_house = new_house;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSuburb_label() {
        return suburb_label;
    }

    public void setSuburb_label(String suburb_label) {
        this.suburb_label = suburb_label;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public String getPrice_label() {
        return price_label;
    }

    public void setPrice_label(String price_label) {
        this.price_label = price_label;
    }

    public String getType_label() {
        return type_label;
    }

    public void setType_label(String type_label) {
        this.type_label = type_label;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getSub_category_label() {
        return sub_category_label;
    }

    public void setSub_category_label(String sub_category_label) {
        this.sub_category_label = sub_category_label;
    }

    public String getSubtype_label() {
        return subtype_label;
    }

    public void setSubtype_label(String subtype_label) {
        this.subtype_label = subtype_label;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort_time() {
        return sort_time;
    }

    public void setSort_time(String sort_time) {
        this.sort_time = sort_time;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getList_time() {
        return list_time;
    }

    public void setList_time(String list_time) {
        this.list_time = list_time;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<SubTypeInfoBean> getSubtype_info() {
        return subtype_info;
    }

    public void setSubtype_info(List<SubTypeInfoBean> subtype_info) {
        this.subtype_info = subtype_info;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    public List<SubTypeInfoBean> getSub_category_info() {
        return sub_category_info;
    }

    public void setSub_category_info(List<SubTypeInfoBean> sub_category_info) {
        this.sub_category_info = sub_category_info;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public String getCategory_content() {
        return category_content;
    }

    public void setCategory_content(String category_content) {
        this.category_content = category_content;
    }

    public String getFloor_area() {
        return floor_area;
    }

    public void setFloor_area(String floor_area) {
        this.floor_area = floor_area;
    }

    public String getLand_area() {
        return land_area;
    }

    public void setLand_area(String land_area) {
        this.land_area = land_area;
    }

    public String getPrice_content() {
        return price_content;
    }

    public void setPrice_content(String price_content) {
        this.price_content = price_content;
    }

    public String getSimilar_house_id() {
        return similar_house_id;
    }

    public void setSimilar_house_id(String similar_house_id) {
        this.similar_house_id = similar_house_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /** Falls back to a label built from the selected locations when no name is set. */
    public String getName() {
        // TextUtils.isEmpty treats both null and "" as missing, so a stored empty name also
        // triggers the fallback.
        if (TextUtils.isEmpty(name)) {
            List<SuburbBean> locations = getLocations();
            // With exactly one location, that location's name is returned as it is.
            if (locations.size() == 1) {
                return locations.get(0).getName();
            } else if (locations.size() > 1) {
                // size() - 1 counts the other locations, so [A, B, C] becomes "A, 2 More" and four
                // entries give "A, 3 More".
                return locations.get(0).getName() + ", " + (locations.size() - 1) + " More";
            }
        }
        // Reached when a name is stored or when there are no locations; in the second case the
        // stored null or empty string comes back unchanged.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public String getEmail_alert() {
        return email_alert;
    }

    public void setEmail_alert(String email_alert) {
        this.email_alert = email_alert;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<SuburbBean> getLocations() {
        // Builds a new list on each call, so adding to or removing from it leaves the three fields
        // alone, though the elements themselves are shared.
        ArrayList<SuburbBean> ls = new ArrayList<>();
        // The order is regions, then districts, then suburbs, and getName() depends on it because
        // the first element names the search. Null lists are skipped and duplicates across lists
        // are kept: two regions, no districts and one suburb give three entries led by the first
        // region.
        if (getRegions() != null) {
            ls.addAll(getRegions());
        }
        if (getDistricts() != null) {
            ls.addAll(getDistricts());
        }
        if (getSuburbs() != null) {
            ls.addAll(getSuburbs());
        }
        // Never returns null; when all three lists are null or empty the result is an empty list,
        // and getName() then returns the stored name.
        return ls;
    }

    public String getSurrounding() {
        return surrounding;
    }

    public void setSurrounding(String surrounding) {
        this.surrounding = surrounding;
    }
}
