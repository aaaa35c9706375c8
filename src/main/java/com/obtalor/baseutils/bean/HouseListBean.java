/*
 * Models one row of a property list: a listing, a project, an ad, or a placeholder such as
 * loading. Gson maps it from JSON keys in either snake_case or camelCase through SerializedName
 * alternates. Besides the raw getters and setters, it builds display values. getItemType picks the
 * row layout from the ad, project, recommended and agent data. getTitle, getPrice_bold,
 * getAddress, getCategory and the tag methods assemble the text shown on a row, using resource
 * strings from BaseApplication and dates formatted by DateUtils. Nested project houses reuse this
 * same type.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * MultiItemEntity lets a multi-type list adapter call getItemType to choose a layout for each row.
 * Because the class is Serializable, every object it references has to be serializable as well, or
 * serialization fails.
 */
public class HouseListBean implements Serializable, MultiItemEntity {
    private String id;
    @SerializedName(value = "property_id", alternate = {"propertyId"})
    private String property_id;//property_id
    @SerializedName(value = "bg_color", alternate = {"bgColor"})
    private String bg_color; // 背景颜色
    @SerializedName(value = "font_color", alternate = {"fontColor"})
    private String font_color; //字体颜色
    @SerializedName(value = "underline_color", alternate = {"underlineColor"})
    private String underline_color; //下划线颜色


    private String category;
    @SerializedName(value = "sub_category", alternate = {"subCategory"})
    private String sub_category;
    @SerializedName(value = "category_logo", alternate = {"categoryLogo"})
    private String category_logo;
    @SerializedName(value = "sub_category_id", alternate = {"subCategoryId"})
    private String sub_category_id;
    private String district;
    private String street;
    private String suburb;
    private String teaser; //项目名称
    private String region;

    private String lat;
    private String lng;

    /**
     * getPrice_bold combines price_light with price_bold, and getTitle uses that combined text.
     */
    @SerializedName(value = "price_light", alternate = {"priceLight"})
    private String price_light;//价格
    @SerializedName(value = "price_bold", alternate = {"priceBold"})
    private String price_bold;
    /**
     * getTitle checks only for "2" here. Any other value, or null, lets the title fall back to the
     * teaser or the price.
     */
    private String status; //0 无、 1在售、 2被卖

    private String floorarea; //面积
    private String landarea; //土地面积
    private String bedrooms;
    private String carspaces;// 车库
    private String bathrooms;
    @SerializedName(value = "type_id", alternate = {"typeId"})
    private String type_id;

    private String rv;
    @SerializedName(value = "village_logo_bottom", alternate = {"villageLogoBottom"})
    private String village_logo_bottom; //地产商logo; project  Icon
    @SerializedName(value = "village_color_bottom", alternate = {"villageColorBottom"})
    private String village_color_bottom;
    @SerializedName(value = "village_logo_detail", alternate = {"villageLogoDetail"})
    private String village_logo_detail;
    private List<AgentBean> agents;
    @SerializedName(value = "is_viewed", alternate = {"isViewed"})
    private boolean is_viewed; // 0 未看/1已看
    @SerializedName(value = "is_recommended", alternate = {"isRecommended"})
    private boolean is_recommended;
    @SerializedName(value = "self_listing", alternate = {"selfListing"})
    private boolean self_listing; //0 不显示标签
    @SerializedName(value = "my_note", alternate = {"myNote"})
    private String my_note; //my note

    private String type; //买卖租
    @SerializedName(value = "market_time", alternate = {"marketTime"})
    private String market_time;  //上市时间

    @SerializedName(value = "is_project", alternate = {"isProject"})
    private boolean is_project; // Project.

