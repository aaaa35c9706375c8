/*
 * Holds everything shown for one property listing as plain fields with getters and setters, and
 * derives display text from some of them. type_id is read by several derived getters: "-99" counts
 * as sold in isSold, is left without price_light in getPrice_bold and is looked up by house_id in
 * getSimilarHouseId; "3" switches the open-home label; "4" drops the street from the address.
 * getAvm copies avm_comment_option into the nested estimate on every read, so a later
 * setAvm_comment_option still reaches the estimate on the next read. Instances can nest through
 * project_of_house, and Java serialization of an instance fails if any non-null nested bean's type
 * is not Serializable.
 */
package com.obtalor.baseutils.bean;

import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.utils.HouseListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or renaming a field changes it and old serialized data no longer reads back.
 */
public class HouseDetailsBean implements Serializable {
    /**
     * Bathrooms 浴室
     */
    private String bathrooms;

    /**
     * Kept as the raw text it was set to; nothing here parses or checks it as a number.
     */
    private String bedrooms;
    /**
     * Carspaces 停车位
     */
    private String carspaces;

    /**
     * Last part of getAddress, written after the suburb and its ", ".
     */
    private String district;

    /**
     * getCategory joins this with sub_category when both are non-empty.
     */
    private String category;

    private String sub_category;

    private String floorarea;

    /**
     * getSimilarHouseId returns this for every listing whose type_id is not "-99".
     */
    private String id;

    /**
     * getSimilarHouseId returns this instead of id when type_id is "-99".
     */
    private String house_id;

    private String landarea;

    /**
     * getAddress leaves this out when type_id is "4", even if it is set.
     */
    private String street;

    private String suburb;

    private String teaser;

    private String description;

    /**
     * Compared as a string against "-99", "3" and "4" by the derived getters and passed to
     * HouseListUtils by isCommercial and isFarm, so a change here changes several labels at once.
     */
    private String type_id;

    private String type;

    /**
     * isSold treats the value "2" as sold, alongside type_id "-99".
     */
    private String status;

    private String sub_category_id;

    /**
     * getCover returns the first entry of this list, so order matters.
     */
    private List<String> images;

    /**
     * Not shown on its own: getAvm writes it into avm each time avm is read.
     */
    private int avm_comment_option;

    /**
     * Raw price text; getPrice_bold may return it with price_light appended, while
     * getCalculatorPrice reads this field directly.
     */
    private String price_bold;

    /**
     * getPrice_bold appends this after a tab unless it is empty or exactly "Unknown".
     */
    private String price_light;

    private String lat;

    private String lng;

    private String region_id;

    private String suburb_id;

    private String region;

    private String suburb_name;

    /**
     * getListedTag parses this as whole seconds since the Unix epoch; any other text gives an
     * empty tag.
     */
    private String market_time;

    private boolean is_favourite;

    private boolean is_viewed;

    private String update_at;

    private String info_pack;

    private String video_id;

    private String property_category_value;

    private String category_logo;

    /**
     * Unit code: "2" and "3" map to hectares and acres in getFloor_area_unit, and anything else,
     * null included, to square metres.
     */
    private String floor_area_unit;

    /**
     * Same code scheme as floor_area_unit, mapped by getLand_area_unit.
     */
    private String land_area_unit;

    private String total_annual_rates;

    private String capital_value;

    private String view_count;

    private String bond;

    private String video;

    private HouseInfoEstimatesBean avm;

    private String code;

    private String rental_yield;

    private String median_rent;

    private DisplayHomeBean display_home;

    private List<AgentBean> agents;

    private boolean show_avm;

    private List<RecentSoldBean> trading_records;

    private RecentSoldInfoBean sold_info;

    private SchoolsBean schools;

    private HouseDemographicsBean demographics;

    private HouseRecordsBean public_records;

    private String property_id;

    private List<String> floor_plan_images;

    private String land_tax;

    private String land_value;

    private String valuation_date;

    private String property_value;

    private List<HouseMapIconBean> icons;

    private List<HouseAccommodationTypeBean> accommodation_types;

    private boolean tracked;

    private NewHomesBuildersBean.Brand builder_brand;

    private String three_d_view;

    private boolean publish_address;

    private List<HouseCrimesBean> crimes;

