/*
 * Queries the media store for the newest image files and delivers them as PhotoModel objects.
 * getReccent runs the query on a fresh background thread and posts the finished list back through
 * a main-looper Handler, so the listener always runs on the main thread. The query keeps only
 * jpeg, png and webp rows with a positive size, sorted by date added. It skips rows whose file no
 * longer exists and stops after 200 accepted photos.
 */
package com.obtalor.baseutils.photo.domain;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.obtalor.baseutils.photo.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's photos from the media store.
 */
public class PhotoSelectorDomain {

    /**
     * Receives the recent photos, newest first, on the main thread.
     */
    public interface OnLocalReccentListener {
        void onPhotoLoaded(List<PhotoModel> photos);
    }

    private static final int MAX_RECENT = 200;

    private final Context context;
    /**
     * The Handler is tied to the main looper, so every listener call lands on the UI thread
     * whichever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PhotoSelectorDomain(Context context) {
        // Keeps the application context when there is one, so the background query holds no
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Loads up to 200 of the newest jpeg/png/webp photos in the background and hands them to the
     * listener; the list is mutable. A failed query yields an empty list.
     */
    public void getReccent(final OnLocalReccentListener listener) {
        // Each call starts its own thread, so overlapping calls each deliver a list, in whichever
        // order their queries finish.
        new Thread(() -> {
            final List<PhotoModel> photos = queryRecent();
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onPhotoLoaded(photos);
                }
            });
        }, "photo-selector").start();
    }

    private List<PhotoModel> queryRecent() {
        List<PhotoModel> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
        // The three placeholders take the three MIME types in args, in order; size>0 drops empty
        // entries.
        String selection = "(" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?) and " + MediaStore.Images.Media.SIZE + ">0";
        String[] args = {"image/jpeg", "image/png", "image/webp"};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return photos;
            }
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // The cap counts only accepted photos, so rows skipped for a missing file don't use it
            // up.
            while (cursor.moveToNext() && photos.size() < MAX_RECENT) {
                String path = dataColumn < 0 ? null : cursor.getString(dataColumn);
                // Rows with no path, or whose file has been deleted since indexing, are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                PhotoModel photo = new PhotoModel();
                photo.setOriginalPath(path);
                photos.add(photo);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return photos;
    }
}
