/*
 * Keeps a fixed app folder under the cache directory (or under external storage when isExistSd
 * says so, which here it never does) and creates files in it. It also writes and reads byte
 * arrays, deletes trees recursively and reports sizes as text. Size reporting flows through
 * getCacheSize, then getAutoFileOrFilesSize, then getFileSizes/getFileSize, and finally
 * FormatFileSize. The byte helpers convert between files, byte arrays and Java-serialized objects.
 */
package com.obtalor.baseutils.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.print.LogUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;

public class FileUtils {
    /***
     * 是否存在SD卡
     */
    public  static boolean isExistSd() {
        // Returns false unconditionally, so every caller that branches on it takes the
        // cache-directory path.
        return false;
    }

    public static File getSdFile() {
        // The external storage root is returned only while its state is MEDIA_MOUNTED; in any
        // other state the method returns null.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            return sdDir;
        }

        return null;
    }

    /**
     * The path is the base directory, then the fixed app folder, then folderName. mkdirs also
     * creates missing parents, and its boolean result is ignored, so the same File is returned
     * whether or not creation succeeded.
     */
    public static File getOneRoofFile(String folderName) {
        File dirFile;
        //是否存在SD卡
        if (isExistSd()) {
            dirFile = new File(FileUtils.getSdFile() + "/" + "OneRoof" + "/" + folderName);
        } else {
            dirFile = new File(BaseApplication.getInstance().getCacheDir() + "/" + "OneRoof"+ "/" + folderName);
        }

        if (!dirFile.exists()) {
            try {
                dirFile.mkdirs();
                LogUtils.logChat("成功创建文件夹");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logChat("创建文件夹出错了");
            }
        } else {
            LogUtils.logChat("该文件夹已存在");
        }
        return dirFile;

    }


    /**
     * Returns null for an empty folder name, for a name that already exists, or when createNewFile
     * throws. A non-null result is therefore a file this call created.
     */
    public static File createFile(String folderName, String name) {
        if (TextUtils.isEmpty(folderName)) return null;
        File destDir = new File(FileUtils.getOneRoofFile(folderName).getAbsolutePath(), name);
        if (destDir.exists()) {
            return null;
        } else {
            try {
                destDir.createNewFile();
            } catch (Exception e) {
                LogUtils.logChat("创建文件失败了~" + e);
                return null;
            }
        }
        return destDir;
    }

    /**
     * 将byte数组写入文件
     */
    public static File createFileWithByte(byte[] bytes, String folderName, String type) {
        // The name is the current time in milliseconds followed by type, appended directly, so
        // type must carry its own dot, for example ".jpg" giving "<millis>.jpg".
        File file = createFile(folderName, System.currentTimeMillis() + type);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // createFile has just created the file, so it is deleted and recreated empty before
            // writing. An exception during the write is only printed, and the File is still
            // returned.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    /***
     * 删除文件或文件夹
     */
    public static boolean deleteFile(File file) {
        // Works depth-first: children are removed before their directory, because delete fails on
        // a non-empty directory. Returns true unless an exception is thrown; false results from
        // individual delete calls are not reported.
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    deleteFile(f);
                }
                file.delete();
            } else {
                file.delete();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * These constants select the unit that FormetFileSize divides into.
     */
    public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    // 取得文件大小
    private static long getFileSize(File f) throws Exception {
        // The size comes from available() on a fresh stream. A missing file is created empty and
        // yields 0.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
            LogUtils.logChat("文件不存在!");
        }
        return size;
    }

    // 取得文件夹大小
    private static long getFileSizes(File f) throws Exception {
        // Sums the sizes of all files under f, recursing into subdirectories.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }


    /**
     * 转换文件大小,指定转换的类型
     */
    private static double FormetFileSize(long fileS, int sizeType) {
        // Divides by 1024, 1048576 or 1073741824, then rounds to two decimals by formatting and
        // parsing back. For example, 1536 with SIZETYPE_KB gives "1.50", which becomes 1.5. An
        // unknown sizeType yields 0.
        DecimalFormat df = new DecimalFormat("#.00");
        double fileSizeLong = 0;
        switch (sizeType) {
            case SIZETYPE_B:
                fileSizeLong = Double.valueOf(df.format((double) fileS));
                break;
            case SIZETYPE_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                break;
            case SIZETYPE_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                break;
            default:
                break;
        }
        return fileSizeLong;
    }

    /**
     * 转换文件大小
     */
    private static String FormatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled here because the "#.00" pattern would otherwise print ".00B".
        if(fileS == 0){
            return "0B";
        }
        // Picks the largest unit in which the value is at least 1. For example, 1536 gives
        // "1.50KB" and 500 gives "500.00B".
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    public static String getAutoFileOrFilesSize(File file) {
        // If measuring throws, blockSize stays 0 and the result is "0B".
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logChat("获取失败!");
        }
        return FormatFileSize(blockSize);
    }

    public static String getCacheSize() {
        // Measures the same app folder that getOneRoofFile builds under, and reports "0B" when it
        // does not exist.
        File file = new File((isExistSd() ? FileUtils.getSdFile() : BaseApplication.getInstance().getCacheDir()) + "/OneRoof");
        if (file.exists()) {
            return FileUtils.getAutoFileOrFilesSize(file);
        } else {
            return "0B";
        }
    }

    /**
     * 将文件转成Byte数组
     */
    public static byte[] getBytesFromFile(File file) {
        // Reads in 1000-byte chunks until end of stream. Returns null for a null file or on an
        // IOException.
        if (file == null) {
            return null;
        }
        try {
            FileInputStream stream = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = stream.read(b)) != -1)
                out.write(b, 0, n);
            stream.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }
    /**
     * Uses standard Java serialization, so obj and everything it references must be serializable.
     * A null object gives null, and stream errors propagate to the caller.
     */
    public static byte[] getBytesFromObject(Serializable obj) throws Exception {
        if (obj == null) {
            return null;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(obj);
        return bo.toByteArray();
    }

    /**
     * 将byte数组转成file
     */
    public static File getFileFromBytes(byte[] b, String savePath) {
        // Creates or overwrites the file at savePath. A write error is only printed, and the File
        // is still returned.
        File file = null;
        BufferedOutputStream bos = null;
        try {
            file = new File(savePath);
            FileOutputStream fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;

    }

    /**
     * This is the inverse of getBytesFromObject. It returns null for null or empty input, and
     * deserialization errors propagate to the caller.
     */
    public static Object getObjectFromBytes(byte[] bytes) throws Exception {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bis);
        return ois.readObject();
    }
}
