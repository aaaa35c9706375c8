/*
 * Builds request URLs and parameter maps for the property backend and hands each request to
 * HouGardenHttpUtils as a get, post, put or del call. Each static method turns its arguments into
 * a query or body map, builds the endpoint with UrlsConfig.URL_GET, and forwards it together with
 * the tag, the optional response class and the HttpListener. No state is kept between calls, and
 * many overloads only assemble a map before forwarding to a sibling that takes a ready map.
 * Optional arguments are mostly added only when TextUtils.isEmpty reports them non-empty. Sentinel
 * strings such as "-99" or "-100" are turned into fixed source or type values before sending.
 * Paged lists store the result of AppHelpers.putPageOffset under limit.
 */
package com.obtalor.baseutils.api;

import android.text.TextUtils;

import com.facebook.appevents.ParamMaps;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.analyze.AdjustUtils;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 获取房產列表接口
 */
public class HouseApi {

    /*** 庫存的首頁的轮播图 ***/
    public static void carousel(int tag, String id, HttpListener httpListener) {
        // Delegates with classT set to null, so this goes through the same URL building as the
        // typed overload but hands no response class to the GET.
        carousel(tag, id, null, httpListener);
    }

    /*** 庫存的首頁的轮播图 ***/
    public static void carousel(int tag, String id, Class<?> classT, HttpListener httpListener) {
        Map<String, String> map = new HashMap<>();
        // carouselId is added only for a non-empty id, so a null or "" id sends a GET to
        // houses/carousel with an empty map.
        if (!TextUtils.isEmpty(id)) {
            map.put("carouselId", id);
        }
        // URL_GET receives the path and the map, while tag and classT are forwarded unchanged to
        // the GET along with the listener.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/carousel", map), tag, classT, httpListener);
    }

