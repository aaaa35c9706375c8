/*
 * Downloads a file through the system DownloadManager into external storage and then opens it with
 * the package installer. A single shared instance keeps the last queued task id and the target
 * file, so startDownload must run before installApk, and starting a new download cancels the
 * previous one. On Android 7.0 and above the file is handed to the installer through a
 * FileProvider content Uri instead of a file Uri.
 */
package com.obtalor.baseutils.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.obtalor.baseutils.R;
import com.obtalor.baseutils.print.ToastUtil;

import java.io.File;

/**
 * 下载辅助类
 */
public class DownloadUtils {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static DownloadUtils mInstance;
    /**
     * Id of the last queued DownloadManager task; 0 means none is pending.
     */
    private long downloadId = 0;
    private File saveFile;

    public static DownloadUtils getInstance() {
        if (mInstance == null) {
            synchronized (DownloadUtils.class) {
                if (mInstance == null) {
                    mInstance = new DownloadUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * 开始下载任务
     */
    public void startDownload(Context context,String url,String title) {
        if(context==null||TextUtils.isEmpty(url)){
            ToastUtil.show(R.string.tips_error);
            return;
        }
        try {
            // saveFile is set only on the first call, so later downloads reuse that path even when
            // the URL changes.
            initFile(url);
            // Cancels the previous task before queuing a new one, because both write to the same
            // saveFile.
            if (downloadId != 0) {
                clearCurrentTask(context, downloadId);
            }
            downloadId = downLoadFile(context, url, title);
        } catch (Exception e) {
            e.printStackTrace();

            ToastUtil.show(R.string.tips_error);
        }
    }

    /**
     * The file name is the last "/" segment of the URL, query string included if present.
     */
    private void initFile(String url) {
        String[] split = url.split("/");
        if (saveFile == null) {
            saveFile = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), split[split.length - 1]);
        }
    }

    public long downLoadFile(Context context, String url, String title) {
        DownloadManager systemService = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri parse = Uri.parse(url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A builder with no detections enabled replaces the VM policy, so no StrictMode checks
            // stay active for the process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        DownloadManager.Request request = new DownloadManager.Request(parse);
        //仅在 WIFI 下进行下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        //通知栏上显示下载的通知，下载完成后该通知仍保留
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        if (saveFile.exists()) {
            saveFile.delete();
        }

        request.setDestinationUri(Uri.fromFile(saveFile));
        request.allowScanningByMediaScanner();
        request.setTitle(title);
        request.setDescription(title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setAllowedOverMetered(true);
            request.setAllowedOverRoaming(true);
        }
        // The returned id is what startDownload stores and later passes to clearCurrentTask.
        return systemService.enqueue(request);
    }

    /**
     * 清除当前下载任务
     */
    public static void clearCurrentTask(Context context,long taskId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try{
            // DownloadManager.remove also deletes any partly or fully downloaded file for that
            // task.
            dm.remove(taskId);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }

    public void installApk(Context context) {
        // Clearing the id stops the next startDownload from removing the finished task and its
        // file.
        downloadId = 0;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;

        try {
            //赋予文件可读权限
            String[] args = {"chmod", "644", saveFile.getAbsolutePath()};
            ProcessBuilder processBuilder = new ProcessBuilder(args);
            Process process = processBuilder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            // setFlags replaces all flags, so this branch sets only the read grant and not
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared as packageName + ".fileprovider";
            // saveFile must be non-null, so startDownload has to have run first.
            apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", saveFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            apkUri = Uri.fromFile(saveFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

}
