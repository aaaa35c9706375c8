/*
 * Every URL builder calls getBaseServer, which reads the stored tag afresh from ConfigManager each
 * time, so a setBaseServerHost call takes effect on the next URL built. API and Google URLs share
 * appendQuery for their query strings. The rest supplies request header values (authorization,
 * device description, device id) and the update dialog that compares the server's version number
 * with the installed one.
 */
package com.obtalor.baseutils.okhttp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.bean.VersionBean;
import com.obtalor.baseutils.model.AwsServer;
import com.obtalor.baseutils.model.BaseServer;
import com.obtalor.baseutils.model.Dev2Server;
import com.obtalor.baseutils.model.DevServer;
import com.obtalor.baseutils.model.ProServer;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.utils.APKVersionCodeUtils;
import com.obtalor.baseutils.utils.ConfigManager;

import java.util.Map;
import java.util.UUID;

/**
 * Builds every request URL. The API base is the chosen server's baseHost followed by the API
 * version segment, e.g. "{baseHost}/v2.6/houses/list?offset=0&limit=10".
 * <p>
 * The server is chosen by the tag stored under the config key "BaseServer" (Pro when none is
 * stored). A host that belongs to none of the known servers is stored as it is, so the app can be
 * pointed at any server, e.g. "http://127.0.0.1:8080".
 */
public class UrlsConfig {

    /**
     * It has slashes on both sides, so the paths passed to URL_GET carry no leading slash.
     */
    public static final String API_VERSION = "/v2.6/";

    private static final String KEY_BASE_SERVER = "BaseServer";
    private static final String KEY_WEB_SOCKET_HOST = "BaseServerWebSocket";
    private static final String KEY_DEVICE_ID = "deviceId";

    private static final String GOOGLE_HOST = "https://maps.googleapis.com/maps/api/";
    private static final String GOOGLE_KEY = "YOUR_GOOGLE_MAPS_API_KEY";

    /**
     * Both lookups stop at the first match: getBaseServer matches on getTag(), setBaseServerHost
     * on getBaseHost().
     */
    private static final BaseServer[] SERVERS = {ProServer.INSTANCE, DevServer.INSTANCE, Dev2Server.INSTANCE, AwsServer.INSTANCE};

    /**
     * A server given only by its host: the web pages come from the same host, and the websocket
     * host is the stored one or, without it, the same host with ws/wss.
     */
    private static final class CustomServer extends BaseServer {
        private final String host;
        private final String socketHost;

        CustomServer(String host, String socketHost) {
            this.host = trimSlash(host);
            if (!TextUtils.isEmpty(socketHost)) {
                this.socketHost = trimSlash(socketHost);
            } else {
                this.socketHost = this.host.replaceFirst("^http", "ws");
            }
        }

        @Override
        public String getBaseHost() {
            return host;
        }

        @Override
        public String getWapHost() {
            return host;
        }

        @Override
        public String getPushAlias() {
            return ProServer.INSTANCE.getPushAlias();
        }

        @Override
        public String getTag() {
            // The tag is the host itself, which is also the value setBaseServerHost stores, so the
            // stored value turns back into this server on the next getBaseServer.
            return host;
        }

        @Override
        public String getWebSocketHost() {
            return socketHost;
        }
    }

