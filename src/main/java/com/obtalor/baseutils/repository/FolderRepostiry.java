/*
 * Wraps each folder REST call from FolderApi in a LiveData that a caller can observe. Every method
 * creates its own MutableLiveData and a single HougardenCallBack, publishes the loading state
 * synchronously with setValue, then starts the request. From the HttpListener callbacks it mutates
 * that same callback object and republishes it with postValue. No state is shared between methods:
 * each returned LiveData belongs to one request. folderHouseList switches to the further-page
 * states when page is non-zero and copies count headers into its bean. folderList first serves the
 * list stored in FolderCache, then replaces it with the network result.
 */
package com.obtalor.baseutils.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obtalor.baseutils.aac.BaseRepository;
import com.obtalor.baseutils.aac.HougardenCallBack;
import com.obtalor.baseutils.api.FolderApi;
import com.obtalor.baseutils.bean.FolderHouseBean;
import com.obtalor.baseutils.bean.FolderHouseCallbackBean;
import com.obtalor.baseutils.bean.FolderListBean;
import com.obtalor.baseutils.bean.FolderListCallbackBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.cache.FolderCache;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;

import okhttp3.Headers;

/**
 * Description : 信息存储库
 * <p>
 * Callback states: 1 failed, 2 loading, 3 succeeded; 4, 5 and 6 are the same for further pages.
 */

public class FolderRepostiry extends BaseRepository {


    /**
     * @param folderName 收藏名称
     * @param shared     是否共享
     * @param overwrite  是否强制创建
     * @return 操作后的字符串
     */
    public LiveData<HougardenCallBack<String>> folderCreate(String folderName, String shared, String overwrite) {
        // The loading state is published with setValue, which LiveData accepts only on the main
        // thread, so this method must be called from there; the listener callbacks use postValue
        // so they can report from whichever thread the request finishes on.
        MutableLiveData<HougardenCallBack<String>> getFolder = new MutableLiveData<>();
        HougardenCallBack<String> hougardenCallBack = new HougardenCallBack<>();
        hougardenCallBack.setState(2);
        getFolder.setValue(hougardenCallBack);
        // Neither callback reads its model argument, so the leading 0 only reaches FolderApi.
        // Success stores the raw response string as data, while failure changes only the state and
        // sets no data.
        FolderApi.folderCreate(0, folderName, shared, overwrite, new HttpListener() {
            @Override
            public void HttpFail(int Model) {
                hougardenCallBack.setState(1);
                getFolder.postValue(hougardenCallBack);
            }

            @Override
            public void HttpSucceed(int model, String result, Headers headers, Object bean) {
                hougardenCallBack.setData(result);
                hougardenCallBack.setState(3);
                getFolder.postValue(hougardenCallBack);
            }
        });
        return getFolder;
    }

    /**
     * @param folderId 操作字段
     * @return 操作后的字符串
     */
    public LiveData<HougardenCallBack<String>> folderDelete(String folderId) {
        // This follows the same pattern as folderCreate: one callback object is created here,
        // published as loading, and later mutated and reposted, so an observer that kept the
        // earlier reference sees the new state on that same object.
        MutableLiveData<HougardenCallBack<String>> getFolder = new MutableLiveData<>();
        HougardenCallBack<String> hougardenCallBack = new HougardenCallBack<>();
        hougardenCallBack.setState(2);
        getFolder.setValue(hougardenCallBack);
        FolderApi.folderDelete(0, folderId, new HttpListener() {
            @Override
            public void HttpFail(int Model) {
                hougardenCallBack.setState(1);
                getFolder.postValue(hougardenCallBack);
            }

            @Override
            public void HttpSucceed(int model, String result, Headers headers, Object bean) {
                hougardenCallBack.setData(result);
                hougardenCallBack.setState(3);
                getFolder.postValue(hougardenCallBack);
            }
        });
        return getFolder;
    }

