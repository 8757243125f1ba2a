/*
 * Holds the app's file-system locations as static strings, computed once when the class loads. The
 * cache, log, log-file and image paths all sit under a JaldeTor folder beneath AppUtils' storage
 * root. The DCIM path is the shared public camera folder instead.
 */
package cn.jaldetor.config;

import android.os.Environment;

import cn.jaldetor.util.AppUtils;

import java.io.File;

public class StoragePaths {
    public static String storageRoot = AppUtils.getStorageRootPath();
    public static String appDirName = "JaldeTor";

    /**
     * Static fields initialise top to bottom, so storageRoot and appDirName must stay above every
     * path built from them, or those paths would embed "null".
     */
    public static String logFilePath = storageRoot + File.separator + appDirName + File.separator + "logs" +  File.separator + "log.txt";

    public static String cacheDirPath = storageRoot
            + File.separator
            + appDirName
            + File.separator + "cache";

    public static String logDirPath = storageRoot
            + File.separator
            + appDirName
            + File.separator + "logs"
            + File.separator;

    public static String dcimDirPath = Environment
            .getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)
            .getAbsolutePath();

    public static String imagesDirPath = storageRoot
            + File.separator
            + appDirName
            + File.separator + "images";
}