    @SerializedName(value = "last_view_time", alternate = {"lastViewTime"})
    private String last_view_time; //上次浏览的时间
    @SerializedName(value = "is_favourite", alternate = {"isFavourite"})
    private boolean is_favourite;
    @SerializedName(value = "sold_info", alternate = {"soldInfo"})
    private RecentSoldInfoBean sold_info;
    @SerializedName(value = "open_homes", alternate = {"openHomes"})
    private OpenHomeBean open_homes;
    @SerializedName(value = "online_open_homes", alternate = {"onlineOpenHomes"})
    private OpenHomeBean online_open_homes;
    /**
     * Three JSON spellings are accepted for this key.
     */
    @SerializedName(value = "three_d_view", alternate = {"threeDView", "three_dview"})
    private String three_d_view;
    private String video;
    @SerializedName(value = "video_id", alternate = {"videoId"})
    private String video_id;
    private List<String> images;
    @SerializedName(value = "houses_of_project", alternate = {"housesOfProject"})
    private List<HouseListBean> houses_of_project;

    private OfficeBean office;
    /**
     * This field has no SerializedName, so Gson matches it only by the name "adNative". When it is
     * non-null, it takes priority over every other rule in getItemType.
     */
    private ADNativeBean adNative;

    @SerializedName(value = "is_ready", alternate = {"isReady"})
    private boolean is_ready;

    @SerializedName(value = "new_listing", alternate = {"newListing"})
    private boolean new_listing;
    @SerializedName(value = "new_house", alternate = {"newHouse"})
    private boolean new_house;
    @SerializedName(value = "project_of_house", alternate = {"projectOfHouse"})
    private HouseDetailsBean project_of_house;
    @SerializedName(value = "house_id", alternate = {"houseId"})
    private String houseId;
    private List<List<LatLngBean>> boundaries;

    /**
     * The checks run in a fixed order, and the first match wins. An ad gives
     * AD_GOOGLE_NATIVE_SMALL. Otherwise a project gives Project, and a recommended item gives Big.
     * An item with type_id "-99" and at least one agent also gives Big. If none of these match,
     * the stored itemType is returned. For example, a plain listing built with the default
     * constructor returns Big, and new HouseListBean(LOADING) with no flags set returns 9.
     */
    @Override
    public int getItemType() {
        if(getAdNative() != null){
            return AD_GOOGLE_NATIVE_SMALL;
        } else if (isIs_project()) {
            return Project;
        } else if (is_recommended()) {
            return Big;
        } else if (TextUtils.equals(getType_id(), "-99") && getAgents() != null && !getAgents().isEmpty()) {
            return Big;
        }
        // Small is never returned. The stored default Small becomes Big, and every other stored
        // value passes through unchanged.
        return itemType == Small ? Big : itemType;
    }

    /**
     * Returns an empty string instead of a date when the listing is older than two days.
     */
    public String getListedTag() {
        return getListedTag(false);
    }

    /**
     * Reads market_time as epoch seconds and compares it with the current time. An age of up to
     * 86400 s gives "Listed today", and up to 172800 s gives "Listed yesterday". For example, an
     * age of 100000 s gives "yesterday". A market_time in the future gives a negative age and so
     * also gives "today". If parsing fails, or the listing is older, the method returns a
     * formatted "Listed: " date when showDate is true and "" otherwise.
     */
    public String getListedTag(Boolean showDate) {
        try {
            long serverTime = Long.parseLong(getMarket_time());
            // The millisecond clock is divided by 1000 so it uses the same unit as the server
            // timestamp in seconds.
            long nowTime = System.currentTimeMillis() / (long) 1000;
            long lastTime = nowTime - serverTime;

            if (lastTime <= 24 * 3600) {
                return "Listed today";
            } else if (lastTime <= 24 * 3600 * 2) {
                return "Listed yesterday";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(showDate){
            return "Listed: " + DateUtils.getRuleTime(getMarket_time(), "EEEE dd MMM");
        }else {
            return "";
        }
    }

    /**
     * Gives the localized sold label followed by the sold date formatted as "dd MMM yyyy". It
     * returns "" when sold_info is missing or its date is empty.
     */
    public String getSoldDateTag() {
        if (getSold_info() != null && !TextUtils.isEmpty(getSold_info().getSold_date())) {
            return BaseApplication.getResString(R.string.house_list_item_sold_date) + " " + DateUtils.getRuleTime(getSold_info().getSold_date(), "dd MMM yyyy");
        } else {
            return "";
        }
    }

    /**
     * Returns the first match: the localized "just sold" text for status "2", then the teaser for
     * a project that has one, then the combined price from getPrice_bold.
     */
    public String getTitle() {
        if (TextUtils.equals(getStatus(), "2")) {
            return BaseApplication.getResString(R.string.house_list_just_sold);
        } else if (isIs_project() && !TextUtils.isEmpty(getTeaser())) {
            return getTeaser();
        } else {
            return getPrice_bold();
        }
    }

    /**
     * Joins street and suburb with ", " and skips any part that is empty. For example, "1 A St"
     * and "B" give "1 A St, B". Only "B" gives "B", and neither part gives "".
     */
    public String getSingleLineAddress() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(getStreet())) {
            list.add(getStreet());
        }

        if (!TextUtils.isEmpty(getSuburb())) {
            list.add(getSuburb());
        }
        return TextUtils.join(", ", list);
    }