    /*** 上传租房图片 ***/
    public static void uploadingRentPic(int tag, String type, HttpListener httpListener) {
        // The type argument becomes the src field of the POST body, and no id goes into the path,
        // unlike the four-argument overload.
        HashMap map = ParamMaps.mapOf("src", type);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("rental/image"), tag, map, httpListener);
    }

    /*** 上传该租房的图片 ***/
    public static void uploadingRentPic(int tag, String id, String type, HttpListener httpListener) {
        HashMap map = ParamMaps.mapOf("src", type);
        // URL_GET receives rental, the id, image and a null map, which puts the rental id between
        // the two path parts. src carries the type as in the shorter overload.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("rental", id, "image", null), tag, map, httpListener);
    }

    /*** 新聞的首頁的转播图 ***/
    public static void carouselFromCategory(int tag, String categoryId, Class<?> classT, HttpListener httpListener) {
        Map<String, String> map = new HashMap<>();
        // Uses the same houses/carousel endpoint as carousel, but sends its optional filter under
        // newsCategoryIds instead of carouselId.
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("newsCategoryIds", categoryId);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/carousel", map), tag, classT, httpListener);
    }

    /*** 租房的首頁 ***/
    public static void getReleaseList(int tag, int offset, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> map = new HashMap<>();
        // putPageOffset receives the offset, this same map, the key offset and 10 twice, and its
        // return value is stored under limit. Any entries it adds to the map are sent with the
        // request.
        map.put("limit", AppHelpers.putPageOffset(offset, 10, map, "offset", 10));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("rentals", map), tag, classT, httpListener);
    }

    /*** 新聞的房產 ***/
    public static void newsHouse(String categoryId, Class<?> classT, HttpListener httpListener) {
        // advertType is fixed at 2 on every call, and newsCategoryIds is added only for a
        // non-empty categoryId. The GET uses tag 0 because this overload takes no tag.
        HashMap params = ParamMaps.mapOf("advertType", "2");
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("newsCategoryIds", categoryId);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/homepage/premium", params), 0, classT, httpListener);
    }

    /*** 租房釋放時的家具列表 ***/
    public static void releaseFurnitureList(int tag, Class<?> classT, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/furniture"), tag, classT, httpListener);
    }

    /** 各地区的房产数量 */
    public static void homeSuburb(int tag, String regionId, String keyword, String code, Class<?> classT, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Each argument goes under a different key: regionId is sent as typeId, keyword as
        // regionId and code as price. Each is skipped when empty, so three empty arguments produce
        // an empty map.
        if (!TextUtils.isEmpty(regionId)) {
            params.put("typeId", regionId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("regionId", keyword);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("price", code);
        }
        // Forwards the assembled map to the map-based overload, which builds the URL and issues
        // the request.
        homeSuburb(tag, params, classT, httpListener);
    }

    /** 各地区的房产数量 */
    public static void homeSuburb(int tag, Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        // Callers that already hold a filter map call this directly, and the map is passed to
        // URL_GET as it is.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/locations-count", map), tag, classT, httpListener);
    }

    /*** 新屋的房产类型 ***/
    public static void newHomesPropertyType(int tag, String type, boolean isLand, Class<?> classT, HttpListener httpListener) {
        // isProject is always 1. isLandHome becomes "1" for true and "0" for false, so both land
        // and non-land requests carry the key.
        HashMap params = ParamMaps.mapOf("isProject", "1");
        params.put("isLandHome", isLand ? "1" : "0");

        // type is the path segment after enum/type, and params is the query. The three-string
        // housePropertyType overload uses the same path but sends extTab instead.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/type", type, params), tag, classT, httpListener);
    }

    /*** 找房的配置 ***/
    public static void homeSuburbConfig(Class<?> classT, HttpListener httpListener) {
        // Takes no parameters and uses tag 0. The find-properties configuration is parsed into
        // classT.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/find-properties"), 0, classT, httpListener);
    }

    /*** 房产的类型 ***/
    public static void housePropertyType(int tag, String type, String category, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // extTab is put with no emptiness check, so a null or empty category is still stored under
        // that key. This differs from the overload that takes category last, which branches on
        // isEmpty.
        params.put("extTab", category);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/type", type, params), tag, classT, httpListener);
    }

    /*** Google 商家 ***/
    public static void googleMerchantCategory(int tag, Class<?> classT, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/local-amenity"), tag, classT, httpListener);
    }

    /*** 房产的类型 ***/
    public static void housePropertyType(int tag, String type, Class<?> classT, HttpListener httpListener) {
        // Java picks the overload whose third parameter is the Class and fourth the String
        // category, not the one with category third. Because category is null, that overload takes
        // the branch that leaves category out.
        housePropertyType(tag, type, classT, null, httpListener);
    }

    /*** 房产的类型 ***/
    public static void housePropertyType(int tag, String type, Class<?> classT, String category, HttpListener httpListener) {
        // With an empty category the plain GET is used. Otherwise category goes to a
        // HouGardenHttpUtils.get overload as an extra argument after classT, not as a query
        // parameter.
        if (TextUtils.isEmpty(category)) {
            HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/type", type), tag, classT, httpListener);
        } else {
            HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/type", type), tag, classT, category, httpListener);
        }
    }

    /*** 房产的子类型 ***/
    public static void housePropertyChildType(String type, Class<?> classT, HttpListener httpListener) {
        // type is appended as a path segment after enum/sub-type, and tag is fixed at 0.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/sub-type", type), 0, classT, httpListener);
    }

    /*** 房产的详细 Keywords 过滤器 ***/
    public static void houseKeywordsFilter(Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // The caller's filter map is sent as the query unchanged, with tag 0.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/universal-tags", params), 0, classT, httpListener);
    }

    /*** 询问表页面的数据二级联动 ***/
    public static void enquirySpecList(int tag, String type, String categoryType, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap();
        // Maps categoryType to the type query value: "5" gives rental, "1" or "-99" give house,
        // and any other non-empty value such as "3" is sent as "3". An empty categoryType sends no
        // type key at all.
        if (!TextUtils.isEmpty(categoryType)) {
            if (TextUtils.equals("5", categoryType)) {
                params.put("type", "rental");
            } else if (TextUtils.equals("1", categoryType) ||
                    TextUtils.equals("-99", categoryType)) {
                params.put("type", "house");
            } else {
                params.put("type", categoryType);
            }
        }

        // The type argument is sent under the key id, and only when it is non-empty.
        if (!TextUtils.isEmpty(type)) {
            params.put("id", type);
        }
        // With both arguments empty the request still goes out, with an empty query.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/enquiry-specs", params), tag, classT, httpListener);
    }

    /*** 购房能力计算 */
    public static void affordabilitySearch(int tag, String householdIncome, String deposit, String financeType,
                                           String financeTime, String financeRate, Class<?> classT, HttpListener httpListener) {
        // householdIncome goes in through mapOf with no emptiness check. The other inputs are
        // added only when non-empty: deposit as depositAmount, financeType as incomeAvailable,
        // financeTime as loanLength and financeRate as interestRate.
        HashMap params = ParamMaps.mapOf("householdIncome", householdIncome);
        if (!TextUtils.isEmpty(deposit)) {
            params.put("depositAmount", deposit);
        }
        if (!TextUtils.isEmpty(financeType)) {
            params.put("incomeAvailable", financeType);
        }
        if (!TextUtils.isEmpty(financeTime)) {
            params.put("loanLength", financeTime);
        }
        if (!TextUtils.isEmpty(financeRate)) {
            params.put("interestRate", financeRate);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("affordability", params), tag, classT, httpListener);
    }

    /*** 联系经纪人的接口 **/
    public static void houseChat(int tag, String houseId, String agentId, String section, String content, HttpListener httpListener) {
        // Optional body fields are agentId, section under name and content under message. houseId
        // is not a body field; it becomes a path segment.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(agentId)) {
            params.put("agentId", agentId);
        }
        if (!TextUtils.isEmpty(section)) {
            params.put("name", section);
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("message", content);
        }

        // houseId follows houses/chat-click in the path, and no response class is passed to this
        // post.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("houses/chat-click", houseId), tag, params, httpListener);
    }

    /*** 打电话给经纪人的接口 **/
    public static void houseCall(int tag, String houseId, String agentId, HttpListener httpListener) {
        // Only agentId goes in the body, and only when non-empty; the house is identified by the
        // path.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(agentId)) {
            params.put("agentId", agentId);
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("houses/phone-call", houseId), tag, params, httpListener);
    }

    /*** 一键申请页面的问题 **/
    public static void applicationQuestionList(int tag, Class<?> classT, HttpListener httpListener) {
        // Takes no parameters; the question list is parsed into classT.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/application-question"), tag, classT, httpListener);
    }

    /*** 注册用户的一键申请 **/
    public static void addEnquiry(int tag, Map<String, String> params, HttpListener httpListener) {
        // The caller's map is posted as it is to user/enquiry.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/enquiry"), tag, params, httpListener);
    }

