/*
 * Turns an incoming web link into an in-app screen. start reads the link's path. It rejects empty
 * paths and sends signed-out users of sign-in links to login. A single path segment goes to
 * routeLink; otherwise the first segment picks a switch case that rewrites it into an internal
 * label, a text argument and a url value. navigateTo then hands the label either to MainActivity
 * (for main-tab labels, or when the caller asks) or to pushGo, which opens the matching screen.
 * The class keeps no state and works only from its arguments plus login data read through
 * UserConfig and UserDataHelper.
 */
package com.obtalor.oneroof.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.util.Base64Utils;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SavedSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.model.AutoEvent;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserDataHelper;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.utils.BeanTransformUtils;
import com.obtalor.baseutils.utils.DynamicLinksUtils;
import com.obtalor.baseutils.utils.PriceUtils;
import com.obtalor.baseutils.utils.RegexUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.oneroof.activity.enquiry.MainAgentRegister;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.account.PasswordEmail;
import com.obtalor.oneroof.ui_app.account.VerifyEmail;
import com.obtalor.oneroof.ui_app.agent.AgentDetails;
import com.obtalor.oneroof.ui_app.agent.AgentList;
import com.obtalor.oneroof.ui_app.commercial.CommercialMain;
import com.obtalor.oneroof.ui_app.folder.FolderList;
import com.obtalor.oneroof.ui_app.folder.FolderShareContent;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.house.HouseListFuture;
import com.obtalor.oneroof.ui_app.house.HouseListNew;
import com.obtalor.oneroof.ui_app.house.HouseUuid;
import com.obtalor.oneroof.ui_app.location.SearchByLocation;
import com.obtalor.oneroof.ui_app.main.HubPageActivity;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.ui_app.office.OfficeDetails;
import com.obtalor.oneroof.ui_app.profile.EmailEnquiry;
import com.obtalor.oneroof.ui_app.profile.SavedSearchA;
import com.obtalor.oneroof.ui_app.profile.SavedSearchHouseList;
import com.obtalor.oneroof.ui_app.profile.SeeHistory;
import com.obtalor.oneroof.ui_app.profile.TrackPlaces;
import com.obtalor.oneroof.ui_app.property.HouseInfoMap;
import com.obtalor.oneroof.ui_app.property.PropertyDetails;
import com.obtalor.oneroof.ui_app.something.NewHomeSearchActivity;
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbProfileDetails;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A set of static routing helpers. start is the entry point for raw links, and pushGo can also be
 * called directly with an internal label.
 */
public class DynamicLinkUtils {