    /**
     * When both values are present, the result is "category  · sub_category", with two spaces
     * before the dot. When only sub_category is present, it is returned alone. Otherwise category
     * is returned as stored, which may be null or empty.
     */
    public String getCategory() {
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(sub_category)) {
            return category + "  · " + sub_category;
        } else if (!TextUtils.isEmpty(sub_category)) {
            return sub_category;
        }
        return category;
    }

    /**
     * Uses a newline as the separator between the street and the rest of the address.
     */
    public String getAddress() {
        return getAddress(true);
    }

    /**
     * Appends price_light after price_bold unless price_light is empty or exactly "Unknown". For
     * example, "$500k" and "negotiable" give "$500k negotiable". An empty price_bold returns
     * price_light alone. When price_light is "Unknown", the result is price_bold only, which may
     * be null.
     */
    public String getPrice_bold() {
        if (!TextUtils.isEmpty(getPrice_light()) && !TextUtils.equals(getPrice_light(), "Unknown")) {
            if (TextUtils.isEmpty(price_bold)) {
                return getPrice_light();
            }
            return price_bold + " " + getPrice_light();
        }
        return price_bold;
    }

    /**
     * type_id "3" selects the open-day string resource. Every other value, including null, selects
     * the open-home string.
     */
    public String getOpenHomeLabel() {
        return BaseApplication.getResString(TextUtils.equals(getType_id(), "3") ? R.string.house_details_openDay : R.string.house_details_openHome);
    }

    /**
     * The street is left out when type_id is "4". After the street comes a newline or ", ",
     * depending on isNewLine. The suburb is followed by ", ", then the district. Each part is
     * added only when it is non-empty. For example, "1 A St", "B" and "C" with isNewLine false
     * give "1 A St, B, C".
     */
    public String getAddress(boolean isNewLine) {
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(getStreet()) && !TextUtils.equals(getType_id(), "4")) {
            address.append(getStreet());
            address.append(isNewLine ? "\n" : ", ");
        }

        if (!TextUtils.isEmpty(getSuburb())) {
            address.append(getSuburb());
            address.append(", ");
        }

        if (!TextUtils.isEmpty(getDistrict())) {
            address.append(getDistrict());
        }
        return address.toString();
    }

    /**
     * The first image is the cover. The method returns "" instead of null when there are no
     * images.
     */
    public String getCover() {
        if (getImages() != null && !getImages().isEmpty()) {
            return getImages().get(0);
        }
        return "";
    }

    /**
     * Returns the icon of the first agent only, or "" when the agent list is null or empty.
     */
    public String getAgentAvatar() {
        if (getAgents() != null && !getAgents().isEmpty()) {
            return getAgents().get(0).getIcon();
        }
        return "";
    }

    /**
     * Last chance for Recommended, Project or have agent.
     */
    public boolean showAgentIcon() {
        // Uses the same conditions as getItemType, apart from the ad check. Any item that returns
        // true here is a Project or Big row unless it carries an ad, so change both methods
        // together.
        if (isIs_project()) {
            return true;
        } else if (is_recommended()) {
            return true;
        } else if (TextUtils.equals(getType_id(), "-99") && getAgents() != null && !getAgents().isEmpty()) {
            return true;
        }
        return false;
    }

    public boolean isCommercial() {
        // Only type_id values "4", "2" and "6" count as commercial.
        return TextUtils.equals(getType_id(), "4") || TextUtils.equals(getType_id(), "2") || TextUtils.equals(getType_id(), "6");
    }

    /**
     * View-type ids. getItemType returns one of these, or any value stored through the constructor
     * or setItemType.
     */
    public static final int Small = 1;
    public static final int Big = 2;
    public static final int Tips_Buy = 3;
    public static final int Tips_Rent = 4;
    public static final int Project = 5;
    public static final int AD_GOOGLE_NATIVE_SMALL = 6;
    public static final int NEW_HOMES_ENTER = 7;
    public static final int ESTIMATE = 8;
    public static final int LOADING = 9;
    public static final int LOADING_COMMERCIAL = 10; //commercial

    /**
     * Starts as Small, which getItemType reports as Big. Small is only ever stored, never
     * returned.
     */
    private int itemType = Small;
    private boolean isSelect = false;
    private boolean isAnalyze = false;

    public HouseListBean() {
    }

    /**
     * Sets a fixed row type, such as LOADING or ESTIMATE, for a row without listing data. A
     * non-null adNative or a project or recommended flag set afterwards still overrides it.
     */
    public HouseListBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Getter or Setter
     */
    public String getProperty_id() {
        return property_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public String getCategory_logo() {
        return category_logo;
    }

    public String getSub_category() {
        return sub_category;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getRegion() {
        return region;
    }

    public String getId() {
        return id;
    }

    public boolean isIs_project() {
        return is_project;
    }

    public String getMarket_time() {
        return market_time;
    }

    public String getLast_view_time() {
        return last_view_time;
    }

    public boolean is_favourite() {
        return is_favourite;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPrice_light() {
        return price_light;
    }

    public String getRv() {
        return rv;
    }

    public String getStatus() {
        return status;
    }

    public RecentSoldInfoBean getSold_info() {
        return sold_info;
    }

    public OpenHomeBean getOpen_homes() {
        return open_homes;
    }

    public String getType_id() {
        return type_id;
    }

    public String getVillage_logo_bottom() {
        return village_logo_bottom;
    }

    public String getVillage_color_bottom() {
        return village_color_bottom;
    }

    public String getVillage_logo_detail() {
        return village_logo_detail;
    }

    public List<AgentBean> getAgents() {
        return agents;
    }

    public boolean is_viewed() {
        return is_viewed;
    }

    public boolean is_recommended() {
        return is_recommended;
    }

    public String getMy_note() {
        return my_note;
    }

    public String getType() {
        return type;
    }

    public String getFloorarea() {
        return floorarea;
    }

    public String getLandarea() {
        return landarea;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getCarspaces() {
        return carspaces;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_logo(String category_logo) {
        this.category_logo = category_logo;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_project(boolean is_project) {
        this.is_project = is_project;
    }

    public void setMarket_time(String market_time) {
        this.market_time = market_time;
    }

    public void setLast_view_time(String last_view_time) {
        this.last_view_time = last_view_time;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPrice_light(String price_light) {
        this.price_light = price_light;
    }

    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSold_info(RecentSoldInfoBean sold_info) {
        this.sold_info = sold_info;
    }

    public void setOpen_homes(OpenHomeBean open_homes) {
        this.open_homes = open_homes;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setVillage_logo_bottom(String village_logo_bottom) {
        this.village_logo_bottom = village_logo_bottom;
    }

    public void setVillage_color_bottom(String village_color_bottom) {
        this.village_color_bottom = village_color_bottom;
    }

    public void setVillage_logo_detail(String village_logo_detail) {
        this.village_logo_detail = village_logo_detail;
    }

    public void setAgents(List<AgentBean> agents) {
        this.agents = agents;
    }

    public void setIs_viewed(boolean is_viewed) {
        this.is_viewed = is_viewed;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public void setMy_note(String my_note) {
        this.my_note = my_note;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFloorarea(String floorarea) {
        this.floorarea = floorarea;
    }

    public void setLandarea(String landarea) {
        this.landarea = landarea;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Parses houseId on each call. A null or non-numeric value throws, the stack trace is printed,
     * and the method returns 0.
     */
    public int getHouseId() {
        try {
            return Integer.parseInt(houseId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }


    public boolean is_ready() {
        return is_ready;
    }

    public void setIs_ready(boolean is_ready) {
        this.is_ready = is_ready;
    }

    public boolean isNew_listing() {
        return new_listing;
    }

    public void setNew_listing(boolean new_listing) {
        this.new_listing = new_listing;
    }

    public boolean isNew_house() {
        return new_house;
    }

    public void setNew_house(boolean new_house) {
        this.new_house = new_house;
    }

    public HouseDetailsBean getProject_of_house() {
        return project_of_house;
    }

    public void setProject_of_house(HouseDetailsBean project_of_house) {
        this.project_of_house = project_of_house;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public boolean isAnalyze() {
        return isAnalyze;
    }

    public void setAnalyze(boolean analyze) {
        isAnalyze = analyze;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * This flag has no SerializedName and defaults to false. It changes only through setUpdated or
     * a JSON key named "updated".
     */
    private boolean updated;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<List<LatLngBean>> getBoundaries() {
        return boundaries;
    }

    public void setBoundaries(List<List<LatLngBean>> boundaries) {
        this.boundaries = boundaries;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getThree_d_view() {
        return three_d_view;
    }

    public void setThree_d_view(String three_d_view) {
        this.three_d_view = three_d_view;
    }

    public List<HouseListBean> getHouses_of_project() {
        return houses_of_project;
    }

    public void setHouses_of_project(List<HouseListBean> houses_of_project) {
        this.houses_of_project = houses_of_project;
    }

    public ADNativeBean getAdNative() {
        return adNative;
    }

    public void setAdNative(ADNativeBean adNative) {
        this.adNative = adNative;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }

    public OpenHomeBean getOnline_open_homes() {
        return online_open_homes;
    }

    public void setOnline_open_homes(OpenHomeBean online_open_homes) {
        this.online_open_homes = online_open_homes;
    }

    public AuctionBean getAuction() {
        return auction;
    }

    public void setAuction(AuctionBean auction) {
        this.auction = auction;
    }

    /**
     * Gson maps this only from the key "auction", since no alternate names are declared.
     */
    private AuctionBean auction;

    public boolean isSelf_listing() {
        return self_listing;
    }

    public void setSelf_listing(boolean self_listing) {
        this.self_listing = self_listing;
    }

    /*******************************各种估价借口 select appraise start****************************************/
    private String soldPrice;

    /**
     * The AVM values are kept as the raw strings received. Nothing in this class parses them or
     * compares them.
     */
    private String avm;
    private String avmLow;
    private String avmHigh;
    /**
     * The key can be "publish_address" or "publishAddress".
     */
    @SerializedName(value = "publish_address", alternate = {"publishAddress"})
    private String publish_address;

    public String getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(String soldPrice) {
        this.soldPrice = soldPrice;
    }

    public String getAvm() {
        return avm;
    }

    public void setAvm(String avm) {
        this.avm = avm;
    }

    public String getAvmLow() {
        return avmLow;
    }

    public void setAvmLow(String avmLow) {
        this.avmLow = avmLow;
    }

    public String getAvmHigh() {
        return avmHigh;
    }

    public void setAvmHigh(String avmHigh) {
        this.avmHigh = avmHigh;
    }

    public String getPublish_address() {
        return publish_address;
    }

    public void setPublish_address(String publish_address) {
        this.publish_address = publish_address;
    }
    /*******************************各种估价借口 select appraise end****************************************/

}