//******************************房產的相關接口設置  START  ************************************

    /*** 房產的列表 **/
    public static void houseList(int tag, Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // Uses the fixed path houses/list. The overload taking category instead puts category as a
        // path segment after houses.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/list", params), tag, classT, httpListener);
    }

    /*** 房產的列表 **/
    public static void houseList(int tag, String category, Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // category sits between houses and the query map, so its value selects the endpoint.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses", category, params), tag, classT, httpListener);
    }

    /*** 房產的列表 **/
    public static void houseList(int tag, String category, String source, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // Only the exact value "-99" adds source=1. Any other source, including null, sends an
        // empty query.
        if (TextUtils.equals(source, "-99")) {
            params.put("source", "1");
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses", category, params), tag, classT, httpListener);
    }

    /*** 开放参观的房產列表 **/
    public static void houseListOpenHome(int tag, String category, Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // category is the path segment after enum/openhomes, followed by the caller's query map.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/openhomes", category, params), tag, classT, httpListener);
    }

    /*** 房產的詳情 **/
    public static void houseDetails(int tag, String houseId, String category, Class<?> classT, HttpListener httpListener) {
        // Delegates with resource null, so accessSource is never sent from this overload.
        houseDetails(tag, houseId, category, null, classT, httpListener);
    }

    /*** 房產的詳情 **/
    public static void houseDetails(int tag, String houseId, String category, String resource, Class<?> classT, HttpListener httpListener) {
        // soldNum=0 is sent on every detail request. Category "-99" adds source=1, and a non-empty
        // resource adds accessSource. For example, category "-99" with resource "push" sends
        // soldNum=0, source=1 and accessSource=push.
        HashMap params = ParamMaps.mapOf("soldNum", "0");
        if (TextUtils.equals(category, "-99")) {
            params.put("source", "1");
        }
        if (!TextUtils.isEmpty(resource)) {
            params.put("accessSource", resource);
        }
        // The path is the singular house followed by houseId, with params as the query.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house", houseId, params), tag, classT, httpListener);
    }

    /*** 根据 uuid 获取房產 **/
    public static void housesFromUuid(String uuid, int offset, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the same paging call as the other lists. uuid is the path segment after
        // nzme/houses, and tag is 0.
        params.put("limit", AppHelpers.putPageOffset(offset, 10, params, "offset", 10));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("nzme/houses", uuid, params), 0, classT, httpListener);
    }

    /*** 目前在庫房產類型配置列表 **/
    public static void newHomesType(Class<?> classT, HttpListener httpListener) {
        // Takes no parameters and uses tag 0; the type list is parsed into classT.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/type-new-homes"), 0, classT, httpListener);
    }

    /*** 新屋的文案配置 **/
    public static void newHomesConfig(Class<?> classT, HttpListener httpListener) {
        // Takes no parameters and uses tag 0; the copy configuration is parsed into classT.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/copywriting"), 0, classT, httpListener);
    }

    /*** 新家品牌 */
    public static void newHomesBuilders(Class<?> classT, HttpListener httpListener) {
        // The premium flag is written into the path string itself rather than a map. The map
        // overload below lets callers choose their own query instead.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("builders?premium=1"), 0, classT, httpListener);
    }

    /**
     * Sends the caller's map as the query to builders, with tag 0.
     */
    public static void newHomesBuilders(Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("builders", map), 0, classT, httpListener);
    }

    /*** 建商品牌的详情 */
    public static void buildersDetails(String id, Class<?> classT, HttpListener httpListener) {
        // id is the path segment after builder/franchise.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("builder/franchise", id), 0, classT, httpListener);
    }

    /*** 查看该品牌在建的所有楼盘 */
    public static void buildersDetailsPlanList(String id, Class<?> classT, HttpListener httpListener) {
        // Fixes typeId at 1 and puts the brand id under builderBrandId, then reuses the map
        // overload, which queries houses/list.
        HashMap params = AppHelpers.mapOf("typeId", "1", "builderBrandId", id);
        buildersDetailsPlanList(params, classT, httpListener);
    }

    /*** 查看该品牌在建的所有楼盘 */
    public static void buildersDetailsPlanList(Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        // Uses the same houses/list path as houseList, but with tag 0 and a query that comes
        // entirely from the caller.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/list", map), 0, classT, httpListener);
    }

    /*** 该品牌的样板房 */
    public static void buildersDisplayHomes(String id, Class<?> classT, HttpListener httpListener) {
        // Builds the same typeId=1 and builderBrandId pair as buildersDetailsPlanList, but sends
        // it to display-homes.
        HashMap<String, String> params = new HashMap<>();
        params.put("typeId", "1");
        params.put("builderBrandId", id);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("display-homes", params), 0, classT, httpListener);
    }

    /*** 新屋首頁的推荐房产 **/
    public static void newHomesMain(Class<?> classT, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // isProject=1 is the only query key. newsHouse, commercialMain and searchMain use the same
        // houses/homepage/premium path with other keys.
        params.put("isProject", "1");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/homepage/premium", params), 0, classT, httpListener);
    }

    /**
     * Map overload: the caller supplies the whole query for houses/homepage/premium, and tag is 0.
     */
    public static void newHomesMain(Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/homepage/premium", map), 0, classT, httpListener);
    }

    /*** 新屋落地页的房产 **/
    public static void newHomesHouse(boolean isLand, Class<?> classT, HttpListener httpListener) {
        // Sends the same isProject and isLandHome pair as newHomesPropertyType, but to
        // houses/landing-page.
        HashMap params = ParamMaps.mapOf("isProject", "1");
        params.put("isLandHome", isLand ? "1" : "0");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/landing-page", params), 0, classT, httpListener);
    }

    /*** 新屋首頁各地区的房产数量 **/
    public static void newHomesCount(Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        // The map goes straight to enum/homepage/regions. commercialMainArea uses the same path
        // with fixed keys.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/homepage/regions", map), 0, classT, httpListener);
    }

    /*** 新屋首頁各地区的建商数量 **/
    public static void newHomesBuilderCount(Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        // Sends the caller's map to builder/homepage/regions with tag 0.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("builder/homepage/regions", map), 0, classT, httpListener);
    }

    /*** 商業房产地图增加 **/
    public static void shopMap(@NotNull String rect, Class<?> classT, HttpListener httpListener) {
        Map<String, String> paramsMap = new HashMap<>();
        // rect is the only query key and is put without an emptiness check.
        paramsMap.put("rect", rect);

        // The request uses tag 0, and the response is parsed into classT.
        HouGardenHttpUtils.get(
                UrlsConfig.URL_GET("color-shops", paramsMap),
                0,
                classT,
                httpListener
        );
    }

    /*** 商業的首頁 **/
    public static void commercialMain(String typeId, Class<?> classT, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // typeId is put even when null, and limit is fixed at 5. In searchMain, by contrast, limit
        // is optional.
        params.put("typeId", typeId);
        params.put("limit", "5");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/homepage/premium", params), 0, classT, httpListener);
    }

    /*** 首頁的推荐房产，limit 为空时不限制数量 **/
    public static void searchMain(String typeId, String limit, Class<?> classT, HttpListener httpListener) {
        HashMap params = ParamMaps.mapOf("typeId", typeId);
        // For example, limit "" sends only typeId, while limit "20" sends typeId and limit=20.
        if (!TextUtils.isEmpty(limit)) {
            params.put("limit", limit);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/homepage/premium", params), 0, classT, httpListener);
    }

    /*** 商業類型展示 **/
    public static void commercialMainType(String id, Class<?> classT, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // getHouseCount=1 is always sent, and id is the path segment after enum/type, as in
        // housePropertyType.
        params.put("getHouseCount", "1");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/type", id, params), 0, classT, httpListener);
    }

    /*** 商業區域推荐 **/
    public static void commercialMainArea(String id, Class<?> classT, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // Sends typeId from id with a fixed limit of 10 to the region endpoint that
        // newsHouse-style counts also use.
        params.put("typeId", id);
        params.put("limit", "10");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/homepage/regions", params), 0, classT, httpListener);
    }

    /*** 推荐房产 **/
    public static void houseRecommendList(int tag, Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // Sends the caller's params as the query to houses/recommended, passing the tag through.
        HouGardenHttpUtils.get(
                UrlsConfig.URL_GET("houses/recommended", params),
                tag,
                classT,
                httpListener
        );
    }
//******************************房產的相關接口設置  END ************************************

//******************************搜索房產地址相關的功能  START ************************************

    /*** 房产地址确认后地址的详情信息 **/
    public static void recentLocation(Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // Sends the caller's params to location-detail with tag 0.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("location-detail", params), 0, classT, httpListener);
    }

    /*** 搜索房产下地址与房产 **/
    public static void searchSuburbAndHouse(int tag, String keyword, String categoryId, Class<?> classT, HttpListener httpListener) {
        // keyword goes under key through mapOf, and categoryId is added as typeId only when
        // non-empty. The map overload then sends the request.
        HashMap params = ParamMaps.mapOf("key", keyword);
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("typeId", categoryId);
        }
        searchSuburbAndHouse(tag, params, classT, httpListener);
    }

    /*** 搜索地区与房产 **/
    public static void searchSuburbAndHouse(int tag, Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // Sends the map to enum/homepage with the caller's tag.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/homepage", params), tag, classT, httpListener);
    }

    /*** 地址输入框上的自动填写地址接口 **/
    public static void searchSuburbs(int tag, String keyword, Class<?> classT, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // keyword is put with no emptiness check, so an empty keyword still produces a request
        // carrying key.
        params.put("key", keyword);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/suburbs", params), tag, classT, httpListener);
    }

    /*** Might Like 接口 **/
    public static void mightLike(Class<?> classT, HttpListener httpListener) {
        // Takes no parameters and uses tag 0.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/recommended-by-ip"), 0, classT, httpListener);
    }
