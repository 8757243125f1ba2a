package cn.jaldetor.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件大小、扩展名、mime-type与删除
 */
public class FileUtils {

    /** The size of a file, or of all files under a folder, as "12.5KB", "3.2MB" etc. */
    public static String getFormatSize(File file) {
        double size = sizeOf(file);
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(unit == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes everything under path; the folder itself too when deleteThisPath. */
    public static void deleteFiles(String path, boolean deleteThisPath) {
        File file = new File(path);
        if (!file.exists()) return;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFiles(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * Returns 0 for an empty name, a missing path or a directory; otherwise the length in bytes.
     */
    public static long getFileSize(String name) {
        long fileSize = 0;
        if (!TextUtils.isEmpty(name)) {
            File file = new File(name);
            if (file.exists() && file.isFile()) {
                fileSize = file.length();
            }
        }
        return fileSize;
    }

    /**
     * Gets the lower-case extension of a file, like "png" or "jpg".
     *
     * @param uri path of the file
     * @return Extension without the dot("."); null if the file does not exist,
     *         is a directory or has no extension.
     */
    public static String getFileExtension(String uri) {
        String ext = null;
        File file = new File(uri);
        // Directories are excluded so a folder named "a.b" does not yield "b".
        if (!file.exists() || file.isDirectory())
            return ext;

        String name = file.getName();
        // isEmptyText also treats a name equal to "null" (any case) as empty.
        if (FormatUtils.isEmptyText(name))
            return ext;

        // Only the last suffix counts: "a.tar.gz" gives "gz", ".hidden" gives "hidden", and "a."
        // gives "".
        int dot = name.lastIndexOf(".");
        if (dot != -1) {
            ext = name.substring(dot + 1);
            ext = ext.toLowerCase();//变成小写
        }
        return ext;
    }




    /**
     * 通过指定文件路径，获取mime-type. <br>
     * 根据文件扩展名通过MimeTypeMap转换成mime-type,
     * 没有扩展名时返回"text/plain"。
     *
     * @param filePath 指定的文件绝对路径
     * @return 返回对应的mime-type, 没有匹配的映射则返回null。
     */
    public static String getMimeType(String filePath) {
        String result;
        String extName = getFileExtension(filePath);
        // Missing files also land here, because getFileExtension returns null for them, so they
        // get "text/plain".
        if (FormatUtils.isEmptyText(extName)){
            result = "text/plain";
        }else {
            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            if (mtm == null){
                result = "text/plain";
            }else {
                // Null when MimeTypeMap has no entry for the extension.
                result = mtm.getMimeTypeFromExtension(extName);
            }
        }
        return result;
    }
}