    private static String trimSlash(String host) {
        String h = host.trim();
        while (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        return h;
    }

    public static BaseServer getBaseServer() {
        String tag = ConfigManager.getInstance().loadString(KEY_BASE_SERVER);
        if (TextUtils.isEmpty(tag)) {
            return ProServer.INSTANCE;
        }
        for (BaseServer server : SERVERS) {
            if (TextUtils.equals(server.getTag(), tag)) {
                return server;
            }
        }
        // A stored value that matches no known tag and is not an http(s) host falls back to Pro. A
        // CustomServer is built anew on each call.
        if (tag.startsWith("http://") || tag.startsWith("https://")) {
            return new CustomServer(tag, ConfigManager.getInstance().loadString(KEY_WEB_SOCKET_HOST));
        }
        return ProServer.INSTANCE;
    }

    /**
     * Switches the server. A known server's host stores its tag; any other host is stored itself
     * and its websocket is reached on the same host.
     */
    public static void setBaseServerHost(String host) {
        setBaseServerHost(host, null);
    }

    /**
     * As setBaseServerHost(host), with the websocket host of a server outside the known ones
     * (e.g. "ws://127.0.0.1:9090"); null keeps the default.
     */
    public static void setBaseServerHost(String host, String webSocketHost) {
        // An empty or null host clears both keys, so getBaseServer returns Pro again.
        if (TextUtils.isEmpty(host)) {
            ConfigManager.getInstance().remove(KEY_BASE_SERVER);
            ConfigManager.getInstance().remove(KEY_WEB_SOCKET_HOST);
            return;
        }
        for (BaseServer server : SERVERS) {
            // The host is compared exactly as given, before any trimming.
            if (TextUtils.equals(server.getBaseHost(), host)) {
                ConfigManager.getInstance().putString(KEY_BASE_SERVER, server.getTag());
                ConfigManager.getInstance().remove(KEY_WEB_SOCKET_HOST);
                return;
            }
        }
        ConfigManager.getInstance().putString(KEY_BASE_SERVER, trimSlash(host));
        if (TextUtils.isEmpty(webSocketHost)) {
            ConfigManager.getInstance().remove(KEY_WEB_SOCKET_HOST);
        } else {
            // Stored as given; CustomServer trims it when it reads it back.
            ConfigManager.getInstance().putString(KEY_WEB_SOCKET_HOST, webSocketHost);
        }
    }

    private static String base() {
        return getBaseServer().getBaseHost() + API_VERSION;
    }

    /**
     * Appends "?k=v&k=v" (or "&..." when the url already holds a query). Values are
     * percent-encoded, all but '%', so escapes that callers wrote themselves (a price's "+" as
     * "%2b", an encoded email) go through once; entries with a null key or value are left out. A
     * null or empty map appends nothing.
     */
    private static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // If the url already holds a '?', the very first parameter is joined with '&'.
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            sb.append(first ? '?' : '&');
            first = false;
            // Only values are encoded; keys go in raw. E.g. "a b" becomes "a%20b", "+" becomes
            // "%2B", and a caller's "%2b" stays "%2b".
            sb.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue(), "%"));
        }
        return sb.toString();
    }

    public static String URL_GET(String path) {
        return base() + path;
    }

    public static String URL_GET(String path, Map<String, String> params) {
        return appendQuery(base() + path, params);
    }

    public static String URL_GET(String path, String id) {
        // The id is appended without encoding.
        return base() + path + "/" + id;
    }

    public static String URL_GET(String path, String id, Map<String, String> params) {
        return appendQuery(base() + path + "/" + id, params);
    }

    public static String URL_GET(String path, String id, String subPath) {
        return base() + path + "/" + id + "/" + subPath;
    }

    public static String URL_GET(String path, String id, String subPath, Map<String, String> params) {
        return appendQuery(base() + path + "/" + id + "/" + subPath, params);
    }

    /**
     * A page of the web site, e.g. "user-terms".
     */
    public static String URL_WAP(String path) {
        return getBaseServer().getWapHost() + "/" + path;
    }

    private static Map<String, String> withGoogleKey(Map<String, String> params) {
        // The caller's map is copied and left unchanged. LinkedHashMap keeps the caller's order,
        // "key" goes last, and a caller's own "key" entry is overwritten.
        Map<String, String> map = new java.util.LinkedHashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        map.put("key", GOOGLE_KEY);
        return map;
    }

    /**
     * Google's web-service host, or for a server given only by its host (CustomServer) that
     * host + "/maps/api/", so the same paths reach it.
     */
    private static String googleHost() {
        BaseServer server = getBaseServer();
        return server instanceof CustomServer ? server.getBaseHost() + "/maps/api/" : GOOGLE_HOST;
    }

    public static String URL_GET_Google_Json(String path, Map<String, String> params) {
        // "/json" goes on the path before the query, e.g. ".../geocode/json?address=x&key=…".
        return appendQuery(googleHost() + path + "/json", withGoogleKey(params));
    }

    public static String URL_GET_Google(String path, Map<String, String> params) {
        return appendQuery(googleHost() + path, withGoogleKey(params));
    }

    public static String URL_GET_Google_Photo(String path, Map<String, String> params) {
        return appendQuery(googleHost() + path, withGoogleKey(params));
    }

    /**
     * "Bearer {token}" for a logged-in user, otherwise empty.
     */
    public static String GET_Authorization() {
        String token = UserConfig.getToken();
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        return "Bearer " + token;
    }

    /**
     * e.g. "android;Pixel 7;35;1.0.0".
     */
    public static String getDevice() {
        return "android;" + Build.MODEL + ";" + Build.VERSION.SDK_INT + ";"
                + APKVersionCodeUtils.getVerName(BaseApplication.getInstance());
    }

    /**
     * The Android id, or a random id kept in the config when there is none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceID() {
        String id = null;
        try {
            // A failure here is only logged and handled like a missing id.
            id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = ConfigManager.getInstance().loadString(KEY_DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                // The generated UUID is stored, so later calls return the same id until the config
                // is cleared.
                id = UUID.randomUUID().toString();
                ConfigManager.getInstance().putString(KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    /**
     * Offers the update when the server's version number is above the installed one, and returns
     * whether it did. A forced update cannot be dismissed.
     */
    public static boolean isUpdate(VersionBean bean, Activity activity) {
        if (bean == null || activity == null || activity.isFinishing()) {
            return false;
        }
        long serverVersion;
        try {
            // A null or non-numeric version number means no dialog. The number is compared with
            // the installed version code, not the version name: e.g. "105" against an installed
            // 104 shows the dialog.
            serverVersion = Long.parseLong(bean.getVersion_no().trim());
        } catch (Exception e) {
            return false;
        }
        if (serverVersion <= APKVersionCodeUtils.getVersionCode(activity)) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(bean.getVersion_name())
                .setMessage(bean.getDescription())
                .setCancelable(!bean.isForce())
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (!bean.isForce()) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        AlertDialog shown = builder.show();
        if (bean.isForce()) {
            // Setting the button's listener after show() replaces the dialog's own click handling,
            // so the forced dialog opens the url but stays open. With setCancelable(false) and no
            // negative button, it cannot be closed.
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // true means the dialog was shown, whatever the user then chooses.
        return true;
    }
}
