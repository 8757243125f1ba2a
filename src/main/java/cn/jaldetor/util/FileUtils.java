package cn.jaldetor.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件大小与删除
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
}
