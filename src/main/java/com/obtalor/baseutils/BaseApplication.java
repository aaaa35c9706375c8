/*
 * Keeps the running Application in a static field set in onCreate, so the static resource helpers
 * can resolve strings, colours, drawables, dimensions and arrays without a Context; they need
 * onCreate to have run. It also creates, on first use, a shared IconGenerator and avatar options,
 * and declares empty login, chat and push hooks for the subclass to fill.
 */
package com.obtalor.baseutils;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.maps.android.ui.IconGenerator;

/**
 * The app-wide context and resource helpers. The app's Application class extends this one and
 * overrides the hooks for chat, push and the websocket; here they do nothing.
 */
public class BaseApplication extends Application {

    /**
     * Written once in onCreate and never cleared; every static getRes method reads it.
     */
    private static BaseApplication instance;

    /**
     * One shared Gson with default naming; the same as getGson().
     */
    public static final Gson gson = new Gson();

    private IconGenerator iconGenerator;

    private RequestOptions defaultCircleOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Set in onCreate; null before the application is created.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * One shared Gson with default naming: JSON keys are the field names unless annotated.
     */
    public static Gson getGson() {
        return gson;
    }

    public static String getResString(@StringRes int id) {
        return instance.getResources().getString(id);
    }

    public static int getResColor(@ColorRes int id) {
        // ContextCompat resolves the colour the same way on every API level, including
        // theme-dependent colour resources.
        return ContextCompat.getColor(instance, id);
    }

    public static Drawable getResDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(instance, id);
    }

    public static float getResDimension(@DimenRes int id) {
        // getDimension returns the exact pixel value as a float, while getResSizePx rounds it to
        // whole pixels and gives at least 1 for a non-zero size.
        return instance.getResources().getDimension(id);
    }

    public static int getResSizePx(@DimenRes int id) {
        return instance.getResources().getDimensionPixelSize(id);
    }

    public static String[] getResArrayString(@ArrayRes int id) {
        return instance.getResources().getStringArray(id);
    }

    public static int getScreenWidth(Resources resources) {
        // Width in pixels according to the Resources passed in, not the application's own.
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dp2px(Resources resources, float dp) {
        // For example, 10 dp at density 2.75 is 27.5 px, which rounds to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /**
     * Shared by every price label drawn on a map; created on first use.
     */
    public IconGenerator getIconGenerator() {
        // Created on the first call with the application as its context, then reused by every
        // later caller.
        if (iconGenerator == null) {
            iconGenerator = new IconGenerator(this);
        }
        return iconGenerator;
    }

    /**
     * Glide options for round avatars.
     */
    public RequestOptions getDefaultCircleOptions() {
        if (defaultCircleOptions == null) {
            // Circle crop with the default user icon shown while loading and on failure; built
            // once and shared by every caller.
            defaultCircleOptions = RequestOptions.circleCropTransform()
                    .placeholder(R.mipmap.pic_default_user_icon)
                    .error(R.mipmap.pic_default_user_icon);
        }
        return defaultCircleOptions;
    }

    /**
     * Rebuilds the websocket address after the login state changed.
     */
    public void refreshWebSocketHost() {
    }

    /**
     * Signs in to chat after a login.
     */
    public void startIMLogin() {
    }

    /**
     * Signs out of chat on logout.
     */
    public void exitIMLogin() {
    }

    /**
     * Sends the current user id to analytics and push after a login.
     */
    public void updateUUID() {
    }

    /**
     * Refreshes the push tags after the login state changed.
     */
    public void notifyPushTags() {
    }
}
