/*
 * Static helpers copy form text and search-area ids into a request map the caller owns, test
 * fields and searches for emptiness, build small maps and load resource images. The instance side
 * is only a failure listener, and its onFailure drops the exception. The put helpers take a raw
 * Map so any map can receive the String values, and they replace any value already held under the
 * key.
 */
package com.google.firebase;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.utils.SuburbUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers the app shares for form fields, search parameters and placeholder images.
 * As an {@link OnFailureListener} (kind 12, the One Tap sign-in failure) it does nothing: the
 * sign-in buttons simply remain.
 */
public final class AppHelpers implements OnFailureListener {

    private final int kind;

    public AppHelpers(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // kind 12: nothing to do, the other sign-in buttons stay on screen
    }

    /** Whether the field holds no text. */
    public static boolean isInputEmpty(EditText editText) {
        // TextUtils.isEmpty counts only null and "" as empty, so a field holding " " has text.
        return TextUtils.isEmpty(editText.getText().toString());
    }

    /** Whether the text view shows no text. */
    public static boolean isTextEmpty(TextView textView) {
        return TextUtils.isEmpty(textView.getText().toString());
    }

    /** Puts the field's text into the map under key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putInput(EditText editText, Map map, String key) {
        // An empty field still writes "" under the key; the entry is never removed.
        map.put(key, editText.getText().toString());
    }

    /** Whether the search holds no area of the given level. */
    public static boolean hasNoAreas(MainSearchBean bean, String level) {
        // True when SuburbUtils.getSearchIds returns null or "" for the search's list and level;
        // putAreaIds makes the same call, so the two agree.
        return TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.getList(), level));
    }

    /** Puts the ids of the search's areas of the given level into the map under key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void putAreaIds(MainSearchBean bean, String level, Map map, String key) {
        map.put(key, SuburbUtils.getSearchIds(bean.getList(), level));
    }

    /** Puts the offset of the page (page * size) under key and returns the limit as text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String putPageOffset(int page, int size, Map map, String key, int limit) {
        // The offset is zero-based: page 0 with size 20 writes "0" and page 2 writes "40". The
        // limit is returned rather than stored, so the caller puts it under its own key.
        map.put(key, String.valueOf(page * size));
        return String.valueOf(limit);
    }

    /** A new map holding the two entries. */
    public static HashMap<String, String> mapOf(String k1, String v1, String k2, String v2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        // When k1 equals k2 the second put overwrites the first, and the map holds one entry.
        map.put(k2, v2);
        return map;
    }

    /** Loads the image resource into the view. */
    public static void loadImage(int resId, RequestManager requestManager, ImageView imageView) {
        // The int overload treats resId as a resource id, and into replaces whatever the view
        // showed before.
        requestManager.load(resId).into(imageView);
    }
}
