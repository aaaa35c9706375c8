/*
 * A ViewModel over FolderRepostiry for folder create, edit, delete, listing, house membership and
 * sharing calls. Most methods pass their arguments to the repository method of the same name and
 * return its LiveData for the caller to observe. Two methods return nothing. folderApprove posts
 * to a path built from the key. folderShareContent fetches into the shared folderShareContentData
 * field, so results reach whoever observes that field rather than the caller.
 */
package com.obtalor.baseutils.viewmodel;

import androidx.lifecycle.LiveData;

import com.hougarden.http.cache.model.CacheMode;
import com.obtalor.baseutils.aac.BaseLiveData;
import com.obtalor.baseutils.aac.BaseViewModel;
import com.obtalor.baseutils.aac.HougardenCallBack;
import com.obtalor.baseutils.bean.FolderHouseCallbackBean;
import com.obtalor.baseutils.bean.FolderListBean;
import com.obtalor.baseutils.bean.FolderListCallbackBean;
import com.obtalor.baseutils.bean.FolderShareBean;
import com.obtalor.baseutils.repository.FolderRepostiry;

import java.util.HashMap;

public class FolderViewModel extends BaseViewModel<FolderRepostiry> {

    /**
     * A single holder per ViewModel that every folderShareContent call writes to, so observers
     * subscribe here rather than to a return value.
     */
    public BaseLiveData<FolderShareBean> folderShareContentData = new FolderShareLiveData();

    private static final class FolderShareLiveData extends BaseLiveData<FolderShareBean> {
        public FolderShareLiveData() {
        }
    }

    public void folderApprove(String key) {
        // The key is put into the path as it is, so a key "abc" gives "folder/approve/abc". It is
        // sent with a null second argument, the repository's HTTP tag and an empty map.
        getRepository().post(String.format("folder/approve/%s", key), null, getRepository().getHttpTag(), new HashMap<>());
    }

    public LiveData<HougardenCallBack<String>> folderCreate(String houseKey, String houseType, String name) {
        return getRepository().folderCreate(houseKey, houseType, name);
    }

    public LiveData<HougardenCallBack<String>> folderDelete(String folderKey) {
        return getRepository().folderDelete(folderKey);
    }

    public LiveData<HougardenCallBack<FolderListBean>> folderDetails(String key) {
        return getRepository().folderDetails(key);
    }

    public LiveData<HougardenCallBack<String>> folderEdit(String folderKey, String name) {
        return getRepository().folderEdit(folderKey, name);
    }

    public LiveData<HougardenCallBack<String>> folderHouseAdd(String folderKey, String houseKey, String houseType) {
        return getRepository().folderHouseAdd(folderKey, houseKey, houseType);
    }

    /**
     * page is passed through unchanged; the repository decides where paging starts.
     */
    public LiveData<HougardenCallBack<FolderHouseCallbackBean>> folderHouseList(String folderKey, String houseType, int page) {
        return getRepository().folderHouseList(folderKey, houseType, page);
    }

    public LiveData<HougardenCallBack<String>> folderHouseRemove(String folderKey, String houseKey) {
        return getRepository().folderHouseRemove(folderKey, houseKey);
    }

    public LiveData<HougardenCallBack<FolderListCallbackBean>> folderList(String houseKey) {
        return getRepository().folderList(houseKey);
    }

    public LiveData<HougardenCallBack<String>> folderShare(String folderKey, String username, String message) {
        return getRepository().folderShare(folderKey, username, message);
    }


    public void folderShareContent(String key) {
        // The path is built from the key the same way as folderApprove, and the response goes into
        // folderShareContentData using the CACHEANDREMOTEDISTINCT cache mode.
        getRepository().get(String.format("folder/view/%s", key)
                , folderShareContentData
                , getRepository().getHttpTag()
                , CacheMode.CACHEANDREMOTEDISTINCT);

    }
}
