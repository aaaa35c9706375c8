/*
 * Wraps the server's user and account endpoints as static calls: each builds a fresh string map of
 * fields, resolves an address through UrlsConfig.URL_GET and issues a single GET, POST, PUT or
 * DELETE through HouGardenHttpUtils. No state is kept between calls, and results reach the caller
 * only through the HttpListener it passes in, tagged with its requestCode, though several methods
 * pass a fixed 0 instead. GET calls hand their fields to URL_GET because the GET helper takes no
 * body map. Several flows take two calls against one address with different verbs, such as a
 * request step followed by a confirm step.
 */
package com.obtalor.baseutils.api;

import android.net.Uri;
import android.text.TextUtils;

import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserSetUtils;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static request builders; each call allocates its own map, so concurrent
 * calls share nothing here.
 */
public class UserApi {

    /**
     * 用户登录
     */
    public static void login(int requestCode, String account, String pass, HttpListener listener) {
        // Delegates with a null signupSource, so the overload's isEmpty check skips both source
        // fields and only username and password are posted.
        login(requestCode, account, pass,null, listener);
    }

    /**
     * 用户登录(邮箱/手机、密码)
     * 当signupSource不为空时附带注册来源
     */
    public static void login(int requestCode,  String account, String pass, String signupSource, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", pass);
        // TextUtils.isEmpty is true for both null and "", so the two source fields are added
        // together or not at all; for example "app" adds signupSource=app plus
        // forceAddSignSource=1, while "" adds neither.
        if (!TextUtils.isEmpty(signupSource)) {
            params.put("signupSource", signupSource);
            params.put("forceAddSignSource", "1");
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("token/self"), requestCode, params, listener);
    }

    /**
     * 用户登录(第三方获取到的OpenId)
     */
    public static void loginThree(int requestCode, String source, String openId, HttpListener listener) {
        // Same delegation as the password login: null signupSource means only openId is sent.
        loginThree(requestCode, source, openId, null, listener);
    }

    /**
     * 用户登录(第三方获取到的OpenId)
     * 当signupSource不为空时附带注册来源
     */
    public static void loginThree(int requestCode, String source, String openId, String signupSource, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        if (!TextUtils.isEmpty(signupSource)) {
            params.put("signupSource", signupSource);
            params.put("forceAddSignSource", "1");
        }
        // The provider name is not sent as a field; it becomes the URL_GET path, so source selects
        // the endpoint and only openId and the optional source fields go in the body.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET(source), requestCode, params, listener);
    }

    /**
     * 第三方登录(注册账号)
     */
    public static void loginThreeRegister(int requestCode, String source, Map<String, String> params, HttpListener listener) {
        // TextUtils.equals accepts null, so a null source simply skips this branch. When source is
        // "google" the caller's own map is modified, so params must be non-null and mutable in
        // that case, and the caller will see the added key afterwards.
        if (TextUtils.equals(source, "google")) {
            params.put("signupSource", "OneTap_site");
        }
        // Built with the same two URL_GET arguments as loginThreeBinding, so registering (POST)
        // and binding (PUT) target one address and differ only by verb and fields.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET(source, "email"), requestCode, params, listener);
    }

    /**
     * 第三方登录(绑定账号)
     */
    public static void loginThreeBinding(int requestCode, String source, String openId, String email, String pass, String isReceiveBizEmail, String account, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("openId",openId);
        params.put("email",email);
        // A null or empty account is replaced by the literal "facebookName", so the account field
        // is present in every request this method sends.
        if (TextUtils.isEmpty(account)) {
            params.put("account","facebookName");
        }else{
            params.put("account",account);
        }
        params.put("password", pass);
        // isReceiveBizEmail is optional here: null or "" omits the key rather than sending an
        // empty value.
        if (!TextUtils.isEmpty(isReceiveBizEmail)) {
            params.put("isReceiveBizEmail", isReceiveBizEmail);
        }

        HouGardenHttpUtils.put(UrlsConfig.URL_GET(source, "email"), requestCode, params, listener);
    }

