/*
 * Lazily created singleton whose only state, voicePath, is set by createDirs and read by
 * VoiceRecorder for every new file.
 */
package com.obtalor.audiorecorder.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders the voice module writes to, under the app's files folder.
 */
public class PathUtil {

    private static PathUtil instance;

    private File voicePath;

    /**
     * synchronized so that two threads asking at the same time cannot each create an instance.
     */
    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    /**
     * Creates files/{prefix}/{name}/voice/ and uses it for recordings from now on.
     */
    public void createDirs(String prefix, String name, Context context) {
        File root = new File(context.getFilesDir(), prefix + File.separator + name);
        voicePath = new File(root, "voice");
        if (!voicePath.exists()) {
            // mkdirs creates the whole chain, such as files/a/b/voice, in one call.
            voicePath.mkdirs();
        }
    }

    /**
     * The recordings folder; the cache folder is used until createDirs has run.
     */
    public File getVoicePath(Context context) {
        return voicePath != null ? voicePath : context.getCacheDir();
    }
}
