/*
 * Picks a storage root, builds the app's folder tree under it and exposes those folder paths,
 * along with a BitmapUtils instance built with the xutils folder path. The single instance is
 * built lazily from the application context. Its constructor runs init first, which fills basePath
 * and then every folder field, so the paths exist before BitmapUtils is created. Size queries and
 * clearing look only at entries directly inside a folder. The static copyFile helper does not use
 * any instance state.
 */
package com.dorrario.data.storage;

import android.content.Context;
import android.os.Environment;

import com.dorrario.common.application.ApplicationController;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class StorageManager {
    private String appDir;
    private String photoDir;
    private String tempDir;
    private String xutilsDir;

    private BitmapUtils bitmapUtils;

    private static final String ROOT_FOLDER = "Baohu";
    private static final String PHOTO_FOLDER = "Baohu/photo/";
    private static final String XUTILS_FOLDER = "Baohu/xutils/";
    private static final String TEMP_FOLDER = "Baohu/temp/";

    /**
     * Storage root, always with a trailing separator; each folder path is this prefix plus one of
     * the constants above.
     */
    private String basePath;

    private static StorageManager instance;

    private StorageManager(Context context) {
        // init must run first: it sets xutilsDir, which the next line hands to BitmapUtils.
        init(context);
        bitmapUtils = new BitmapUtils(context, xutilsDir);
    }

    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager(ApplicationController.getInstance());
        }
        return instance;
    }

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    /**
     * Uses external storage when its state equals MEDIA_MOUNTED and the app's internal files
     * directory otherwise, then creates the folder tree; calling it again recomputes every path
     * from the current mount state.
     */
    public void init(Context context) {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            basePath = context.getFilesDir().getPath();
        } else {
            basePath = Environment.getExternalStorageDirectory().getPath();
        }

        // The separator is needed for plain concatenation to work: a root of /sdcard becomes
        // /sdcard/, which gives /sdcard/Baohu/photo/ for the photo folder.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }

        createRootDir(basePath);
    }

    //创建根目录
    private void createRootDir(String rootPath) {
        createAppDir();
        createPhotoDir();
        createXutilsDir();
        createTempDir();
    }

    //程序根目录
    private void createAppDir() {
        // appDir has no trailing separator, unlike the photo, temp and xutils paths.
        appDir = basePath + ROOT_FOLDER;
        File file = new File(appDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    //照片根目录
    private void createPhotoDir() {
        photoDir = basePath + PHOTO_FOLDER;
        File file = new File(photoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    //临时图片存放目录
    private void createTempDir() {
        tempDir = basePath + TEMP_FOLDER;
        File file = new File(tempDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    //xutils图片缓存目录
    private void createXutilsDir() {
        xutilsDir = basePath + XUTILS_FOLDER;
        File file = new File(xutilsDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public String getAppDir() {
        return appDir;
    }

    public String getPhotoDir() {
        return photoDir;
    }


    public String getTempDir() {
        return tempDir;
    }

    /**
     * Adds up the lengths of the direct entries only, without descending into subfolders; a folder
     * that cannot be listed gives a null array and counts as 0.
     */
    private long getDirSize(String dir) {
        long result = 0;
        File cacheDir = new File(dir);
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                result += f.length();
            }
        }
        return result;
    }
    /**
     * Counts the photo and xutils folders but not temp. The byte total is divided by 1024 twice,
     * so 3,145,728 bytes gives 3.0.
     */
    public double getCacheSizeMb() {
        long result = 0L;
        result += getDirSize(photoDir);
        result += getDirSize(xutilsDir);

        double size = (double) result / 1024 / 1024;

        return size;

    }


    /**
     * 删除目录中的文件（不含子目录）
     */
    public long clearDirectory(String dir) {
        long result = 0;
        File file = new File(dir);

        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only plain files are deleted, so subfolders and their contents remain, and the
                // boolean that delete returns is not used.
                if (f.isFile()) {
                    f.delete();
                }

            }
        }
        return result;
    }

    /**
     * Empties the temp and photo folders, then the BitmapUtils disk cache.
     */
    public void clearCache() {
        clearDirectory(tempDir);
        clearDirectory(photoDir);
        bitmapUtils.clearDiskCache();
    }

    /**
     * Lighter clear that empties only the temp folder.
     */
    public void clear() {
        clearDirectory(tempDir);

    }


    /**
     * 复制单个文件
     *
     * @param sourcePath 源文件名
     * @param targetPath 目标文件名
     */
    public static void copyFile(String sourcePath, String targetPath) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File old = new File(sourcePath);
            // A missing source is skipped without any message.
            if (old.exists()) {
                in = new FileInputStream(sourcePath);
                // FileOutputStream creates the target or truncates an existing file.
                out = new FileOutputStream(targetPath);


                byte[] bt = new byte[1444];
                int count;
                // 读取文件字节操作
                while ((count = in.read(bt)) != -1) {
                    // Writes only count bytes, because the last read usually fills just part of
                    // the buffer.
                    out.write(bt, 0, count);
                }
                in.close();
            }
        } catch (Exception e) {
            // Errors are printed, not thrown, so a caller cannot tell a failed copy from a
            // completed one.
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        } finally {
            // Closes both streams whatever happened above.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null)
                    in.close();
            } catch (Exception e) {
                System.out.println("复制单个文件操作出错");
                e.printStackTrace();
            }
        }
    }


}