    /**
     * @param folderId 收藏夹id
     * @return 收藏夹详细信息
     */
    public LiveData<HougardenCallBack<FolderListBean>> folderDetails(String folderId) {
        MutableLiveData<HougardenCallBack<FolderListBean>> getFolder = new MutableLiveData<>();
        HougardenCallBack<FolderListBean> hougardenCallBack = new HougardenCallBack<>();
        hougardenCallBack.setState(2);
        getFolder.setValue(hougardenCallBack);
        // The listener's bean argument is cast to FolderListBean below, so FolderListBean.class is
        // the type handed to the API call for that bean.
        FolderApi.folderDetails(0, folderId, FolderListBean.class, new HttpListener() {
            @Override
            public void HttpFail(int Model) {
                hougardenCallBack.setState(1);
                getFolder.postValue(hougardenCallBack);
            }

            @Override
            public void HttpSucceed(int model, String result, Headers headers, Object bean) {
                final FolderListBean beans = (FolderListBean) bean;
                // A successful response that yields no bean is reported as state 1, so observers
                // never get state 3 without a bean attached.
                if (beans == null) {
                    hougardenCallBack.setState(1);
                    getFolder.postValue(hougardenCallBack);
                    return;
                }
                hougardenCallBack.setData(result);
                hougardenCallBack.setState(3);
                hougardenCallBack.setBean(beans);
                getFolder.postValue(hougardenCallBack);
            }
        });
        return getFolder;
    }

    /**
     * @param folderId   修改字段
     * @param folderName 新的收藏夹名称
     * @return 操作后的字符串
     */
    public LiveData<HougardenCallBack<String>> folderEdit(String folderId, String folderName) {
        MutableLiveData<HougardenCallBack<String>> getFolder = new MutableLiveData<>();
        HougardenCallBack<String> hougardenCallBack = new HougardenCallBack<>();
        hougardenCallBack.setState(2);
        getFolder.setValue(hougardenCallBack);
        FolderApi.folderEdit(0, folderId, folderName, new HttpListener() {
            @Override
            public void HttpFail(int Model) {
                hougardenCallBack.setState(1);
                getFolder.postValue(hougardenCallBack);
            }

            @Override
            public void HttpSucceed(int model, String result, Headers headers, Object bean) {
                hougardenCallBack.setData(result);
                hougardenCallBack.setState(3);
                getFolder.postValue(hougardenCallBack);
            }
        });
        return getFolder;
    }

    /**
     * @param houseId  房产编码
     * @param folderId 收藏夹ID
     * @return 操作后的字符串
     */
    public LiveData<HougardenCallBack<String>> folderHouseAdd(String houseId, String folderId, String performSync) {
        MutableLiveData<HougardenCallBack<String>> getFolder = new MutableLiveData<>();
        HougardenCallBack<String> hougardenCallBack = new HougardenCallBack<>();
        hougardenCallBack.setState(2);
        getFolder.setValue(hougardenCallBack);
        // The method takes houseId before folderId, but FolderApi receives folderId first;
        // performSync is forwarded unchanged.
        FolderApi.folderHouseAdd(0, folderId, houseId, performSync, new HttpListener() {
            @Override
            public void HttpFail(int Model) {
                hougardenCallBack.setState(1);
                getFolder.postValue(hougardenCallBack);
            }

            @Override
            public void HttpSucceed(int model, String result, Headers headers, Object bean) {
                hougardenCallBack.setData(result);
                hougardenCallBack.setState(3);
                getFolder.postValue(hougardenCallBack);
            }
        });
        return getFolder;
    }