    /**
     * 第三方绑定(旧接口)
     */
    @Deprecated
    public static void bindingThree(int requestCode, String source, String openId, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // Unlike loginThree, the provider travels as a body field and the path is fixed to
        // "social".
        params.put("source", source);
        params.put("openId", openId);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("social"), requestCode, params, listener);
    }


    public static void loginFacebookEmailIsRegister(int requestCode, String email,String account,HttpListener listener){
        Map<String,String> params=new HashMap<>();
        // The address is percent-encoded with Uri.encode before it reaches URL_GET, so characters
        // such as @ and + are escaped in the query string. The account argument is not sent.
        params.put("email", Uri.encode(email));
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("email/registered",params), requestCode,listener);
    }

    public static void loginFacebookRegister(int requestCode, Map<String, String> params, HttpListener listener){
        // Posts the caller's map unchanged to the same address that loginFacebookBinding uses with
        // PUT and loginFacebookVerifyEmail uses with POST; only the fields distinguish this call
        // from the verification call.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("facebook/email"), requestCode, params, listener);
    }

    public static void loginFacebookBinding(int requestCode, String openId, String email, String pass, String isReceiveBizEmail, String account, HttpListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("email",email);
        params.put("openId",openId);
        // Same defaulting as loginThreeBinding: an empty or null account becomes "facebookName".
        if (TextUtils.isEmpty(account)) {
            params.put("account","facebookName");
        }else{
            params.put("account",account);
        }
        params.put("password", pass);
        if (!TextUtils.isEmpty(isReceiveBizEmail)) {
            params.put("isReceiveBizEmail", isReceiveBizEmail);
        }
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("facebook/email"), requestCode, params, listener);
    }

    public static void loginFacebookVerifyEmail(int requestCode, String email, HttpListener listener){
        Map<String, String> params = new HashMap<>();
        params.put("email",email);
        // Shares verb and address with loginFacebookRegister; the request carries only email.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("facebook/email"), requestCode, params, listener);
    }

    /**
     * 设置是否接收推送邮件
     */
    public static void pushEmail(int requestCode, boolean isReceiveEmail, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // The boolean is sent as the strings "1" or "0", so the key is always present.
        if (isReceiveEmail) {
            params.put("isReceiveBizEmail", "1");
        }else{
            params.put("isReceiveBizEmail", "0");
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/is-receive-biz-email"), requestCode, params, listener);
    }

    /**
     * 用户登出
     */
    public static void logout() {
        // Request code 0 and a null listener are passed, so the caller gets no result for this
        // request.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("token/logout"), 0, null);
    }

    /**
     * 刷新TOKEN
     */
    public static void refreshToken(int requestCode, String refreshToken, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("refreshToken", refreshToken);
        // Takes the refresh token as input; storing whatever the server returns is left to the
        // listener.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("token/refresh"), requestCode, params, listener);
    }

    public static void verifyEmail(int requestCode, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("key", code);
        // PUT confirms with the received key, while bindingEmail uses POST on this same address to
        // send the email; call bindingEmail first.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/email/verify"), requestCode, params, listener);
    }

    /*
        密码相关
    */

    public static void forgotPassForEmail(int requestCode, String email, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        // First step of a reset: POST the address. passwordEmail then uses PUT on the same address
        // with the key and new password.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/password/email/forgotten"), requestCode, params, listener);
    }

    public static void passwordEmail(int requestCode, String key, String pass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("password", pass);
        // Second reset step; key is what the first step produced for the user, sent together with
        // the new password.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/password/email/forgotten"), requestCode, params, listener);
    }

    public static void changePass(int requestCode, String oldPass, String newPass, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPass);
        params.put("newPassword", newPass);
        // Old and new passwords go in one PUT, so the server checks the old one in the same
        // request.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/password"), requestCode, params, listener);
    }
    public static void bindingPhoneSendCode(int requestCode, String phone, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", phone);
        // GET of user/mobile/pre with mobileNumber in the query requests a code; bindingPhone then
        // submits that code with the same number.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/mobile/pre", params), requestCode, listener);
    }

    /**
     * 绑定手机号
     */
    public static void bindingPhone(int requestCode, String phone, String code, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", phone);
        params.put("code", code);
        // Number and code must match the pair used in bindingPhoneSendCode.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/mobile"), requestCode, params, listener);
    }

    /**
     * 注册时发送验证码
     */
    public static void registerSendCode(int requestCode, String phone, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", phone);
        // Same query-based GET as bindingPhoneSendCode, but on the registration path user/pre.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/pre", params), requestCode, listener);
    }

    public static void bindingEmail(int requestCode, String email, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/email/verify"), requestCode, params, listener);
    }

    public static void bindingGoogle(int requestCode, String openId, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        // PUT on "google" binds and del on the same address unbinds, so both share one URL_GET
        // argument.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("google"), requestCode, params, listener);
    }
    public static void unbindingGoogle(HttpListener listener) {
        // Unbinding takes no request code; 0 is always used, so a listener shared with other calls
        // must tell them apart some other way.
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("google"), 0, listener);
    }

    public static void bindingFacebook(int requestCode, String openId, String hashCode, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        // The hashCode argument is sent under the key "account".
        params.put("account", hashCode);
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("facebook"), requestCode, params, listener);
    }
    public static void unbindingFacebook( HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("facebook"), 0, listener);
    }

    public static void loginOneTap( String idToken, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", idToken);
        // Sends the same fixed signupSource, "OneTap_site", that loginThreeRegister adds for
        // Google sign-up, with request code 0.
        params.put("signupSource", "OneTap_site");
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("google/no-password"), 0, params, listener);
    }

    public static void getMessageList(int requestCode, int page, Class clazz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // Pages are zero-based with a fixed size of 10: page 0 gives offset 0, page 2 gives offset
        // 20, each with limit 10.
        params.put("offset", page * 10 + "");
        params.put("limit", 10 + "");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/notifications/limit-offset", params), requestCode, clazz, listener);
    }

    public static void getMessageDetails(int requestCode, String id, HttpListener listener) {
        // The id is the second URL_GET argument, so details (GET) and delMessage (DELETE) address
        // the same resource.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/notification", id), requestCode, listener);
    }

    public static void delMessage(int requestCode, String id, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/notification", id), requestCode, listener);
    }

    public static void readMessageAll(int requestCode, HttpListener listener) {
        // Marks all notifications read with a GET carrying no fields.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/notifications/read-all"), requestCode, listener);
    }

    public static void editEmergencyContact(int requestCode, String fullname, String address, String phone, String email, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("fullName", fullname);
        params.put("address", address);
        params.put("phoneNumber", phone);
        params.put("email", email);
        // All four fields are sent in every call, so passing null for one still includes its key
        // in the map.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/emergency-contact"), requestCode, params, listener);
    }

    public static void getEmergencyContact(int requestCode, Class clazz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/emergency-contact"), requestCode, clazz, listener);
    }

    public static void emailConfig(Class clazz, HttpListener listener) {
        // The address is keyed by UserSetUtils.getUUID() rather than by login, and
        // emailConfigUpdate writes back to the same address with PUT.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("email-unsubscribe", UserSetUtils.getUUID()), 0, clazz, listener);
    }

    public static void emailConfigUpdate( List<String> setting,HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // The list is flattened into one comma-separated field: ["a","b"] becomes "a,b" and an
        // empty list becomes "". The list must be non-null because TextUtils.join iterates it.
        params.put("setting", TextUtils.join(",",setting));
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("email-unsubscribe", UserSetUtils.getUUID()), 0, params, listener);
    }

    /**
     * 查询资料创建进度
     */
    public static void isCreateProfile(HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("property-profile-process"), 0, listener);
    }

    public static void registerUser(int requestCode, Map<String,String> params, Class clazz, HttpListener listener) {
        if (params != null) {
            // Gender "3" is written into the caller's map and overwrites any gender it already
            // held; a null map skips this and is passed on as null.
            params.put("gender", "3");
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user"), requestCode, params, clazz, listener);
    }

    /**
     * 编辑用户信息
     */
    public static void editUserInfo(int requestCode, Map<String,String> params, HttpListener listener) {
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/info"), requestCode, params, listener);
    }

    public static void updateEmailNotificationEnable(int requestCode, String key, boolean value, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("emailType", key);
        // Encoded as "1" or "0" like pushEmail; emailType names which email kind is switched.
        params.put("enable", value ? "1" : "0");
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/email-setting"), requestCode, params, listener);
    }

    public static void updatePushSetting(int requestCode, String key, boolean value, HttpListener listener) {
        // Logged-out callers get an early return and the listener is never called, so UI state
        // that waits on it will not update.
        if (!UserConfig.isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pushType", key);
        params.put("enable", value ? "1" : "0");
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/push-setting"), requestCode, params, listener);
    }

    public static void getUserInfo(int requestCode, Class clazz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/info"), requestCode, clazz, listener);
    }

    public static void uploadingAvatar(int requestCode, String fileId, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("image", fileId);
        // Takes the id of an already uploaded file, not image data, under the key "image".
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/avatar"), requestCode, params, listener);
    }

    public static void userDetails(int requestCode, String accids, Class clazz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // accids is forwarded as one string, so any list must be joined by the caller before this
        // call.
        params.put("accids", accids);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("users"), requestCode, params, clazz, listener);
    }

    //身份证
    public static void uploadingIdentificationPic(int requestCode, String id, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // Submits an already uploaded identity picture by id under "src" for scanning.
        params.put("src", id);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/id/scan"), requestCode, params, listener);
    }

    public static void addIdentification(int requestCode, String nam, Map<String,String> params, HttpListener listener) {
        // nam is the second URL_GET argument, so adding (PUT) and reading (getIdentification) use
        // the same address.
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/id", nam), requestCode, params, listener);
    }

    public static void getIdentification(int requestCode, String nam, Class clazz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/id", nam), requestCode, clazz, listener);
    }

    public static void getApplicationList(int requestCode, int page, Class clazz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // Same zero-based paging as getMessageList: offset is page times 10 and limit is 10.
        params.put("offset", page * 10 + "");
        params.put("limit", 10 + "");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/applications", params), requestCode, clazz, listener);
    }

    public static void addApplication(int requestCode, Map<String,String> params, HttpListener listener) {
        // Collections here use a plural path for listing and a singular path with an id for add,
        // edit and delete.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/application"), requestCode, params, listener);
    }

    public static void getApplicationDetails(int requestCode, String id, Class clazz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/application", id), requestCode, clazz, listener);
    }

    public static void editApplication(int requestCode, String id, Map<String,String> params, HttpListener listener) {
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/application", id), requestCode, params, listener);
    }

    public static void delApplication(int requestCode, String id, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/application", id), requestCode, listener);
    }

    public static void getCurrentHomeList(int requestCode, Class clazz, HttpListener listener) {
        // Current addresses differ from the other groups: listing and adding share the path
        // "user/address", while edit and delete append the id.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/address"), requestCode, clazz, listener);
    }

    public static void addCurrentHome(int requestCode, Map<String,String> params, HttpListener listener) {
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/address"), requestCode, params, listener);
    }

    public static void editCurrentHome(int requestCode, String id, Map<String,String> params, HttpListener listener) {
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/address", id), requestCode, params, listener);
    }

    public static void delCurrentHome(int requestCode, String id, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/address", id), requestCode, listener);
    }

    public static void getCurrentJobList(int requestCode, Class clazz, HttpListener listener) {
        // Listing uses the plural "user/jobs" while add, edit and delete use "user/job".
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/jobs"), requestCode, clazz, listener);
    }

    public static void addCurrentJob(int requestCode, Map<String,String> params, HttpListener listener) {
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/job"), requestCode, params, listener);
    }

    public static void editCurrentJob(int requestCode, String id, Map<String,String> params, HttpListener listener) {
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/job", id), requestCode, params, listener);
    }

    public static void delCurrentJob(int requestCode, String id, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/job", id), requestCode, listener);
    }

    public static void getCurrentReferenceList(int requestCode, Class clazz, HttpListener listener) {
        // References are stored as "witness" records: plural path to list, singular path with id
        // to edit or delete.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/witnesses"), requestCode, clazz, listener);
    }

    public static void addCurrentReference(int requestCode, Map<String,String> params, HttpListener listener) {
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("user/witness"), requestCode, params, listener);
    }

    public static void editCurrentReference(int requestCode, String id, Map<String,String> params, HttpListener listener) {
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("user/witness", id), requestCode, params, listener);
    }

    public static void delCurrentReference(int requestCode, String id, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/witness", id), requestCode, listener);
    }

    public static void captcha(int requestCode, String sid, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // The sid argument is sent under the key "identity".
        params.put("identity", sid);
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("captcha"), requestCode, params, listener);
    }


    public static void enquiryList(int requestCode, int page, Class clazz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // Enquiries page the same way: page 1 yields offset 10, limit 10.
        params.put("offset", page * 10 + "");
        params.put("limit", 10 + "");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("user/enquiries", params), requestCode, clazz, listener);
    }

    public static void enquiryDel(int requestCode, String id, HttpListener listener) {
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("user/enquiry", id), requestCode, listener);
    }

    public static void addSource(String source) {
        Map<String, String> params = new HashMap<>();
        params.put("signupSource", source);
        // Fire-and-forget: request code 0 and a null listener, so no outcome reaches the caller.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("self-add-source"), 0, params, null);
    }

    /**
     * 版本更新
     */
    public static void appUpdate(int requestCode, Class clazz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        // client is fixed to "1" in the query; the listener receives the update check result.
        params.put("client", "1");
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("app/update", params), requestCode, clazz, listener);
    }

    public static void uuid(int requestCode, Class clazz, HttpListener listener) {
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("uuid"), requestCode, clazz, listener);
    }

    public static void uuidCheck(String id, Class clazz, HttpListener listener) {
        // Null or empty ids return early without calling the listener.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("check-uuid", id), 0, clazz, listener);
    }

    public static void uuidCreate(Map<String, String> params, Class clazz, HttpListener listener) {
        // Posts the caller's map as-is to "prospect" with request code 0.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("prospect"), 0, params, clazz, listener);
    }
}