    private boolean is_ready;

    private boolean is_have_buy_history;

    private List<HouseInfoDetailsHistoryBean> histories;

    private List<String> feature_amenities;

    private SuburbProfileBean suburb_profile;

    private OfficeBean office;

    private AuctionBean auction;

    private OpenHomeBean open_homes;

    private OpenHomeBean online_open_homes;

    private NewHomesBuildersBean.Franchise builder_franchise;

    private String hold_type;

    private boolean is_land_home;

    private String year_build;

    private ApplicationRequestBean application;

    private String disclaimer;

    private boolean new_house;

    private String bg_color;

    private String font_color;

    private String underline_color;

    /**
     * Same type as the enclosing bean, so one listing can carry a whole nested listing.
     */
    private HouseDetailsBean project_of_house;

    private List<HouseListBean> houses_of_project;

    private boolean is_project;

    private String property_lat;

    private String property_lng;

    private String property_bedroom_value;

    private String village_link;

    private String ad;

    private String village_logo_detail;

    private String village_logo_bottom;

    private String village_contact_name;

    private String village_contact_email;

    private String village_contact_phone;

    private String village_second_contact_name;

    private String village_second_contact_email;

    private String village_second_contact_phone;

    private String legal_description;

    private boolean new_listing;

    private String share_link;

    private String my_note;

    private String material;

    private boolean self_listing;

    public List<HouseAccommodationTypeBean> getAccommodation_types() {
        return accommodation_types;
    }

    public String getAd() {
        return ad;
    }

    /**
     * Uses the multi-line form, with a line break after the street.
     */
    public String getAddress() {
        return getAddress(true);
    }

    public List<AgentBean> getAgents() {
        return agents;
    }

    public ApplicationRequestBean getApplication() {
        return application;
    }

    public AuctionBean getAuction() {
        return auction;
    }

    /**
     * Returns null when no estimate was set; otherwise the returned object is changed in place on
     * each call, so values set on it directly for avm_comment_option are overwritten by this
     * bean's value.
     */
    public HouseInfoEstimatesBean getAvm() {
        // Skipped on null so a listing without an estimate does not throw.
        if (avm != null) {
            avm.setAvm_comment_option(getAvm_comment_option());
        }
        return avm;
    }

    public int getAvm_comment_option() {
        return avm_comment_option;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBond() {
        return bond;
    }

    public NewHomesBuildersBean.Brand getBuilder_brand() {
        return builder_brand;
    }

    public NewHomesBuildersBean.Franchise getBuilder_franchise() {
        return builder_franchise;
    }

    /**
     * Gives the bold price as bare digits for calculation, e.g. "$1,250,000" becomes "1250000"; it
     * reads the field, not getPrice_bold, so price_light is never included. Only dollar signs and
     * commas are removed, any other text stays, and null or empty gives null.
     */
    public String getCalculatorPrice() {
        // replaceAll takes a regular expression, where a bare "$" means end of input, so it is
        // escaped to match the literal dollar sign.
        return !TextUtils.isEmpty(price_bold) ? price_bold.replaceAll("\\$", "")
                .replaceAll(",", "") : null;
    }

    public String getCapital_value() {
        return capital_value;
    }

    public String getCarspaces() {
        return carspaces;
    }

    /**
     * Picks the label from whichever parts are non-empty: both gives "Residential  · House", with
     * two spaces before the dot; only sub_category gives it alone; otherwise category is returned
     * as is, which may be null or empty.
     */
    public String getCategory() {
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(sub_category)) {
            return category + "  · " + sub_category;
        } else if (!TextUtils.isEmpty(sub_category)) {
            return sub_category;
        } else {
            return category;
        }
    }

    public String getCategory_logo() {
        return category_logo;
    }

    public String getCode() {
        return code;
    }

    /**
     * Never returns null: a missing or empty image list gives "", otherwise the first image.
     */
    public String getCover() {
        if (images == null || images.isEmpty()) return "";
        return images.get(0);
    }

    public List<HouseCrimesBean> getCrimes() {
        return crimes;
    }

    public HouseDemographicsBean getDemographics() {
        return demographics;
    }