    /**
     * @param idfaId   idfaId
     * @param folderId 收藏夹id
     * @param page     页数
     * @return 收藏夹详细信息
     */
    public LiveData<HougardenCallBack<FolderHouseCallbackBean>> folderHouseList(String idfaId, String folderId, int page) {
        MutableLiveData<HougardenCallBack<FolderHouseCallbackBean>> getFolder = new MutableLiveData<>();
        HougardenCallBack<FolderHouseCallbackBean> hougardenCallBack = new HougardenCallBack<>();
        // Page 0 uses the first-page states and any other page, including a negative one, uses the
        // further-page states. For example, page 2 posts 5 now and 4 or 6 when the request ends.
        if (page == 0) hougardenCallBack.setState(2);
        else hougardenCallBack.setState(5);
        getFolder.setValue(hougardenCallBack);
        FolderApi.folderHouseList(0, idfaId, folderId, page, FolderHouseBean.class, new HttpListener() {
            @Override
            public void HttpFail(int Model) {
                if (page == 0) hougardenCallBack.setState(1);
                else hougardenCallBack.setState(4);
                getFolder.postValue(hougardenCallBack);
            }

            @Override
            public void HttpSucceed(int model, String result, Headers headers, Object bean) {
                final FolderHouseBean beans = (FolderHouseBean) bean;
                // houses is null both when no bean arrived and when the bean has no items; an
                // empty but non-null array still counts as a result and leads to state 3 or 6
                // below.
                final HouseListBean[] houses = beans == null ? null : beans.getItems();
                FolderHouseCallbackBean houseCallbackBean = new FolderHouseCallbackBean();
                houseCallbackBean.setHouses(houses);
                // OkHttp's Headers.get returns null for an absent header, and Integer.parseInt
                // then throws, so one missing or non-numeric header resets all four counts. With
                // X-Total-Count 12 and no X-Recent-Add-Count, totalCount is first set to 12 and
                // then back to 0.
                try {
                    houseCallbackBean.setTotalCount(Integer.parseInt(headers.get("X-Total-Count")));
                    houseCallbackBean.setNewCount(Integer.parseInt(headers.get("X-Recent-Add-Count")));
                    houseCallbackBean.setOfflineCount(Integer.parseInt(headers.get("X-Recent-Offline-Count")));
                    houseCallbackBean.setOfflineAllCount(Integer.parseInt(headers.get("X-Offline-Count")));
                } catch (Exception e) {
                    e.printStackTrace();
                    houseCallbackBean.setNewCount(0);
                    houseCallbackBean.setTotalCount(0);
                    houseCallbackBean.setOfflineCount(0);
                    houseCallbackBean.setOfflineAllCount(0);
                }
                // The counts above are computed even on this path but the bean is never attached,
                // so a failed page carries neither bean nor data.
                if (houses == null) {
                    if (page == 0) hougardenCallBack.setState(1);
                    else hougardenCallBack.setState(4);
                    getFolder.postValue(hougardenCallBack);
                } else {
                    if (page == 0) hougardenCallBack.setState(3);
                    else hougardenCallBack.setState(6);
                    hougardenCallBack.setBean(houseCallbackBean);
                    hougardenCallBack.setData(result);
                    getFolder.postValue(hougardenCallBack);
                }
            }
        });
        return getFolder;
    }

    /**
     * @param houseId  房产编码
     * @param folderId 收藏夹ID
     * @return 操作后的字符串
     */
    public LiveData<HougardenCallBack<String>> folderHouseRemove(String houseId, String folderId) {
        // As in folderHouseAdd, houseId and folderId are swapped when forwarded, so FolderApi
        // receives folderId first.
        MutableLiveData<HougardenCallBack<String>> getFolder = new MutableLiveData<>();
        HougardenCallBack<String> hougardenCallBack = new HougardenCallBack<>();
        hougardenCallBack.setState(2);
        getFolder.setValue(hougardenCallBack);
        FolderApi.folderHouseRemove(0, folderId, houseId, new HttpListener() {
            @Override
            public void HttpFail(int Model) {
                hougardenCallBack.setState(1);
                getFolder.postValue(hougardenCallBack);
            }

            @Override
            public void HttpSucceed(int model, String result, Headers headers, Object bean) {
                hougardenCallBack.setData(result);
                hougardenCallBack.setState(3);
                getFolder.postValue(hougardenCallBack);
            }
        });
        return getFolder;
    }

