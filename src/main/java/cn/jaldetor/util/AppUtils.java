package cn.jaldetor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.config.StoragePaths;
import cn.jaldetor.groupon.bean.GrouponListBean;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.util.log.AppLogger;

import java.io.File;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

/**
 * 应用、设备与文件的工具类
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /** Network types answered by getNetworkType. */
    public static final int NETWORK_NONE = 4000;
    public static final int NETWORK_WIFI = 4001;
    public static final int NETWORK_MOBILE = 4002;

    private static final Random random = new Random();

    private static Context context() {
        return JaldeTorApplication.getInstance();
    }

    /** 提示信息; anything is shown by its String.valueOf. */
    public static void showToast(Object message) {
        ScreenUtils.showToast(String.valueOf(message));
    }

    /** The log line of an object (results handed back for the record only). */
    public static void printObject(Object object) {
        AppLogger.logInfo(TAG, String.valueOf(object));
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 存储根目录: the SD card when mounted, else the app's own files folder. */
    public static String getStorageRootPath() {
        if (isSdCardMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context().getFilesDir().getAbsolutePath();
    }

    /** 设备号; empty when the phone-state permission is not granted. */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** 安装标识: made on first use and kept for the life of the installation. */
    public static String getSetupMark() {
        SharedPreferences prefs = context().getSharedPreferences("app_setup", Context.MODE_PRIVATE);
        String mark = prefs.getString("setup_mark", null);
        if (mark == null) {
            mark = UUID.randomUUID().toString();
            prefs.edit().putString("setup_mark", mark).apply();
        }
        return mark;
    }

    /** 请求签名用的随机数 (positive). */
    public static int generateNonce() {
        return random.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /** MD5 of the UTF-8 text, as lower-case hex. */
    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 手机可用内存, formatted (e.g. "1.2 GB"). */
    public static String getAvailMemory() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return Formatter.formatFileSize(context(), info.availMem);
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionCode() {
        return String.valueOf(packageInfo().versionCode);
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    /** 版本与设备信息, shown on a long press of the version. */
    public static String getBuildInfo() {
        return "v" + getVersionName() + " (" + getVersionCode() + ") " + Build.MANUFACTURER + " " + Build.MODEL
                + " Android " + Build.VERSION.RELEASE;
    }

    /** 当前城市 (the city code of the home address). */
    public static String getCity(Context context) {
        return AppAddressManager.getCityCode();
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    /** NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NETWORK_NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * Starts the camera writing into a new file of the images folder; returns that file's path,
     * or "" when no camera app is there.
     */
    public static String capturePhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) return "";
        File dir = new File(StoragePaths.imagesDirPath);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        return file.getAbsolutePath();
    }

    /** 从相册选图 */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** {width, height} of an image file, or null when it can't be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        return new int[]{options.outWidth, options.outHeight};
    }

    /** The group-buy list shown before the network answers; nothing stores one yet, so it is empty. */
    public static GrouponListBean getCachedGrouponList(Context context) {
        return new GrouponListBean();
    }
}