    /**
     * Handles links whose path has one segment, or only a "t" query. Branches are tested in order
     * and the first match wins. Some compare mappingText (the text after the last '-') and some
     * compare the whole lowercased lastLabel, so "/find-an-agent" is caught by its lastLabel
     * although its mappingText is "agent".
     */
    private static boolean routeLink(@NotNull Context context, String mappingText, String lastLabel, Uri parse, boolean goToMainActivity) {
        if ((TextUtils.equals(mappingText, "suburb"))) {
            navigateTo(context, "suburbProfile_main", mappingText, null, goToMainActivity);
            return true;
        } else if ((TextUtils.equals(mappingText, "buy") || TextUtils.equals(mappingText, "sale"))) {
            navigateTo(context, "buy_main", mappingText, null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(mappingText, "rent")) {
            navigateTo(context, "rent_main", mappingText, null, goToMainActivity);
            return true;
        } else if ((TextUtils.equals(mappingText, "estimate"))) {
            navigateTo(context, "estimate_main", mappingText, null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(mappingText, "sold")) {
            navigateTo(context, "sold_main", mappingText, null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(lastLabel, "find-an-agent")) {
            navigateTo(context, "find_agent_main", mappingText, null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(lastLabel, "new-homes") || TextUtils.equals(lastLabel, "new-developments")) {
            navigateTo(context, "new_developments_main", mappingText, null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(mappingText, "commercial")) {
            navigateTo(context, "commercial_main", mappingText, null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(mappingText, "news")) {
            navigateTo(context, "news_main", mappingText, null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(mappingText, "verification")) {
            // The verification and forget-password branches pass the "key" query value as the
            // text; pushGo returns without opening anything when it is missing or empty.
            navigateTo(context, "verifyEmail", parse.getQueryParameter("key"), null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(lastLabel, "forget-password")) {
            navigateTo(context, "password_from_email", parse.getQueryParameter("key"), null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(lastLabel, "oneroof-spa-pool-competition")) {
            // Passes the whole link as url so pushGo can open it in WebActivity.
            navigateTo(context, "oneroof-spa-pool-competition", null, parse.toString(), goToMainActivity);
            return true;
        } else if (TextUtils.equals(lastLabel, "homeswelove")) {
            navigateTo(context, "homeswelove", mappingText, null, goToMainActivity);
            return true;
        } else if (TextUtils.equals(mappingText, "createprofile")) {
            navigateTo(context, "createprofile", mappingText, parse.toString(), goToMainActivity);
            return true;
        } else if (TextUtils.equals(lastLabel, "share-folder")) {
            // The share token from the query becomes the text; without a token the query lookup
            // gives null, which is passed on to FolderShareContent.
            navigateTo(context, "share-folder", parse.getQueryParameter("token"), parse.toString(), goToMainActivity);
            return true;
        } else if (TextUtils.equals(mappingText, "downloading") || TextUtils.equals(mappingText, "download")) {
            navigateTo(context, "downloading", mappingText, parse.toString(), goToMainActivity);
            return true;
        } else if (TextUtils.equals(mappingText, "profile")) {
            navigateTo(context, "profile", mappingText, parse.toString(), goToMainActivity);
            return true;
        }
        // These keywords are handed to MainActivity under "mappingObject" with the full link;
        // goToMainActivity is forced true so navigateTo never routes them to pushGo.
        List<String> redirectUrl = Arrays.asList("win", "homeswelove", "retirementliving", "createprofile",
                "app", "firsthomebuyers", "propertyreport", "terms", "upgrade", "housepricereport");
        if (redirectUrl.contains(mappingText)) {
            navigateTo(context, "mappingObject", mappingText, parse.toString(), true);
            return true;
        }

        // Checked before the numeric/web fallback: a link carrying both viewGuideLogin and email
        // opens the enquiry-register flow, and this branch reports false to the caller.
        Set<String> parameterNames = parse.getQueryParameterNames();
        if (parameterNames != null) {
            if (parameterNames.contains("viewGuideLogin") && parameterNames.contains("email")) {
                navigateTo(context, "houseEnquiryRegister", mappingText, parse.toString(), goToMainActivity);
                return false;
            }
        }

        // Fallback: a text that RegexUtil.isNumeric accepts, such as "12345" from
        // "/some-home-12345", is opened as a listing with HouseDetails; anything else opens the
        // full link in WebActivity.
        if (RegexUtil.isNumeric(mappingText)) {
            navigateTo(context, "house", mappingText, parse.toString(), goToMainActivity);
        } else {
            navigateTo(context, "web", mappingText, parse.toString(), goToMainActivity);
        }
        return true;
    }

    /**
     * Labels in this list, and any label when goToMainActivity is true, go to MainActivity.start
     * with the same three arguments; all others go to pushGo. For example "/buy" yields
     * "buy_main", which always reaches MainActivity, while "/rent" yields "rent_main", which
     * pushGo opens unless the caller set goToMainActivity.
     */
    private static void navigateTo(@NotNull Context context, String label, String mappingText, String url, boolean goToMainActivity) {
        if (goToMainActivity || TextUtils.equals("homeswelove", label) || TextUtils.equals("homesNewHomes", label) || TextUtils.equals("newList", label)
                || TextUtils.equals("find_agent_main", label) || TextUtils.equals("new_developments_main", label)
                || TextUtils.equals("buy_main", label) || TextUtils.equals("estimate_main", label)
                || TextUtils.equals("commercial_main", label) || TextUtils.equals("news_main", label)
                || TextUtils.equals("notification", label) || TextUtils.equals("profile_main", label)) {
            MainActivity.start(context, label, mappingText, url);
        } else {
            pushGo(context, label, mappingText, url);
        }
    }

    /**
     * Opens the screen for an internal label. mappingText is the label's main argument (an id,
     * name, token or encoded criteria). url is usually the full incoming link, used for query
     * checks or the web fallback, but for property-manager routes start replaces it with the
     * literal "rent". An empty label does nothing, and an unknown label falls to the default case.
     */
    public static void pushGo(@NotNull Context context, String label, String mappingText, String url) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        switch (label) {
            case "rent_main": {
                // The rent, sold and suburb-profile tab labels each build a MainSearchBean for
                // SearchByLocation, differing only in the type id and history type set on it.
                MainSearchBean mainSearchBean = new MainSearchBean();
                mainSearchBean.setHomeTags("residential");
                mainSearchBean.setTypeId("5");
                mainSearchBean.setHistoryType("0");
                SearchByLocation.Companion.start(context, mainSearchBean);
                break;
            }
            case "estimate": {
                // AutoEvent.TRACK is passed only when the link's trackhomeId query equals the id
                // in mappingText, e.g. "/estimate/home-77?trackhomeId=77" gives text "77" and a
                // match; otherwise the event is null.
                PropertyDetails.start(context, mappingText, null,
                        !TextUtils.isEmpty(url) && TextUtils.equals(Uri.parse(url).getQueryParameter("trackhomeId"), mappingText)
                                ? AutoEvent.TRACK : null, 0);
                break;
            }
            case "sold_main": {
                MainSearchBean mainSearchBean = new MainSearchBean();
                mainSearchBean.setHomeTags("residential");
                mainSearchBean.setTypeId("-99");
                mainSearchBean.setHistoryType("0");
                SearchByLocation.Companion.start(context, mainSearchBean);
                break;
            }
            case "suburbProfile_main": {
                MainSearchBean mainSearchBean = new MainSearchBean();
                mainSearchBean.setHomeTags("residential");
                mainSearchBean.setTypeId("");
                mainSearchBean.setHistoryType("7");
                SearchByLocation.Companion.start(context, mainSearchBean);
                break;
            }
            case "hubPage": {
                HubPageActivity.Companion.start(context, mappingText);
                break;
            }
            case "houseListSold":
            case "houseListBuy":
            case "houseListRent":
            case "houseListRural":
            case "commercialListBuy":
            case "commercialListRent":
            case "businessesListBuy": {
                // Both list families pass the label, the text and the full link to
                // DynamicLinksUtils.houseListUrlAnalysis, which builds the search handed to the
                // screen.
                HouseListNew.start(context, DynamicLinksUtils.houseListUrlAnalysis(label, mappingText, url));
                break;
            }
            case "newDevelopmentList":
            case "newHomesList": {
                NewHomeSearchActivity.start(context, DynamicLinksUtils.houseListUrlAnalysis(label, mappingText, url));
                break;
            }
            case "suburbProfile": {
                SuburbProfileDetails.start(context, mappingText, null);
                break;
            }
            case "criteria": {
                SavedSearchHouseList.start(context, mappingText);
                break;
            }
            case "transaction": {
                // A sold link opens HouseDetails for the same id as the house case, but with "-99"
                // as the second argument instead of null.
                HouseDetails.start(context, mappingText, "-99", null, null, null);
                break;
            }
            case "house":
            case "appointment":
            case "auction": {
                // AutoEvent.COLLECT is requested only when the link's favouriteId query equals the
                // id being opened; otherwise no auto event is passed.
                HouseDetails.start(context, mappingText, null, null, null, null, !TextUtils.isEmpty(url)
                        && TextUtils.equals(Uri.parse(url).getQueryParameter("favouriteId"), mappingText)
                        ? AutoEvent.COLLECT : null);
                break;
            }
            case "downloading": {
                 /*
                 Don't support jump to app download
                 */
                break;
            }
            case "news": {
                NewsDetails.start(context, mappingText);
                break;
            }
            case "agent": {
                // start sets url to "rent" for property-manager routes, which selects 1 here; any
                // other url, including a full link, selects 0.
                AgentDetails.Companion.start(context, mappingText, TextUtils.equals(url, "rent") ? 1 : 0);
                break;
            }
            case "agentList": {
                if (TextUtils.isEmpty(mappingText)) {
                    return;
                }
                // The text must hold at least two '_'-separated parts; part 1 and part 0 are
                // passed as separate arguments, e.g. "central_12" gives "12" and "central". With
                // fewer parts nothing opens.
                String[] texts = mappingText.split("_");
                if (texts != null && texts.length >= 2) {
                    if (TextUtils.equals(url, "rent")) {
                        AgentList.start(context, texts[1], 1, 2, texts[0], "suburb", null);
                    } else {
                        AgentList.start(context, texts[1], 0, 2, texts[0], "suburb", null);
                    }
                }
                break;
            }
            case "office":
            case "company": {
                OfficeDetails.Companion.start(context, mappingText, 2);
                break;
            }
            case "officeList": {
                if (TextUtils.isEmpty(mappingText)) {
                    return;
                }
                String[] texts = mappingText.split("_");
                if (texts != null && texts.length >= 2) {
                    // Same two-part rule as agentList, with 2 as the third argument and no rent
                    // variant.
                    AgentList.start(context, texts[1], 2, 2, texts[0], "suburb", null);
                }
                break;
            }
            case "verifyEmail": {
                if (TextUtils.isEmpty(mappingText)) {
                    return;
                }
                VerifyEmail.start(context, mappingText);
                break;
            }
            case "password_from_email": {
                if (TextUtils.isEmpty(mappingText)) {
                    return;
                }
                PasswordEmail.start(context, mappingText);
                break;
            }
            case "web": {
                // Only a non-empty url is opened; from the routeLink fallback this is the full
                // incoming link.
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.start(context, url, null);
                }
                break;
            }
            case "oneroof-spa-pool-competition": {
                WebActivity.start(context, url, null);
                break;
            }
            case "createprofile": {
                // Continues only when the login check returns true. It then opens the
                // profile-creation web page only while the user's property profile is not
                // completed; otherwise nothing opens.
                if (UserConfig.isLogin(context, LoginActivity.class, true)) {
                    if (!UserDataHelper.getUserData().isProperty_profile_completed()) {
                        WebActivity.start(context, "https://www.homes-portal.example/createprofile", null);
                    }
                }
                break;
            }
            case "profile": {
                // The sub-page is chosen by the text, which start builds from path segments such
                // as "tracked/suburbs" or "history". Any other text, including the bare "profile"
                // from routeLink, opens the profile tab in MainActivity.
                if (UserConfig.isLogin(context, LoginActivity.class)) {
                    if (TextUtils.equals(mappingText, "tracked/suburbs")) {
                        TrackPlaces.Companion.start(context, "suburb");
                    } else if (TextUtils.equals(mappingText, "history")) {
                        SeeHistory.start(context);
                    } else if (TextUtils.equals(mappingText, "tracked/properties")) {
                        TrackPlaces.Companion.start(context);
                    } else if (TextUtils.equals(mappingText, "communications")) {
                        WebActivity.start(context, "https://www.homes-portal.example/profile/communications?from=app", null);
                    } else if (TextUtils.equals(mappingText, "lists")) {
                        FolderList.start(context);
                    } else if (TextUtils.equals(mappingText, "saved-search")) {
                        SavedSearchA.start(context);
                    } else {
                        MainActivity.start(context, "profile_main", null, null);
                    }
                }
                break;
            }
            case "enquiry": {
                EmailEnquiry.start(context);
                break;
            }
            case "login": {
                // The return value is ignored; this case relies only on what isLogin does for a
                // user who is not signed in.
                UserConfig.isLogin(context, LoginActivity.class);
                break;
            }
            case "uuidHouses": {
                HouseUuid.Companion.start(context, mappingText);
                break;
            }
            case "houseEnquiryRegister": {
                if (TextUtils.isEmpty(mappingText)) {
                    return;
                }

                // A signed-out user with a link gets the agent-register screen, filled with the
                // link's email and name queries and the listing id. A signed-in user, or a call
                // without url, goes straight to HouseDetails.
                if (!TextUtils.isEmpty(url) && !UserConfig.isLogin()) {
                    Uri parse = Uri.parse(url);
                    MainAgentRegister.start(context, parse.getQueryParameter("email"),
                            parse.getQueryParameter("name"),
                            mappingText, null, true, null);
                    break;
                }

                HouseDetails.start(context, mappingText, null, null, null, null);
                return;
            }
            case "estimate_map": {
                // Empty text does nothing. Otherwise the text is read as alternating keys and
                // values, e.g. "level_street_streetId_5_streetName_main" gives level "street", id
                // "5" and name "main". A value is the element right after its key, so values
                // cannot contain '_' themselves.
                if (!TextUtils.isEmpty(mappingText)) {
                    // mappingText holds "key_value" pairs joined by "_"
                    List<String> list = Arrays.asList(mappingText.split("_"));
                    String lat = null;
                    String lng = null;
                    if (list.contains("latlng")) {
                        // "latlng_-36.8,174.7" gives lat "-36.8" and lng "174.7"; a value without
                        // a comma leaves both null.
                        String[] latlng = list.get(list.indexOf("latlng") + 1).split(",");
                        if (latlng.length > 1) {
                            lat = latlng[0];
                            lng = latlng[1];
                        }
                    }

                    String id = null;
                    String name = null;
                    String level = null;
                    if (list.contains("level")) {
                        level = list.get(list.indexOf("level") + 1);
                    }
                    // type stays "suburb" unless level is "property". For the street and property
                    // levels mainSearchBean stays null, so the id/name path below is used.
                    String type = "suburb";
                    MainSearchBean mainSearchBean = null;
                    if (TextUtils.equals(level, "street")) {
                        if (list.contains("streetId")) {
                            id = list.get(list.indexOf("streetId") + 1);
                        }
                        if (list.contains("streetName")) {
                            name = list.get(list.indexOf("streetName") + 1);
                        }
                    } else if (TextUtils.equals(level, "property")) {
                        type = "property";
                        if (list.contains("houseId")) {
                            id = list.get(list.indexOf("houseId") + 1);
                        }
                        if (list.contains("houseName")) {
                            name = list.get(list.indexOf("houseName") + 1);
                        }
                    } else {
                        // Any other level, or none, merges the suburb, district and region id
                        // lists into one area list through idsToArea, each value split on ','.
                        mainSearchBean = new MainSearchBean();
                        ArrayList<SearchAreaDb> areaList = new ArrayList<>();
                        if (list.contains("suburb")) {
                            String value = list.get(list.indexOf("suburb") + 1);
                            if (!TextUtils.isEmpty(value)) {
                                DynamicLinksUtils.idsToArea(areaList, value.split(","), "suburb");
                            }
                        }
                        if (list.contains("district")) {
                            String value = list.get(list.indexOf("district") + 1);
                            if (!TextUtils.isEmpty(value)) {
                                DynamicLinksUtils.idsToArea(areaList, value.split(","), "district");
                            }
                        }
                        if (list.contains("region")) {
                            String value = list.get(list.indexOf("region") + 1);
                            if (!TextUtils.isEmpty(value)) {
                                DynamicLinksUtils.idsToArea(areaList, value.split(","), "region");
                            }
                        }
                        mainSearchBean.setList(areaList);
                        mainSearchBean.setHistoryType("3");
                        // With no areas the title is the new_developments_all_nz string resource.
                        // Otherwise it is the SuburbUtils title, replaced by the undefined string
                        // when empty or the literal "null", and it also becomes the name passed to
                        // the map.
                        if (areaList.isEmpty()) {
                            mainSearchBean.setTitle(BaseApplication.getResString(R.string.new_developments_all_nz));
                        } else {
                            String nullValue = SuburbUtils.getTitle(areaList);
                            if (TextUtils.isEmpty(nullValue) || TextUtils.equals(nullValue, "null")) {
                                nullValue = BaseApplication.getResString(R.string.undefined);
                            }
                            mainSearchBean.setTitle(nullValue);
                            name = mainSearchBean.getTitle();
                        }

                        // With more than one area the map gets no coordinates, type or level, only
                        // the name and the bean holding all the areas.
                        if (areaList.size() > 1) {
                            lat = null;
                            lng = null;
                            type = null;
                            level = null;
                        }
                    }
                    // Exactly one area opens the map directly at that area's id, position, label
                    // and level, with type "suburb". Every other case (street, property, zero or
                    // several areas) uses the values gathered above.
                    if (mainSearchBean == null || mainSearchBean.getList() == null || mainSearchBean.getList().size() != 1) {
                        HouseInfoMap.start(context, id, lat, lng, name, level, type, mainSearchBean);
                    } else {
                        SearchAreaDb searchAreaDb = mainSearchBean.getList().get(0);
                        HouseInfoMap.start(context, searchAreaDb.getAreaId(), searchAreaDb.getLat(), searchAreaDb.getLng(),
                                searchAreaDb.getLabel(), searchAreaDb.getLevel(), "suburb");
                    }
                    return;
                }
                break;
            }
            case "criteriaDeepLink": {
                try {
                    // The text is URL-decoded, then Base64-decoded, then parsed as JSON into a
                    // SavedSearchBean; the decoded bytes become a String in the platform default
                    // charset. Any exception in these steps is printed and no screen opens.
                    String json = new String(Base64Utils.decode(URLDecoder.decode(mappingText, "UTF-8")));
                    SavedSearchBean searchBean = HouGardenHttpUtils.getBean(json, SavedSearchBean.class);
                    if (searchBean != null) {
                        // If the saved search carries its own deep link with a uuid query, the
                        // uuid list screen opens instead of a rebuilt search.
                        if (!TextUtils.isEmpty(searchBean.getDeeplink())) {
                            String uuid = Uri.parse(searchBean.getDeeplink()).getQueryParameter("uuid");
                            if (!TextUtils.isEmpty(uuid)) {
                                HouseUuid.Companion.start(context, uuid);
                                return;
                            }
                        }
                        MainSearchBean mainSearchBean = BeanTransformUtils.savedSearchBeanToMainSearchBean(searchBean);
                        HouseListFuture.Companion.start(context, mainSearchBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "commercial-property-for-lease": {
                // The three commercial labels arrive through start's "commercial" case, which uses
                // the whole last path segment as the label. Lease and businesses pass "6" and "4",
                // and sale uses the no-argument start.
                CommercialMain.Companion.start(context, "6");
                break;
            }
            case "commercial-property-for-sale": {
                CommercialMain.Companion.start(context);
                break;
            }
            case "businesses-for-sale": {
                CommercialMain.Companion.start(context, "4");
                break;
            }
            case "share-folder": {
                FolderShareContent.Companion.start(context, mappingText);
                break;
            }
            default: {
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    WebActivity.start(context, url, null);
                }
                break;
            }
        }
    }


    /**
     * Parses a link string and routes it. Returns false when the path gives nothing to route, and
     * true once navigateTo has been called (or the routeLink result for single segments). The
     * caller's goToMainActivity is passed through, except that criteria short links without a uuid
     * force it to true.
     */
    public static boolean start(@NotNull Context context, @NotNull String path, boolean goToMainActivity) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        Uri parse = Uri.parse(path);

        // Routing is driven by the URL path and its query; a link with no path returns false.
        String oldPathUrl = parse.getPath();
        if (TextUtils.isEmpty(oldPathUrl)) {
            return false;
        }

        // The strings are matched anywhere in the link, not as exact query values. Signed-out
        // users go to login; signed-in users continue to normal routing.
        if (parse.toString().contains("slotSignin=1") || parse.toString().contains("signup=1")) {
            if (!UserConfig.isLogin()) {
                navigateTo(context, "login", null, null, goToMainActivity);
                return true;
            }
        }

        // The path starts with '/', so split1[0] is empty and split1[1] is the first segment.
        // split drops trailing empty pieces, so "/buy/" gives ["", "buy"] and "/" gives an empty
        // array.
        String[] split1 = oldPathUrl.split("/");
        if (split1.length < 2) {
            Set<String> parameterNames = parse.getQueryParameterNames();
            // A root-only link can still carry its route in a "t" query. Its value serves as both
            // mappingText and lastLabel and is not lowercased, e.g. "/?t=buy" reaches "buy_main".
            if (parameterNames != null && parameterNames.contains("t")) {
                String t = parse.getQueryParameter("t");
                return routeLink(context, t, t, parse, goToMainActivity);
            }
            return false;
        }

        // Example: "/suburb/Ponsonby-42" gives lastLabel "ponsonby-42" and mappingText "42", the
        // text after the last '-'. A label without '-' is its own mappingText.
        String lastLabel = split1[split1.length - 1].toLowerCase();
        if (TextUtils.isEmpty(lastLabel)) {
            /* Don't have last label   */
            return false;
        }

        String[] split = lastLabel.split("-");
        if (split.length == 0) {
            return false;
        }
        String mappingText = split[split.length - 1];
        if (TextUtils.isEmpty(mappingText)) {
            /* Don't have content   */
            return false;
        }

        // Links such as "/rent" or "/some-home-12345" take this path.
        if (split1.length == 2) {
            /* Only one path segment: map it by its content */
            return routeLink(context, mappingText, lastLabel, parse, goToMainActivity);
        }

        // From here split1 has at least three entries, so split1[2] below is always present;
        // split1[3] is read only after a length check.
        String secondLabel = split1[1];
        String url = parse.toString();

        if (TextUtils.isEmpty(secondLabel)) {
            return false;
        }
        // Each case rewrites label, mappingText or url. A segment with no case is passed on
        // unchanged as the label, e.g. "/house/3-bed-home-12345" reaches pushGo's "house" case and
        // opens HouseDetails with "12345".
        String label = secondLabel.toLowerCase();
        switch (label) {
            case "advice":
            case "insights":
            case "h": {
                List<String> stringList = new ArrayList<>();
                // Keeps every path segment after the first, in its original case, e.g.
                // "/advice/Buying/first-home" gives "Buying/first-home" as the hub-page text.
                for (int i = 1; i < parse.getPathSegments().size(); i++) {
                    stringList.add(parse.getPathSegments().get(i));
                }
                lastLabel = TextUtils.join("/", stringList);
                mappingText = lastLabel;
                label = "hubPage";

                break;
            }
            case "form":
                label = "web";
                break;
            case "news":
                // A numeric last part opens that article; otherwise the whole lowercased last
                // segment, dashes included, opens as a hub page.
                if (PriceUtils.isNumeric(mappingText)) {
                    label = "news";
                } else {
                    mappingText = lastLabel;
                    label = "hubPage";
                }
                break;
            case "real-estate-agency":
            case "agency": {
                label = "officeList";
                break;
            }
            case "agency-detail": {
                label = "office";
                break;
            }
            case "map":
                // "/map/new-developments/auckland" makes the text "auckland" in its original case.
                // A second segment other than the two checked leaves the label "map", which pushGo
                // sends to its web default.
                if (split1.length > 3) {
                    mappingText = split1[3];
                }

                if (TextUtils.equals(split1[2], "new-developments")) {
                    label = "newDevelopmentList";
                }

                if (TextUtils.equals(split1[2], "houses-for-sale")) {
                    label = "newHomesList";
                }
                break;
            case "commercial":
                // The whole last segment becomes the label, e.g. "commercial-property-for-sale"
                // selects the matching CommercialMain case in pushGo.
                label = lastLabel;
                break;
            case "suburb":
            case "suburbprofile": {
                label = "suburbProfile";
                break;
            }
            case "property-managment": {
                label = "agentList";
                // url now holds the flag "rent" instead of the link; pushGo reads it to pick the
                // rental variant of the agent screens.
                url = "rent";
                break;
            }
            case "property-managment-details":
                url = "rent";
                label = "agent";
                break;
            case "property-managers-details":
                url = "rent";
                label = "agent";
                break;
            case "property-managers":
                url = "rent";
                label = "agentList";
                break;
            case "property-broker":
            case "residential-agents":
                label = "agentList";
                break;
            case "profile": {
                // "/profile/tracked/suburbs" gives "tracked/suburbs", and any further segments are
                // ignored. With only one segment after "profile", the lowercased last segment is
                // used as it is.
                if (split1.length > 3) {
                    lastLabel = split1[2] + "/" + split1[3];
                }
                mappingText = lastLabel;
                break;
            }
            case "residential-sales-details": {
                label = "agent";
                break;
            }
            case "estimate": {
                // "/estimate/map/<key_value text>" goes to the map parser, "/estimate/map" alone
                // goes to the estimate tab, and anything else goes to PropertyDetails with the id
                // after the last '-'.
                if (TextUtils.equals(split1[2], "map")) {
                    if (split1.length > 3) {
                        mappingText = split1[3];
                        label = "estimate_map";
                    } else {
                        label = "estimate_main";
                    }
                } else {
                    label = "estimate";
                }
                break;
            }
            case "criteria": {
                // Needs at least two segments after "criteria"; the text is then the final segment
                // in its original case. With only one segment, or an unknown second segment, the
                // label stays "criteria" and SavedSearchHouseList receives the text.
                if (split1.length > 3) {
                    mappingText = split1[split1.length - 1];
                    if (TextUtils.equals("deeplink", split1[2])) {
                        label = "criteriaDeepLink";
                    } else if (TextUtils.equals("deeplink-short", split1[2])) {
                        String uuid = parse.getQueryParameter("uuid");
                        if (!TextUtils.isEmpty(uuid)) {
                            mappingText = uuid;
                            label = "uuidHouses";
                        } else {
                            label = "criteriaDeepLinkHttpDecode";
                            // pushGo has no case for this label, so goToMainActivity is forced
                            // true to hand it to MainActivity.
                            goToMainActivity = true;
                        }
                    }
                }
                break;
            }
            case "search": {
                // The second segment picks the list type; an unmatched one leaves "search", which
                // falls to pushGo's web default. A third segment, when present, replaces the text.
                if (TextUtils.equals(split1[2], "residential") || TextUtils.equals(split1[2], "houses-for-sale")) {
                    label = "houseListBuy";
                } else if (TextUtils.equals(split1[2], "agent-rental") || TextUtils.equals(split1[2], "houses-for-rent")) {
                    label = "houseListRent";
                } else if (TextUtils.equals(split1[2], "sold")) {
                    label = "houseListSold";
                } else if (TextUtils.equals(split1[2], "commercial-property-for-sale")) {
                    label = "commercialListBuy";
                } else if (TextUtils.equals(split1[2], "commercial-property-for-lease")) {
                    label = "commercialListRent";
                } else if (TextUtils.equals(split1[2], "businesses-for-sale")) {
                    label = "businessesListBuy";
                } else if (TextUtils.equals(split1[2], "new-homes")) {
                    label = "newDevelopmentList";
                } else if (TextUtils.equals(split1[2], "rural")) {
                    label = "houseListRural";
                }
                if (split1.length > 3) {
                    mappingText = split1[3];
                }
                break;
            }
            case "sold": {
                label = "transaction";
                break;
            }
            case "builder": {
                // pushGo has no case for this label, so unless goToMainActivity is set it reaches
                // the web default with the full link.
                label = "newHomesBuilderList";
                break;
            }
        }
        // Every branch that reaches here reports true, whatever navigateTo then opens.
        navigateTo(context, label, mappingText, url, goToMainActivity);
        return true;
    }
}