    public String getDescription() {
        return description;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public DisplayHomeBean getDisplay_home() {
        return display_home;
    }

    public String getDistrict() {
        return district;
    }

    public List<String> getFeature_amenities() {
        return feature_amenities;
    }

    /**
     * Never returns null; TextUtils.equals handles a null code, which falls through to square
     * metres like any unrecognised value.
     */
    public String getFloor_area_unit() {
        if (TextUtils.equals("2", floor_area_unit)) {
            return "ha";
        }
        if (TextUtils.equals("3", floor_area_unit)) {
            return "ac";
        }
        return "㎡";
    }

    public List<String> getFloor_plan_images() {
        return floor_plan_images;
    }

    public String getFloorarea() {
        return floorarea;
    }

    public String getFont_color() {
        return font_color;
    }

    public List<HouseInfoDetailsHistoryBean> getHistories() {
        return histories;
    }

    public String getHold_type() {
        return hold_type;
    }

    public String getHouse_id() {
        return house_id;
    }

    public List<HouseListBean> getHouses_of_project() {
        return houses_of_project;
    }

    public List<HouseMapIconBean> getIcons() {
        return icons;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getInfo_pack() {
        return info_pack;
    }

    /**
     * Same mapping as getFloor_area_unit, applied to land_area_unit.
     */
    public String getLand_area_unit() {

        if (TextUtils.equals("2", land_area_unit)) {
            return "ha";
        }
        if (TextUtils.equals("3", land_area_unit)) {
            return "ac";
        }
        return "㎡";
    }

    public String getLand_tax() {
        return land_tax;
    }

    public String getLand_value() {
        return land_value;
    }

    public String getLandarea() {
        return landarea;
    }

    public String getLat() {
        return lat;
    }

    public String getLegal_description() {
        return legal_description;
    }

    /**
     * Gives a rolling-window label, not a calendar-day one: up to 86,400 seconds since listing is
     * "Listed today", up to 172,800 is "Listed yesterday", older is "". For example, a listing 30
     * hours old has elapsed 108,000, above the first limit and within the second, so it reads
     * "Listed yesterday".
     */
    public String getListedTag() {
        // 当时间格式有误时可能会有异常
        try {
            // A null, empty or non-numeric market time throws NumberFormatException here, which
            // the catch below turns into an empty tag.
            long listedTime = Long.parseLong(getMarket_time());
            // Milliseconds are divided by 1000 to match the seconds stored in market_time; a
            // market time in the future gives a negative value, which passes the first check and
            // reads "Listed today".
            long elapsed = (System.currentTimeMillis() / 1000) - listedTime;
            // 一天的时间范围内
            if (elapsed <= 24 * 60 * 60) {
                return "Listed today";
            }
            // 两天的时间范围内
            if (elapsed <= 48 * 60 * 60) {
                return "Listed yesterday";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached both for listings older than two days and after a parse failure.
        return "";
    }

    public String getLng() {
        return lng;
    }

    public String getMarket_time() {
        return market_time;
    }

    public String getMaterial() {
        return material;
    }

    public String getMedian_rent() {
        return median_rent;
    }

    public String getMy_note() {
        return my_note;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public OpenHomeBean getOnline_open_homes() {
        return online_open_homes;
    }

    /**
     * Loads a string resource through BaseApplication, so it needs the application to be set up:
     * type_id "3" gets the open-day text, every other value the open-home text.
     */
    public String getOpenHomeLabel() {
        return TextUtils.equals(getType_id(), "3") ?
                BaseApplication.getResString(R.string.house_details_openDay) :
                BaseApplication.getResString(R.string.house_details_openHome);
    }

    public OpenHomeBean getOpen_homes() {
        return open_homes;
    }

    /**
     * Unlike its setter, this does not return the stored value as is: when price_light is
     * non-empty, not "Unknown", and type_id is not "-99", it appends a tab and price_light, e.g.
     * "$650,000" and "Negotiable" give "$650,000\tNegotiable". Use getCalculatorPrice for the bare
     * figure.
     */
    public String getPrice_bold() {
        return !TextUtils.isEmpty(getPrice_light()) &&
                !TextUtils.equals(getPrice_light(), "Unknown") &&
                !TextUtils.equals(getType_id(), "-99") ?
                price_bold + "\t" + getPrice_light() : price_bold;
    }

    public String getPrice_light() {
        return price_light;
    }

    public HouseDetailsBean getProject_of_house() {
        return project_of_house;
    }

    public String getProperty_bedroom_value() {
        return property_bedroom_value;
    }

    public String getProperty_category_value() {
        return property_category_value;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getProperty_lat() {
        return property_lat;
    }

    public String getProperty_lng() {
        return property_lng;
    }

    public String getProperty_value() {
        return property_value;
    }

    public HouseRecordsBean getPublic_records() {
        return public_records;
    }

    public String getRegion() {
        return region;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRental_yield() {
        return rental_yield;
    }

    public SchoolsBean getSchools() {
        return schools;
    }

    public String getShare_link() {
        return share_link;
    }

    /**
     * Sold listings with type_id "-99" are looked up by house_id, all others by id.
     */
    public String getSimilarHouseId() {
        return TextUtils.equals(getType_id(), "-99") ? getHouse_id() : getId();
    }

    public RecentSoldInfoBean getSold_info() {
        return sold_info;
    }

    public String getStatus() {
        return status;
    }

    public String getStreet() {
        return street;
    }

    public String getSub_category() {
        return sub_category;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getSuburb_id() {
        return suburb_id;
    }

    public String getSuburb_name() {
        return suburb_name;
    }

    public SuburbProfileBean getSuburb_profile() {
        return suburb_profile;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getThree_d_view() {
        return three_d_view;
    }

    public String getTotal_annual_rates() {
        return total_annual_rates;
    }

    public List<RecentSoldBean> getTrading_records() {
        return trading_records;
    }

    public String getType() {
        return type;
    }

    public String getType_id() {
        return type_id;
    }

    public String getUnderline_color() {
        return underline_color;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getValuation_date() {
        return valuation_date;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getView_count() {
        return view_count;
    }

    public String getVillage_contact_email() {
        return village_contact_email;
    }

    public String getVillage_contact_name() {
        return village_contact_name;
    }

    public String getVillage_contact_phone() {
        return village_contact_phone;
    }

    public String getVillage_link() {
        return village_link;
    }

    public String getVillage_logo_bottom() {
        return village_logo_bottom;
    }

    public String getVillage_logo_detail() {
        return village_logo_detail;
    }

    public String getVillage_second_contact_email() {
        return village_second_contact_email;
    }

    public String getVillage_second_contact_name() {
        return village_second_contact_name;
    }

    public String getVillage_second_contact_phone() {
        return village_second_contact_phone;
    }

    public String getYear_build() {
        return year_build;
    }

    /**
     * The classification lives in HouseListUtils and is made from type_id alone.
     */
    public boolean isCommercial() {
        return HouseListUtils.INSTANCE.isCommercial(getType_id());
    }

    /**
     * Also decided by HouseListUtils from type_id alone.
     */
    public boolean isFarm() {
        return HouseListUtils.INSTANCE.isFarm(getType_id());
    }

    public boolean isNew_house() {
        return new_house;
    }

    public boolean isNew_listing() {
        return new_listing;
    }

    public boolean isPublish_address() {
        return publish_address;
    }

    public boolean isSelf_listing() {
        return self_listing;
    }

    public boolean isShow_avm() {
        return show_avm;
    }

    /**
     * True if either test matches, so a listing with type_id "-99" counts as sold whatever its
     * status.
     */
    public boolean isSold() {
        return TextUtils.equals(getType_id(), "-99") || TextUtils.equals(getStatus(), "2");
    }

    public boolean isTracked() {
        return tracked;
    }

    public boolean is_favourite() {
        return is_favourite;
    }

    public boolean is_have_buy_history() {
        return is_have_buy_history;
    }

    public boolean is_land_home() {
        return is_land_home;
    }

    public boolean is_project() {
        return is_project;
    }

    public boolean is_ready() {
        return is_ready;
    }

    public boolean is_viewed() {
        return is_viewed;
    }


    public void setAccommodation_types(List<HouseAccommodationTypeBean> accommodation_types) {
        this.accommodation_types = accommodation_types;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setAgents(List<AgentBean> agents) {
        this.agents = agents;
    }

    public void setApplication(ApplicationRequestBean application) {
        this.application = application;
    }

    public void setAuction(AuctionBean auction) {
        this.auction = auction;
    }

    public void setAvm(HouseInfoEstimatesBean avm) {
        this.avm = avm;
    }

    public void setAvm_comment_option(int avm_comment_option) {
        this.avm_comment_option = avm_comment_option;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public void setBuilder_brand(NewHomesBuildersBean.Brand builder_brand) {
        this.builder_brand = builder_brand;
    }

    public void setBuilder_franchise(NewHomesBuildersBean.Franchise builder_franchise) {
        this.builder_franchise = builder_franchise;
    }

    public void setCapital_value(String capital_value) {
        this.capital_value = capital_value;
    }

    public void setCarspaces(String carspaces) {
        this.carspaces = carspaces;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_logo(String category_logo) {
        this.category_logo = category_logo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCrimes(List<HouseCrimesBean> crimes) {
        this.crimes = crimes;
    }

    public void setDemographics(HouseDemographicsBean demographics) {
        this.demographics = demographics;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setDisplay_home(DisplayHomeBean display_home) {
        this.display_home = display_home;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFeature_amenities(List<String> feature_amenities) {
        this.feature_amenities = feature_amenities;
    }

    /**
     * Expects a unit code, not a unit name; see getFloor_area_unit for the mapping.
     */
    public void setFloor_area_unit(String floor_area_unit) {
        this.floor_area_unit = floor_area_unit;
    }

    public void setFloor_plan_images(List<String> floor_plan_images) {
        this.floor_plan_images = floor_plan_images;
    }

    public void setFloorarea(String floorarea) {
        this.floorarea = floorarea;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setHistories(List<HouseInfoDetailsHistoryBean> histories) {
        this.histories = histories;
    }

    public void setHold_type(String hold_type) {
        this.hold_type = hold_type;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public void setHouses_of_project(List<HouseListBean> houses_of_project) {
        this.houses_of_project = houses_of_project;
    }

    public void setIcons(List<HouseMapIconBean> icons) {
        this.icons = icons;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The first entry becomes the cover returned by getCover.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInfo_pack(String info_pack) {
        this.info_pack = info_pack;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public void setIs_have_buy_history(boolean is_have_buy_history) {
        this.is_have_buy_history = is_have_buy_history;
    }

    public void setIs_land_home(boolean is_land_home) {
        this.is_land_home = is_land_home;
    }

    public void setIs_project(boolean is_project) {
        this.is_project = is_project;
    }

    public void setIs_ready(boolean is_ready) {
        this.is_ready = is_ready;
    }

    public void setIs_viewed(boolean is_viewed) {
        this.is_viewed = is_viewed;
    }

    public void setLand_area_unit(String land_area_unit) {
        this.land_area_unit = land_area_unit;
    }

    public void setLand_tax(String land_tax) {
        this.land_tax = land_tax;
    }

    public void setLand_value(String land_value) {
        this.land_value = land_value;
    }

    public void setLandarea(String landarea) {
        this.landarea = landarea;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLegal_description(String legal_description) {
        this.legal_description = legal_description;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Must be epoch seconds in decimal for getListedTag to produce a label.
     */
    public void setMarket_time(String market_time) {
        this.market_time = market_time;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setMedian_rent(String median_rent) {
        this.median_rent = median_rent;
    }

    public void setMy_note(String my_note) {
        this.my_note = my_note;
    }

    public void setNew_house(boolean new_house) {
        this.new_house = new_house;
    }

    public void setNew_listing(boolean new_listing) {
        this.new_listing = new_listing;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }

    public void setOnline_open_homes(OpenHomeBean online_open_homes) {
        this.online_open_homes = online_open_homes;
    }

    public void setOpen_homes(OpenHomeBean open_homes) {
        this.open_homes = open_homes;
    }

    /**
     * The stored value comes back from getPrice_bold only when the price_light conditions do not
     * apply.
     */
    public void setPrice_bold(String price_bold) {
        this.price_bold = price_bold;
    }

    public void setPrice_light(String price_light) {
        this.price_light = price_light;
    }

    /**
     * Stores the given bean itself, so later changes to it show through this one.
     */
    public void setProject_of_house(HouseDetailsBean project_of_house) {
        this.project_of_house = project_of_house;
    }

    public void setProperty_bedroom_value(String property_bedroom_value) {
        this.property_bedroom_value = property_bedroom_value;
    }

    public void setProperty_category_value(String property_category_value) {
        this.property_category_value = property_category_value;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public void setProperty_lat(String property_lat) {
        this.property_lat = property_lat;
    }

    public void setProperty_lng(String property_lng) {
        this.property_lng = property_lng;
    }

    public void setProperty_value(String property_value) {
        this.property_value = property_value;
    }

    public void setPublic_records(HouseRecordsBean public_records) {
        this.public_records = public_records;
    }

    public void setPublish_address(boolean publish_address) {
        this.publish_address = publish_address;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setRental_yield(String rental_yield) {
        this.rental_yield = rental_yield;
    }

    public void setSchools(SchoolsBean schools) {
        this.schools = schools;
    }

    public void setSelf_listing(boolean self_listing) {
        this.self_listing = self_listing;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setShow_avm(boolean show_avm) {
        this.show_avm = show_avm;
    }

    public void setSold_info(RecentSoldInfoBean sold_info) {
        this.sold_info = sold_info;
    }

    /**
     * A status of "2" makes isSold return true.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public void setSuburb_id(String suburb_id) {
        this.suburb_id = suburb_id;
    }

    public void setSuburb_name(String suburb_name) {
        this.suburb_name = suburb_name;
    }

    public void setSuburb_profile(SuburbProfileBean suburb_profile) {
        this.suburb_profile = suburb_profile;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setThree_d_view(String three_d_view) {
        this.three_d_view = three_d_view;
    }

    public void setTotal_annual_rates(String total_annual_rates) {
        this.total_annual_rates = total_annual_rates;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public void setTrading_records(List<RecentSoldBean> trading_records) {
        this.trading_records = trading_records;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Changes isSold, getPrice_bold, getSimilarHouseId, getOpenHomeLabel, getAddress, isCommercial
     * and isFarm at once.
     */
    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setUnderline_color(String underline_color) {
        this.underline_color = underline_color;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setValuation_date(String valuation_date) {
        this.valuation_date = valuation_date;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public void setVillage_contact_email(String village_contact_email) {
        this.village_contact_email = village_contact_email;
    }

    public void setVillage_contact_name(String village_contact_name) {
        this.village_contact_name = village_contact_name;
    }

    public void setVillage_contact_phone(String village_contact_phone) {
        this.village_contact_phone = village_contact_phone;
    }

    public void setVillage_link(String village_link) {
        this.village_link = village_link;
    }

    public void setVillage_logo_bottom(String village_logo_bottom) {
        this.village_logo_bottom = village_logo_bottom;
    }

    public void setVillage_logo_detail(String village_logo_detail) {
        this.village_logo_detail = village_logo_detail;
    }

    public void setVillage_second_contact_email(String village_second_contact_email) {
        this.village_second_contact_email = village_second_contact_email;
    }

    public void setVillage_second_contact_name(String village_second_contact_name) {
        this.village_second_contact_name = village_second_contact_name;
    }

    public void setVillage_second_contact_phone(String village_second_contact_phone) {
        this.village_second_contact_phone = village_second_contact_phone;
    }

    public void setYear_build(String year_build) {
        this.year_build = year_build;
    }


    /**
     * Builds the address as street, then suburb with ", ", then district, leaving out each empty
     * part. With needNewLine true, "12 Hill St", "Eastfield" and "Northdale" give "12 Hill
     * St\nEastfield, Northdale"; with false nothing separates street and suburb. If district is
     * empty the result ends in ", ", and if all parts are empty it is "".
     */
    public String getAddress(boolean needNewLine) {
        StringBuilder builder = new StringBuilder();
        // The street is left out for type_id "4" even when one is set.
        if (!TextUtils.isEmpty(getStreet()) && !TextUtils.equals(getType_id(), "4")) {
            builder.append(getStreet());
            builder.append(needNewLine ? "\n" : "");
        }
        // The ", " is added whenever a suburb is present, whether or not a district follows.
        if (!TextUtils.isEmpty(getSuburb())) {
            builder.append(getSuburb());
            builder.append(", ");
        }
        // Added last with no trailing separator.
        if (!TextUtils.isEmpty(getDistrict())) {
            builder.append(getDistrict());
        }
        return builder.toString();
    }
}
