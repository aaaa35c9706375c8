/*
 * Holds event token strings grouped by feature (registration and login, main search, listing
 * actions, nearby and commute tools, estimates) and one entry point, analyze, that takes one of
 * them. The tokens are opaque six-character values, and nothing here validates or maps them, so a
 * caller must pass the exact constant.
 */
package com.obtalor.baseutils.analyze;

import android.text.TextUtils;

public class AdjustUtils {


    //----------------------------------------- 注册 登录 -----------------------------------------------------
    public static final String TOKEN_REGISTER_START     = "e6sjkx";
    public static final String TOKEN_REGISTER_END       = "b1lzoe";
    public static final String TOKEN_LOGIN_SUCCEED      = "s9u6cn";

    //----------------------------------------- 搜索 ------------------------------------------------------------
    public static final String TOKEN_MAIN_SEARCH_BUY = "nxh1zt";
    public static final String TOKEN_MAIN_SEARCH_RENT = "967e5k";
    public static final String TOKEN_MAIN_SEARCH_SOLD = "w8t7po";
    public static final String TOKEN_MAIN_SEARCH_ESTIMATE = "wn5r59";

    //----------------------------------------- house -----------------------------------------------------------
    public static final String TOKEN_HOUSE_COLLECT    = "5cqsln"; //房源收藏
    public static final String TOKEN_BUY_CALL         = "9cp8o7"; //买房电话拨打
    public static final String TOKEN_BUY_EMAIL        = "puyyn5"; //买房邮件拨打
    public static final String TOKEN_RENT_CALL        = "ozlw46"; //租房电话拨打
    public static final String TOKEN_RENT_EMAIL       = "nl8vkf"; //租房邮件拨打
    public static final String TOKEN_SAVE_SEARCH      = "mjzxxs"; //保存搜索
    public static final String TOKEN_AGENT_CALL       = "ufx6lb"; //经纪人联系
    public static final String TOKEN_REQUEST_INFO     = "qml7ka"; //线索提交

    //----------------------------------------- some thing ---------------------------------------------------------
    public static final String TOKEN_SOMETHING_NEARBY    = "tblsrs"; // 附近
    public static final String TOKEN_SOMETHING_COMMUTE   = "yzb15c"; // 通勤

    public static final String TOKEN_SOMETHING_NEW_HOMES   = "do3url"; //新房
    public static final String TOKEN_SOMETHING_AFFORDABILITY = "4egbdk"; //购买力

    //----------------------------------------- estimate -----------------------------------------------------------
    public static final String TOKEN_SOMETHING_SCHOOL    = "zck1hz"; // 学校
    public static final String TOKEN_ESTIMATE_TRACK_START    = "x9yvzi"; //估价开始
    public static final String TOKEN_ESTIMATE_TRACK_END      = "x1eb2p"; //估价结束


    /**
     * Only a null or empty token is screened out, by returning at once; TextUtils.isEmpty treats
     * both alike, and any other string passes the check whether or not it matches a constant
     * above.
     */
    public static void analyze(String eventToken) {
        if(TextUtils.isEmpty(eventToken)) {
            return;
        }
    }
}