    /**
     * @param idfaId idfaId
     * @return 收藏夹列表
     */
    public LiveData<HougardenCallBack<FolderListCallbackBean>> folderList(String idfaId) {
        MutableLiveData<HougardenCallBack<FolderListCallbackBean>> getFolder = new MutableLiveData<>();
        HougardenCallBack<FolderListCallbackBean> hougardenCallBack = new HougardenCallBack<>();
        FolderListCallbackBean folderListCallbackBean = new FolderListCallbackBean();
        // The cached string is the raw body stored by the last successful folderList response; if
        // it yields no entries, the callback starts in the loading state instead of showing cached
        // data.
        String cacheValue = FolderCache.folderList();
        FolderListBean[] folderListBeans = (FolderListBean[]) HouGardenHttpUtils.getBean(cacheValue, FolderListBean[].class, false);

        if (folderListBeans == null || folderListBeans.length == 0) {
            hougardenCallBack.setState(2);
            getFolder.setValue(hougardenCallBack);
        } else {
            // Cached entries have is_fav cleared before being shown. Null entries are skipped here
            // but still counted, because listCount takes the array length; the header-based counts
            // are zeroed since no headers exist yet.
            for (FolderListBean folderListBean : folderListBeans) {
                if (folderListBean != null) {
                    folderListBean.setIs_fav(false);
                }
            }
            hougardenCallBack.setState(3);
            folderListCallbackBean.setBeans(folderListBeans);
            folderListCallbackBean.setListCount(folderListBeans.length);
            folderListCallbackBean.setTotalCount(0);
            folderListCallbackBean.setOfflineCount(0);
            folderListCallbackBean.setOfflineAllCount(0);
            hougardenCallBack.setBean(folderListCallbackBean);
            hougardenCallBack.setData(cacheValue);
            getFolder.setValue(hougardenCallBack);
        }

        // The request runs even after a cache hit, so an observer can receive state 3 twice, first
        // from the cache and then from the network. Because the same callback and bean objects are
        // reused, a network failure after a cache hit posts state 1 while the bean still holds the
        // cached list.
        FolderApi.folderList(0, idfaId, FolderListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int Model) {
                hougardenCallBack.setState(1);
                getFolder.postValue(hougardenCallBack);
            }

            @Override
            public void HttpSucceed(int model, String result, Headers headers, Object bean) {
                // The raw response is written to the cache before it is checked, so an empty
                // response also replaces the cached list and the next call starts in the loading
                // state.
                FolderCache.folderList(result);
                final FolderListBean[] beans = (FolderListBean[]) bean;
                if (beans == null || beans.length == 0) {
                    hougardenCallBack.setState(1);
                    getFolder.postValue(hougardenCallBack);
                    return;
                }
                hougardenCallBack.setData(result);
                // The bean object is the one already published from the cache, so its beans and
                // counts are overwritten in place before the new post.
                folderListCallbackBean.setBeans(beans);
                try {
                    // OkHttp header lookup ignores case, so these lowercase names match however
                    // the server capitalises them. As with the house list, one bad header zeroes
                    // every count, including listCount, even though beans holds entries.
                    folderListCallbackBean.setListCount(Integer.parseInt(headers.get("x-total-count")));
                    folderListCallbackBean.setTotalCount(Integer.parseInt(headers.get("x-fav-total-count")));
                    folderListCallbackBean.setNewCount(Integer.parseInt(headers.get("x-fav-recent-add-count")));
                    folderListCallbackBean.setOfflineCount(Integer.parseInt(headers.get("x-fav-recent-offline-count")));
                    folderListCallbackBean.setOfflineAllCount(Integer.parseInt(headers.get("x-fav-offline-count")));
                } catch (Exception e) {
                    e.printStackTrace();
                    folderListCallbackBean.setNewCount(0);
                    folderListCallbackBean.setListCount(0);
                    folderListCallbackBean.setTotalCount(0);
                    folderListCallbackBean.setOfflineCount(0);
                    folderListCallbackBean.setOfflineAllCount(0);
                }
                hougardenCallBack.setBean(folderListCallbackBean);
                hougardenCallBack.setState(3);
                getFolder.postValue(hougardenCallBack);
            }
        });
        return getFolder;
    }

    /**
     * @param folderId      收藏夹id
     * @param method        分享方式
     * @param senderMessage 附加消息
     * @return 操作后的字符串
     */
    public LiveData<HougardenCallBack<String>> folderShare(String folderId, String method, String senderMessage) {
        MutableLiveData<HougardenCallBack<String>> getFolder = new MutableLiveData<>();
        HougardenCallBack<String> hougardenCallBack = new HougardenCallBack<>();
        hougardenCallBack.setState(2);
        getFolder.setValue(hougardenCallBack);
        // Only the raw result string is returned; the listener's bean argument is not read.
        FolderApi.folderShare(0, folderId, method, senderMessage, new HttpListener() {
            @Override
            public void HttpFail(int Model) {
                hougardenCallBack.setState(1);
                getFolder.postValue(hougardenCallBack);
            }

            @Override
            public void HttpSucceed(int model, String result, Headers headers, Object bean) {
                hougardenCallBack.setData(result);
                hougardenCallBack.setState(3);
                getFolder.postValue(hougardenCallBack);
            }
        });
        return getFolder;
    }

}