//******************************搜索房產地址相關的功能 END ************************************

    /*** 更新收藏的时间 **/
    public static void updateCollectListTime(String houseId) {
        // Returns before building anything when UserConfig.isLogin is false, so logged-out users
        // send no request.
        if (!UserConfig.isLogin()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // listTime holds the current date string from DateUtils.getNowDate, and houseId goes in
        // the body rather than the path.
        map.put("listTime", DateUtils.getNowDate());
        map.put("houseId", houseId);
        // The listener is null and the tag is 0, so the result of this PUT is not passed back to
        // any caller.
        HouGardenHttpUtils.put(
                UrlsConfig.URL_GET("user/favourite/note"),
                0,
                map,
                null
        );
    }


//******************************房產詳情的功能 START  ************************************

    /*** 房产的成交记录 **/
    public static void recentSold(int tag, String houseId, Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // URL_GET receives four parts: house, houseId, trading-records and the caller's query map.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house", houseId, "trading-records", params), tag, classT, httpListener);
    }

    /*** 相似的房产 **/
    public static void houseSimilar(int tag, String houseId, String source, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // "-99" becomes source=1 and "-100" becomes source=2. Any other value, including null,
        // sends no source.
        if (TextUtils.equals(source, "-99")) {
            params.put("source", "1");
        } else if (TextUtils.equals(source, "-100")) {
            params.put("source", "2");
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house", houseId, "similar", params), tag, classT, httpListener);
    }

    /*** 房產詳情的周圍成交記錄 **/
    public static void recentSoldList(int tag, String houseId, String type, int offset, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // Pages through putPageOffset as in the other lists, storing its result under limit.
        params.put("limit", AppHelpers.putPageOffset(offset, 10, params, "offset", 10));
        String typeKey = "house";
        // The path root is house unless type is exactly "-99", which switches it to sold. For
        // example, type "-99" with houseId 42 requests sold, 42, trading-records/nearby.
        if (TextUtils.equals(type, "-99")) {
            typeKey = "sold";
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET(typeKey, houseId, "trading-records/nearby", params), tag, classT, httpListener);
    }

    /*** 房產詳情的市場信息 **/
    public static void houseDetailsMarkerInfo(int tag, String houseId, Class<?> classT, HttpListener httpListener) {
        // houseId sits between house and market-info in the path; there is no query.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house", houseId, "market-info"), tag, classT, httpListener);
    }

    /*** 房產内地区的人口统计 **/
    public static void houseDemographics(int tag, String houseId, Class<?> classT, HttpListener httpListener) {
        // houseId sits between house and demographics in the path; there is no query.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house", houseId, "demographics"), tag, classT, httpListener);
    }

//******************************房產詳情的功能 END   ************************************

    /*** 自己的预约列表 */
    public static void appointmentList(int tag, String category, int offset, Class<?> classT, HttpListener httpListener) {
        // category goes under type through mapOf, and then putPageOffset adds paging to the same
        // map.
        HashMap params = ParamMaps.mapOf("type", category);
        params.put("limit", AppHelpers.putPageOffset(offset, 10, params, "offset", 10));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/appointments", params), tag, classT, httpListener);
    }

    /*** 添加预约 **/
    public static void addAppointment(int tag, Map<String, String> params, HttpListener httpListener) {
        // Posts the caller's map to user/appointment. The string overload below builds the same
        // kind of body from separate arguments.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/appointment"), tag, params, httpListener);
    }

    /*** 添加预约 **/
    public static void addAppointment(int tag, String source, String id, String build, String minute, HttpListener httpListener) {
        // Each non-empty argument becomes a body field: source as type, id as houseId, build as
        // start and minute as end. With all four empty, an empty map is posted.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            params.put("type", source);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("houseId", id);
        }
        if (!TextUtils.isEmpty(build)) {
            params.put("start", build);
        }
        if (!TextUtils.isEmpty(minute)) {
            params.put("end", minute);
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/appointment"), tag, params, httpListener);
    }

    /*** 收藏房產列表 */
    public static void collectHouseList(int tag, Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // Sends the caller's params as the query to user/favourites.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/favourites", params), tag, classT, httpListener);
    }

    /*** 行程列表的排序 */
    public static void journeyListSort(int tag, String id, HttpListener httpListener) {
        // id is passed to URL_GET as its own segment. This get overload takes no response class.
        HouGardenHttpUtils.get(
                UrlsConfig.URL_GET("user/appointments-sort", id),
                tag,
                httpListener
        );
    }

//******************************该房產的預約的列表以及行程列表 START  ************************************

    /*** 行程列表的接口 */
    public static void journeyList(int tag, String months, Class<?> classT, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // month is sent only when non-empty, so an empty months value requests the calendar with
        // no month filter.
        if (!TextUtils.isEmpty(months)) {
            params.put("month", months);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/appointments/calendar", params), tag, classT, httpListener);
    }

    /*** 取消拍卖的预约 */
    public static void cancelAuction(int tag, String id, HttpListener httpListener) {
        // Targets the same URL as cancelAppointment; the only difference is the isAuction=1 map
        // passed to del.
        HashMap params = ParamMaps.mapOf("isAuction", "1");
        // id is joined to the path with + before URL_GET, rather than passed as a separate
        // argument as in delSearchHistory.
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/appointment/" + id), tag, params, httpListener);
    }

    /*** 取消预约 */
    public static void cancelAppointment(int tag, String id, HttpListener httpListener) {
        // A DELETE with no parameter map, targeting the same path as cancelAuction.
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/appointment/" + id), tag, httpListener);
    }

    /*** 排序预约的列表 */
    public static void sortAppointment(int tag, String id, HttpListener httpListener) {
        // Targets the same user/appointments-sort path as journeyListSort, but builds it by string
        // concatenation.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/appointments-sort/" + id), tag, httpListener);
    }
//******************************该房產的預約的列表以及行程列表 END  ************************************

    /*** 根据链接跳转对应列表的 */
    public static void listUrlTransfer(String url, Class<?> classT, HttpListener httpListener) {
        Map<String, String> params = new HashMap<>();
        // url is sent only when non-empty. An empty url still issues the GET with an empty query.
        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("house/transfer/url2filter", params), 0, classT, httpListener);
    }

    /****************  搜索历史记录设置 start  **************/

    /*** 添加搜索记录 */
    public static void addSearchHistory(int tag, Map<String, String> params, HttpListener httpListener) {
        // Records an analytics event through AdjustUtils before the request is built.
        AdjustUtils.analyze("mjzxxs");
        // The caller's map is changed in place to add listTime. It must therefore be a map that
        // accepts put, and the caller sees the added key afterwards.
        params.put("listTime", DateUtils.getNowDate());
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/criteria"), tag, params, httpListener);
    }

    /*** 搜索历史记录的列表 */
    public static void searchHistoryList(int tag, int offset, Class<?> classT, HttpListener httpListener) {
        // all=1 is always sent, and paging is added to the same map by putPageOffset.
        HashMap params = ParamMaps.mapOf("all", "1");
        params.put("limit", AppHelpers.putPageOffset(offset, 10, params, "offset", 10));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/criteria", params), tag, classT, httpListener);
    }

    /*** 搜索历史记录的列表 */
    public static void searchHistoryList(Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // Map overload with tag 0; the caller controls the paging keys directly.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/criteria", params), 0, classT, httpListener);
    }

    /*** 搜索历史记录展示在首页 */
    public static void searchHistoryHome(int tag, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // Always requests the first page, offset 0 and limit 100, without using putPageOffset.
        params.put("offset", "0");
        params.put("limit", "100");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/criteria", params), tag, classT, httpListener);
    }

    /*** 删除该的搜索记录 */
    public static void delSearchHistory(int tag, String id, HttpListener httpListener) {
        // id is the path segment after user/criteria, and the request is a DELETE with no body.
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/criteria", id), tag, httpListener);
    }

    /*** 搜索记录过滤的房产列表 */
    public static void searchHistoryHouseList(int tag, String id, int offset, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // Pages as elsewhere. The path is user/criteria, id, houses, so the houses match that
        // saved search.
        params.put("limit", AppHelpers.putPageOffset(offset, 10, params, "offset", 10));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/criteria", id, "houses", params), tag, classT, httpListener);
    }

    /*** 修改该条历史记录/订阅的推送配置项 */
    public static void changeSearchHistoryPush(int tag, String id, String emailAlert, String name, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // name is added only when non-empty. emailAlert is put unconditionally, so a null value is
        // stored under its key, since HashMap accepts null values.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        params.put("emailAlert", emailAlert);
        // A PUT to user/criteria followed by id. updateListTime targets the same path with only
        // listTime.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/criteria", id), tag, params, httpListener);
    }

    /*** 解析房产的地址解成相关房产地址的数据参数 */
    public static void decodeSavedSearchUrl(String key, Class<?> classZ, HttpListener httpListener) {
        // key is the path segment after user/criteria-deeplink, and the parsed result goes into
        // classZ.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/criteria-deeplink", key), 0, classZ, httpListener);
    }
    /****************  搜索历史记录设置 end  **************/

    /**
     * 收藏房产
     */
    @Deprecated
    public static void collectHouse(int tag, String houseId, HttpListener httpListener) {
        // Records an analytics event, then posts to user/favourite/houseId with no body.
        AdjustUtils.analyze("5cqsln");
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/favourite", houseId), tag, httpListener);
    }

    /**
     * 取消收藏房产
     */
    @Deprecated
    public static void collectHouseCancel(int tag, String houseId, HttpListener httpListener) {
        // A DELETE on the same user/favourite/houseId path that collectHouse posts to.
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/favourite", houseId), tag, httpListener);
    }

    /**
     * 给收藏的房产添加备注
     */
    @Deprecated
    public static void addNote(int tag, String houseId, String note, HttpListener httpListener) {
        // The note goes through mapOf and is posted to the same user/favourite/houseId path as
        // collectHouse.
        HashMap params = ParamMaps.mapOf("note", note);
        HouGardenHttpUtils.post(
                UrlsConfig.URL_GET("user/favourite", houseId),
                tag,
                params,
                httpListener
        );
    }

    /**
     * 编辑收藏房产的备注
     */
    public static void editNote(int tag, String houseId, String note, HttpListener httpListener) {
        // Unlike addNote, houseId goes in the body and the request is a PUT to
        // user/favourite/note, the same target updateCollectListTime uses.
        HashMap params = AppHelpers.mapOf("note", note, "houseId", houseId);
        HouGardenHttpUtils.put(
                UrlsConfig.URL_GET("user/favourite/note"),
                tag,
                params,
                httpListener
        );
    }

    /**
     * 按地址搜索房产
     */
    public static void houseInfoSearch(int tag, String key, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // The search text is sent under address, with no emptiness check.
        params.put("address", key);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-search", params), tag, classT, httpListener);
    }

    /**
     * 已认领房产的列表
     */
    public static void houseInfoClaimList(int tag, int offset, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // Pages through putPageOffset and sends the result to tracked-properties.
        params.put("limit", AppHelpers.putPageOffset(offset, 10, params, "offset", 10));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("tracked-properties", params), tag, classT, httpListener);
    }

    /**
     * 地图的房产列表数据
     */
    public static void houseInfoMap(int tag, Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        // Sends the caller's map to property-map.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-map", map), tag, classT, httpListener);
    }

    /**
     * 房产的详细信息
     */
    public static void houseInfoDetails(int tag, String propertyId, Class<?> classT, HttpListener httpListener) {
        // propertyId is the path segment after property, and there is no query.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property", propertyId), tag, classT, httpListener);
    }

    /**
     * 房产的简要信息
     */
    public static void houseInfoSimpleDetails(int tag, String propertyId, String mapTypeIds, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // mapTypeIds is sent only when non-empty. propertyId goes in the path after
        // property-simple.
        if (!TextUtils.isEmpty(mapTypeIds)) {
            params.put("mapTypeIds", mapTypeIds);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-simple", propertyId, params), tag, classT, httpListener);
    }

    /**
     * 房产附近的成交记录
     */
    public static void houseInfoDetailsNearbySold(int tag, String propertyId, Class<?> classT, HttpListener httpListener) {
        // propertyId is the path segment after property-near-sold-records.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-near-sold-records", propertyId), tag, classT, httpListener);
    }

    /**
     * 删除认领的房产
     */
    public static void propertyClaimDelete(int tag, String propertyId, HttpListener httpListener) {
        // A DELETE on property-track/propertyId, the same path propertyClaim sends a PUT to.
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("property-track", propertyId), tag, httpListener);
    }

    //认领房产功能START****************************************************************************************************************************************************************************

    /**
     * 认领房产配置说明
     */
    public static void propertyTrackType(Class<?> classT, HttpListener httpListener) {
        // Takes no parameters and uses tag 0.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-track-config"), 0, classT, httpListener);
    }

    /**
     * 认领房产的封面照片
     */
    public static void propertyCover(Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        // Sends the caller's map to property-activity-cover with tag 0.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-activity-cover", map), 0, classT, httpListener);
    }

    /**
     * 认领房产图片
     */
    public static void propertyImage(String propertyId, String width, String height, Class<?> classT, HttpListener httpListener) {
        // width and height go in through mapOf as query values, and propertyId is the path segment
        // after property-image.
        HashMap map = AppHelpers.mapOf("width", width, "height", height);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-image", propertyId, map), 0, classT, httpListener);
    }

    /**
     * 房产价值的走势
     */
    public static void propertyOverTime(String propertyId, HttpListener httpListener) {
        // This get overload takes no response class and uses tag 0.
        HouGardenHttpUtils.get(
                UrlsConfig.URL_GET("property-value-line", propertyId),
                0,
                httpListener
        );
    }

    /**
     * 认领这套房产
     */

    public static void propertyClaim(String propertyId, String trackType, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        // trackType is added only when non-empty. The PUT to property-track/propertyId uses tag 0.
        if (!TextUtils.isEmpty(trackType)) {
            params.put("trackType", trackType);
        }
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("property-track", propertyId), 0, params, httpListener);
    }


    //认领房产功能END*****************************************************************************************************************************************************************************
    //学校功能START******************************************************************************************************************************************************************************

    public static void schoolMap(int tag, String key, Class<?> classT, HttpListener httpListener) {
        // The search text is sent under rect to schools/map, with no emptiness check.
        HashMap<String, String> params = new HashMap<>();
        params.put("rect", key);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("schools/map", params), tag, classT, httpListener);
    }

    /**
     * Sends key as the only query parameter to schools, using the same key name as searchSuburbs.
     */
    public static void schoolSearchByKey(int tag, String key, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("schools", params), tag, classT, httpListener);
    }

    /**
     * 学校的详细信息
     */
    public static void schoolDetails(int tag, String schoolId, Class<?> classT, HttpListener httpListener) {
        // schoolId is the path segment after school.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("school", schoolId), tag, classT, httpListener);
    }

    //学校功能END********************************************************************************************************************************************************************************

    public static void houseFilter(int tag, Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        // Sends the caller's map to houses/filter.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/filter", map), tag, classT, httpListener);
    }

    /**
     * 地图的房产列表数据
     */
    public static void houseMap(int tag, Map<String, String> map, Class<?> classT, HttpListener httpListener) {
        // Sends the caller's map to houses/map.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("houses/map", map), tag, classT, httpListener);
    }

    /**
     * 获取广告 **/
    public static void ad(int tag, String type, Class<?> classT, HttpListener httpListener) {
        // type is the path segment after ads.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("ads", type), tag, classT, httpListener);
    }

    /**
     * 地区的概况 **/
    public static void suburbProfile(int tag, String suburbId, Class<?> classT, HttpListener httpListener) {
        // suburbId is the path segment after suburb.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("suburb", suburbId), tag, classT, httpListener);
    }

    /**
     * 地区的边界 **/
    public static void suburbProfileBoundary(int tag, String suburbId, Class<?> classT, HttpListener httpListener) {
        // suburbId sits between suburb and boundary in the path.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("suburb", suburbId, "boundary"), tag, classT, httpListener);
    }

    /**
     * 地区房价与租金的过滤条件 **/
    public static void suburbProfileFilter(int tag, Class<?> classT, HttpListener httpListener) {
        // Takes no parameters; the filter options are parsed into classT.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("enum/value-rents"), tag, classT, httpListener);
    }

    /**
     * 地区的学校 **/
    public static void suburbProfileSchool(int tag, String suburbId, Class<?> classT, HttpListener httpListener) {
        // suburbId sits between suburb and schools in the path.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("suburb", suburbId, "schools"), tag, classT, httpListener);
    }

    /**
     * 地区的房价与租金 **/
    public static void suburbProfileValue(int tag, String suburbId, Map<String, String> params, Class<?> classT, HttpListener httpListener) {
        // URL_GET receives suburb, suburbId, value-rents and the caller's query map.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("suburb", suburbId, "value-rents", params), tag, classT, httpListener);
    }

    /*** 通勤范围的热力图 */
    public static void commutePlaceHeatMap(int tag, String lat, String lng, String value, String placeType, String transportType, Class<?> classT, HttpListener httpListener) {
        // lat and lng go in through mapOf, and transportMode is put whatever placeType is.
        HashMap map = AppHelpers.mapOf("lat", lat, "lng", lng);
        map.put("transportMode", transportType);
        //true 是通勤的类型
        if ((TextUtils.equals(placeType, BaseApplication.getResArrayString(R.array.mainCommuteType)[0]))) {
            // This branch runs when placeType equals the first entry of the mainCommuteType string
            // array resource. value is then sent as minutes to communicating/heat-map-v2.
            map.put("minutes", value);
            HouGardenHttpUtils.get(UrlsConfig.URL_GET("communicating/heat-map-v2", map), tag, classT, httpListener);
        } else {
            // Any other placeType, including null, sends value as distance to
            // distance/heat-map-v2.
            map.put("distance", value);
            HouGardenHttpUtils.get(UrlsConfig.URL_GET("distance/heat-map-v2", map), tag, classT, httpListener);
        }
    }

    /*** 通勤的范围 */
    public static void commutePlaceScope(int tag, String lat, String lng, String value, String placeType, String transportType, Class<?> classT, HttpListener httpListener) {
        // Builds the same map as commutePlaceHeatMap, but the endpoints lack the heat-map-v2
        // suffix.
        HashMap map = AppHelpers.mapOf("lat", lat, "lng", lng);
        map.put("transportMode", transportType);
        //true 是通勤的类型
        if ((TextUtils.equals(placeType, BaseApplication.getResArrayString(R.array.mainCommuteType)[0]))) {
            // Runs when placeType matches the first mainCommuteType entry, sending value as
            // minutes to communicating.
            map.put("minutes", value);
            HouGardenHttpUtils.get(UrlsConfig.URL_GET("communicating", map), tag, classT, httpListener);
        } else {
            // Any other placeType sends value as distance to the distance endpoint.
            map.put("distance", value);
            HouGardenHttpUtils.get(UrlsConfig.URL_GET("distance", map), tag, classT, httpListener);
        }
    }

    /**** 更新 list时间 */
    public static void updateListTime(String id) {
        // Returns at once for a null or empty id, so no request is sent.
        if (TextUtils.isEmpty(id)) return;
        Map<String, String> map = new HashMap<>();
        // Only listTime goes in the body, and id is the path segment after user/criteria.
        map.put("listTime", DateUtils.getNowDate());
        // The listener is null and the tag is 0, so the outcome of this PUT is not reported to the
        // caller.
        HouGardenHttpUtils.put(
                UrlsConfig.URL_GET("user/criteria", id),
                0,
                map,
                null
        );
    }

    /*** 获取用户的浏览记录 */
    public static void userHistoryList(int tag, Map<String, String> params, final Class<?> classT, HttpListener httpListener) {
        // Sends the caller's params as the query to user/histories, passing the tag through.
        HouGardenHttpUtils.get(
                UrlsConfig.URL_GET("user/histories", params),
                tag,
                classT,
                httpListener
        );
    }

    /*** 删除用户的浏览记录 */
    public static void delUserHistory(int tag, String id, HttpListener httpListener) {
        // id is the path segment after user/history, and the request is a DELETE with no body.
        HouGardenHttpUtils.del(
                UrlsConfig.URL_GET("user/history", id),
                tag,
                httpListener
        );
    }

    /**
     * Posts the url in the body to deeplink-trans and has the response parsed into classT, with
     * tag 0.
     */
    public static void dynamicLinksDecode(String url, Class<?> classT, HttpListener httpListener) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
        }
        // Uses the post overload that takes a response class, which none of the other posts here
        // use.
        HouGardenHttpUtils.post(
                UrlsConfig.URL_GET("deeplink-trans"),
                0,
                params,
                classT,
                httpListener
        );
    }
}
