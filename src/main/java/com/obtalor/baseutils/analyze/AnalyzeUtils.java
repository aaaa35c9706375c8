/*
 * Sends analytics to Firebase Analytics, always through the instance obtained from the application
 * instance. Generic events go through logEvent, which turns a string map into a Bundle, and the
 * three logViewedScreen overloads each build a viewed_screen event whose id keys depend on the
 * vertical and page type. setupFirebaseUserProperties attaches the uuid and login state as user
 * properties, and screen only runs a name filter inside a try block.
 */
package com.obtalor.baseutils.analyze;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserSetUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AnalyzeUtils {

    /**
     * Any exception from getting the instance or logging is caught and printed, so it never
     * propagates to the caller.
     */
    public static void appOpen() {
        try {
            Bundle extra = new Bundle();
            extra.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "App_Open");
            FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent("App_Open", extra);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions thrown while filtering are caught and printed rather than passed to the caller.
     */
    public static void screen(@NonNull Activity activity, @NonNull String screenName) {

        try {
            filterScreenName(screenName);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void filterScreenName(String screenName) {
        if(TextUtils.isEmpty(screenName)) {
            return;
        }
        // The dot is escaped because split takes a regex. Splitting this way makes every check
        // below a whole-segment match: for "a.ui_app.house.Detail" the list holds "a", "ui_app",
        // "house" and "Detail", so contains("house") matches, but a segment such as "houseDetail"
        // would not.
        List<String> stringList = Arrays.asList(screenName.split("\\."));
        if(stringList.contains("HouseMapFragment")) {
            return;
        }
        if(stringList.contains("MainActivity")) {
            return;
        }
        if(stringList.contains("MainSearch")) {
            return;
        }
        if(stringList.contains("MainHome")) {
            return;
        }
        if(stringList.contains("something")) {
            return;
        }
        if(stringList.contains("SearchSuburb")) {
            return;
        }
        if(stringList.contains("FiltersActivity")) {
            return;
        }
        if(stringList.contains("HouseList")) {
            return;
        }
        if(stringList.contains("HouseFilter")) {
            return;
        }
        if(stringList.contains("HouseListSort")) {
            return;
        }
        if(stringList.contains("HouseListOpenHome")) {
            return;
        }
        // The segments checked inside this block count only when "ui_app" is also a segment; a
        // name with "agent" but no "ui_app" skips them and goes on to the MainNew check.
        if(stringList.contains("ui_app")) {
            if(stringList.contains("agent")) {
                return;
            }
            if(stringList.contains("house")) {
                return;
            }
            if(stringList.contains("property")) {
                return;
            }
            if(stringList.contains("news")) {
                return;
            }
            if(stringList.contains("suburb_analyze")) {
                return;
            }
            if(stringList.contains("profile") || stringList.contains("MainProfile")) {
                return;
            }
            if(stringList.contains("commercial")) {
                return;
            }
            if(stringList.contains("main")) {
                return;
            }
        }

        if(stringList.contains("MainNew")) {
            return;
        }
    }


    /**
     * Both properties are written as strings, and login state becomes "true" or "false". Unlike
     * appOpen, nothing here catches exceptions, so a failure reaches the caller.
     */
    public static void setupFirebaseUserProperties() {
        FirebaseAnalytics.getInstance(BaseApplication.getInstance())
                .setUserProperty("uuid", UserSetUtils.getUUID());
        FirebaseAnalytics.getInstance(BaseApplication.getInstance())
                .setUserProperty("is_logged_in", UserConfig.isLogin()?"true":"false");
    }


    public static void logEventFromPerformSearch(@NotNull String searchMethod) {

        Map<String, String> map = new HashMap<>();
        map.put("search_method", searchMethod);
        logEvent("perform_search", map);

    }

    public static void logEvent(String event) {
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent(event, null);
    }

    /**
     * A null map leaves extra null, so the event goes out without parameters. Otherwise each entry
     * is copied as a string parameter under its unchanged key.
     */
    public static void logEvent(String event, Map<String, String> map) {
        Bundle extra = null;
        if(map != null) {
            extra = new Bundle();
            for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                extra.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent(event, extra);
    }

    /**
     * For screens with no item, listing_id and property_id are the literal text "null" rather than
     * absent, and screen_name repeats vertical_type.
     */
    public static void logViewedScreen(@NonNull String vertical, @NonNull String vertical_type, @NonNull String page_type) {
        Bundle extra = new Bundle();
        extra.putString("vertical", vertical);
        extra.putString("vertical_type", vertical_type);
        extra.putString("page_type", page_type);
        extra.putString("listing_id", "null");
        extra.putString("property_id", "null");
        extra.putString("screen_name", vertical_type);
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent("viewed_screen", extra);
    }

    public static void logViewedScreen(@NonNull String vertical, @NonNull String vertical_type, @NonNull String page_type, String id) {
        Bundle extra = new Bundle();
        extra.putString("vertical", vertical);
        extra.putString("vertical_type", vertical_type);
        extra.putString("page_type", page_type);


        // The key that receives the id depends on vertical and page_type. For example, vertical
        // "suburb" with page_type "list" fails the suburb test and lands in the last branch, so
        // the id goes under listing_id. The agent and suburb branches set only their own key and
        // leave out listing_id and property_id.
        if(TextUtils.equals(vertical,"valuation")){
            extra.putString("property_id", id);
            extra.putString("listing_id", "null");
        }else if(TextUtils.equals(vertical, "find an agent") && TextUtils.equals(page_type, "detail")) {

            extra.putString("agent_id", id);
        }else if(TextUtils.equals(vertical, "suburb") && TextUtils.equals(page_type, "detail")) {
            extra.putString("suburb_id", id);
        }else{
            extra.putString("listing_id", id);
            extra.putString("property_id", "null");
        }




        extra.putString("screen_name", vertical_type);
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent("viewed_screen", extra);
    }


    public static void logViewedScreen(@NonNull String vertical, @NonNull String vertical_type, @NonNull String page_type, Map<String, String> map) {
        Bundle extra = new Bundle();
        extra.putString("vertical", vertical);
        extra.putString("vertical_type", vertical_type);
        extra.putString("page_type", page_type);

        // Article fields are added only for a news detail screen with a non-empty map. A missing
        // key yields the text "null". Whitespace in the slug becomes hyphens, so "Rates fall
        // again" becomes "Rates-fall-again", and every "By " is removed from the author, so "By
        // Staff" becomes "Staff".
        if(TextUtils.equals(vertical, "news") && TextUtils.equals(page_type, "detail")) {
            if(map != null && !map.isEmpty()) {
                extra.putString("article_id", map.containsKey("article_id")?map.get("article_id"):"null");
                extra.putString("article_slug", map.containsKey("article_slug") && map.get("article_slug") != null?map.get("article_slug").replaceAll("\\s", "-"):"null");
                extra.putString("author_name", map.containsKey("author_name") && map.get("author_name") != null?map.get("author_name").replace("By ", ""):"null");
            }
        }

        // A firebase_screen entry overrides screen_name for any vertical, not only news. Without
        // it, screen_name falls back to vertical_type as in the other overloads.
        if(map != null && map.containsKey("firebase_screen")) {
            extra.putString("screen_name", map.get("firebase_screen"));
        }else {
            extra.putString("screen_name", vertical_type);
        }
        FirebaseAnalytics.getInstance(BaseApplication.getInstance()).logEvent("viewed_screen", extra);
    }

}
