/*
 * Tells a BaseQuickAdapter how a page load ended, choosing failure, complete (more may follow) or
 * end. The choice rests on the list size, an optional array, and an optional total-count header,
 * checked in that order. The shorter overload passes no array.
 */
package com.obtalor.baseutils.recyclerview;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.print.LogUtils;

import java.util.List;

import okhttp3.Headers;

public class LoadMoreUtils {

    public static <T> void FinishLoading(Headers header, BaseQuickAdapter adapter, List<T> list) {
        FinishLoading(header, adapter, null, list);
    }

    public static <T> void FinishLoading(Headers header, BaseQuickAdapter adapter, Object[] arr, List<T> list) {
        if (adapter == null) return;
        // isGray is true when the list is null or has fewer than 10 items, and is handed to every
        // loadMoreEnd call.
        boolean isGray;
        if (list != null) {
            if (list.size() >= 10) {
                isGray = false;
            } else {
                isGray = true;
            }
        } else {
            isGray = true;
        }
        if (list == null) {
            adapter.loadMoreFail();
        } else if (list.size() == 0) {
            adapter.loadMoreEnd(isGray);
        } else if (header == null) {
            // With no header, an array of at least 10 entries counts as a full page.
            if (arr != null) {
                if (arr.length >= 10) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(isGray);
                }
            } else {
                // Without header or array, a size that is a multiple of 10 means more may follow:
                // 20 items completes, while 25 items ends.
                int n = list.size() % 10;
                if (n == 0) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(isGray);
                }
            }
        } else {
            try {
                // Both spellings of the header name are tried before loading is ended for lack of
                // a total.
                String h = header.get("X-Total-Count");//X-Total-Count 总条数  x-total-count
                if (TextUtils.isEmpty(h)) {
                    h = header.get("x-total-count");//X-Total-Count 总条数  x-total-count
                }
                if (TextUtils.isEmpty(h)) {
                    adapter.loadMoreEnd(isGray);
                } else if (arr != null && arr.length == 0) {
                    adapter.loadMoreEnd(isGray);
                } else if (list.size() < Integer.parseInt(h)) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(isGray);
                }
                LogUtils.logTest("X-Total-Count:" + h);//X-Total-Count 总条数  x-total-count
            } catch (Exception e) {
                e.printStackTrace();
                adapter.loadMoreEnd(isGray);
            }
        }
    }

}
