/*
 * Static helpers that turn folder operations into HTTP calls through HouGardenHttpUtils. Each
 * method copies its arguments into a string map, builds the endpoint with UrlsConfig.URL_GET, and
 * then calls post, get, put or del. Every method returns void, so results reach the caller only
 * through the HttpListener it passes in, together with its requestId. No state is kept between
 * calls.
 */
package com.obtalor.baseutils.api;

import android.text.TextUtils;

import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;

import java.util.HashMap;

/**
 * 收藏夹
 */
public class FolderApi {
    /**
     * 创建收藏夹
     */
    public static void folderCreate(int requestId, String email, String nickname, String houseId
            ,HttpListener listener){
        // Optional fields go in only when non-empty. TextUtils.isEmpty is true for both null and
        // "", so a blank argument leaves its key out of the map instead of sending an empty value.
        HashMap<String,String> params=new HashMap<>();
        if(!TextUtils.isEmpty(email)){
            params.put("name",email);
        }
        if(!TextUtils.isEmpty(nickname)){
            params.put("email",nickname);
        }
        if(!TextUtils.isEmpty(houseId)){
            params.put("houseId",houseId);
        }
        // The map is handed to post as the request parameters, while the URL carries only the
        // path.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("folder"), requestId,params,listener);
    }
    /**
     * 收藏夹/组 列表
     */
    public static void folderList(int requestId, String houseId,Class<?> cls
            ,HttpListener listener){
        // For this GET the filter map goes to URL_GET together with the path, not to get itself.
        // With a blank houseId the map stays empty and no houseId key is sent.
        HashMap<String,String> params=new HashMap<>();
        if(!TextUtils.isEmpty(houseId)){
            params.put("houseId",houseId);
        }
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("folders",params), requestId,cls,listener);
    }
    /**
     * 收藏夹详情
     */
    public static void folderDetails(int requestId, String folderId,Class<?> cls
            ,HttpListener listener){
        // folderId is passed to URL_GET as a second path part and is not checked for null or empty
        // here.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("folder", folderId), requestId,cls,listener);
    }

    /**
     * 修改收藏夹
     * name 	String 		可选
     */
    public static void folderEdit(int requestId, String folderId, String name
            ,HttpListener listener){
        // name is the only editable field. If it is blank, the PUT still goes out, carrying an
        // empty map.
        HashMap<String,String> params=new HashMap<>();
        if(!TextUtils.isEmpty(name)){
            params.put("name",name);
        }
        HouGardenHttpUtils.put(UrlsConfig.URL_GET("folder", folderId), requestId,params,listener);
    }
    /**
     * 删除收藏夹
     */
    public static void folderDelete(int requestId, String folderId
            ,HttpListener listener){
        // This del overload takes no parameter map, so the folder is identified by the path alone.
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("folder", folderId), requestId,listener);
    }

    /**
     * 收藏夹 下 房源列表
     */
    public static void folderHouseList(int requestId, String folderId, String publishStatus, int page
            ,Class<?> cls ,HttpListener listener){
        HashMap<String,String> params=new HashMap<>();
        if(!TextUtils.isEmpty(publishStatus)){
            params.put("publishStatus",publishStatus);
        }
        // Paging is fixed at ten items per page. Page 0 gives offset 0 and page 3 gives offset 30,
        // both with limit 10.
        params.put("offset", page*10+"");
        params.put("limit", 10+"");
        // URL_GET receives folder, folderId, items and the query map, in that order.
        HouGardenHttpUtils.get(UrlsConfig.URL_GET("folder",folderId, "items",params), requestId,cls,listener);
    }

    /**
     * 收藏夹 收藏房源
     */
    public static void folderHouseAdd(int requestId, String houseId,String folderIds, String note
            ,HttpListener listener){
        HashMap<String,String> params=new HashMap<>();
        if(!TextUtils.isEmpty(houseId)){
            params.put("houseId",houseId);
        }
        if(!TextUtils.isEmpty(folderIds)){
            // folderIds is sent as one unchanged string, so any joining of several ids is left to
            // the caller.
            params.put("folderIds",folderIds);
        }
        if(!TextUtils.isEmpty(note)){
            params.put("note",note);
        }
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("folder/item"), requestId,params,listener);
    }

    /**
     * 收藏夹 取消收藏 房源
     */
    public static void folderHouseRemove(int requestId, String houseId,String folderId
            ,HttpListener listener){
        HashMap<String,String> params=new HashMap<>();
        if(!TextUtils.isEmpty(houseId)){
            params.put("houseId",houseId);
        }
        if(!TextUtils.isEmpty(folderId)){
            params.put("folderId",folderId);
        }
        // Unlike folderDelete, this del call carries a parameter map, so houseId and folderId
        // travel with the request instead of in the path.
        HouGardenHttpUtils.del(UrlsConfig.URL_GET("folder/item"), requestId,params,listener);
    }


    /**
     * 分享
     */
    public static void folderShare(int requestId, String folderId, String nickname, String message
            ,HttpListener listener){
        HashMap<String,String> params=new HashMap<>();
        if(!TextUtils.isEmpty(folderId)){
            params.put("folderId",folderId);
        }
        if(!TextUtils.isEmpty(nickname)){
            params.put("email",nickname);
        }
        if(!TextUtils.isEmpty(message)){
            params.put("message",message);
        }
        // folderId, email and message are each sent only when non-empty, so a call with all blanks
        // posts an empty map.
        HouGardenHttpUtils.post(UrlsConfig.URL_GET("folder/share"), requestId,params,listener);
    }

}
