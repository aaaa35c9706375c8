/*
 * Shows each help tip at most once by keeping a per-tip "shown" marker in ConfigManager. isFirst
 * maps an int tip type to its storage key and, if the stored string is not "1", calls start. start
 * shows the tip through HelpTips.start and then calls openTips, which writes "1" under the same
 * key, so later isFirst calls for that type do nothing. Type values not listed in the switches
 * pass through both methods with no effect.
 */
package com.obtalor.oneroof.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.ui_app.utils.HelpTips;

public class HelpTipsUtils {
    /**
     * Marker written once a tip has been shown; anything else loadString returns for a key,
     * including null, means the tip is still due.
     */
    private static final String tips_openTag = "1";

    //HelpTips
    private static final String help_tips_main_saved = "help_tips_main_saved"; //前台界面首次打开saved save的按钮位置提示
    /**
     * Each public int is the tip id passed to isFirst, openTips and HelpTips.start, and the
     * private string above it is that tip's ConfigManager key; a new tip needs a matching case in
     * both switches, or it is never shown by isFirst or never recorded by openTips.
     */
    public static final int main_saved = 1; //首页首次打开收藏tab

    private static final String help_tips_search_suburb_house = "help_tips_search_suburb_house";//前台搜索城市或房产
    public static final int search_suburb_house = 2;

    private static final String help_tips_filter_house = "help_tips_filter_house";
    public static final int filter_house = 3; //首页筛选按钮需要出现提示

    private static final String help_tips_list_house = "help_tips_list_house";
    public static final int list_house = 4; //房源列表文本说明

    private static final String help_tips_track_house_info = "help_tips_track_house_info";//房源详情  一个房产追踪的方框
    public static final int track_house_info = 5; //房源详情中tack按钮说明

    private static final String help_tips_main_message = "help_tips_main_message";
    public static final int main_message = 6;

    private static final String help_tips_main_news = "help_tips_main_news";
    public static final int main_news = 7;

    private static final String help_tips_list_house_map = "help_tips_list_house_map";//房源列表界面 地图界面
    public static final int list_house_map = 8; //房源列表界面 地图界面


    /**
     * 开启某个提示(仅在未显示过时)
     */
    public static void isFirst(Context context, int type) {
        // Example: isFirst(ctx, filter_house) on a fresh install reads help_tips_filter_house,
        // finds no "1" and calls start; a second call reads "1" and skips the tip.
        switch (type) {
            case main_saved:
                if (!TextUtils.equals(ConfigManager.getInstance().loadString(help_tips_main_saved), tips_openTag)) {
                    start(context, type);
                }
                break;
            case search_suburb_house:
                if (!TextUtils.equals(ConfigManager.getInstance().loadString(help_tips_search_suburb_house), tips_openTag)) {
                    start(context, type);
                }
                break;
            case filter_house:
                if (!TextUtils.equals(ConfigManager.getInstance().loadString(help_tips_filter_house), tips_openTag)) {
                    start(context, type);
                }
                break;
            case list_house:
                if (!TextUtils.equals(ConfigManager.getInstance().loadString(help_tips_list_house), tips_openTag)) {
                    start(context, type);
                }
                break;
            case track_house_info:
                if (!TextUtils.equals(ConfigManager.getInstance().loadString(help_tips_track_house_info), tips_openTag)) {
                    start(context, type);
                }
                break;
            case main_message:
                if (!TextUtils.equals(ConfigManager.getInstance().loadString(help_tips_main_message), tips_openTag)) {
                    start(context, type);
                }
                break;
            case main_news:
                if (!TextUtils.equals(ConfigManager.getInstance().loadString(help_tips_main_news), tips_openTag)) {
                    start(context, type);
                }
                break;
            case list_house_map:
                if (!TextUtils.equals(ConfigManager.getInstance().loadString(help_tips_list_house_map), tips_openTag)) {
                    start(context, type);
                }
                break;
        }
    }

    /**
     * 记录该提示已显示
     */
    public static void openTips(int type) {
        // Public, so a tip can also be marked as shown without ever being displayed, which
        // suppresses it for all later isFirst calls.
        switch (type) {
            case main_saved:
                ConfigManager.getInstance().putString(help_tips_main_saved, tips_openTag);
                break;
            case search_suburb_house:
                ConfigManager.getInstance().putString(help_tips_search_suburb_house, tips_openTag);
                break;
            case filter_house:
                ConfigManager.getInstance().putString(help_tips_filter_house, tips_openTag);
                break;
            case list_house:
                ConfigManager.getInstance().putString(help_tips_list_house, tips_openTag);
                break;
            case track_house_info:
                ConfigManager.getInstance().putString(help_tips_track_house_info, tips_openTag);
                break;
            case main_message:
                ConfigManager.getInstance().putString(help_tips_main_message, tips_openTag);
                break;
            case main_news:
                ConfigManager.getInstance().putString(help_tips_main_news, tips_openTag);
                break;
            case list_house_map:
                ConfigManager.getInstance().putString(help_tips_list_house_map, tips_openTag);
                break;
        }
    }


    /**
     * The marker is written only after HelpTips.start returns, so if that call throws, openTips is
     * not reached and the tip is tried again on the next isFirst.
     */
    private static void start(Context context, int type) {
        HelpTips.start(context, type);
        openTips(type);
    }

}
