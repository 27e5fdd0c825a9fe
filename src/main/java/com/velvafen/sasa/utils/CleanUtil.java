/*
 * Measures and clears the app's cache. The internal cache directory is always included, and the
 * external cache directory only when external storage is mounted. getCacheSize sums file lengths
 * recursively and formats the total with formatSize. clearCache deletes both trees depth-first and
 * reports whether all of the deletes succeeded.
 */
package com.velvafen.sasa.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CleanUtil {
    /**
     * 获取缓存大小
     *
     * @return
     * @throws Exception
     */
    public static String getCacheSize(Context context) throws Exception {
        // Only file lengths count. Directory entries add nothing.
        long cacheSize = getFileSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFileSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    /**
     * 清除本应用内部缓存
     *
     * @return
     */
    public static boolean clearCache(Context context) {
        boolean clearCacheFinish = deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The external delete comes first in the expression, so it runs even after the
            // internal one failed. Either failure makes the result false.
            clearCacheFinish = deleteRecursively(context.getExternalCacheDir()) && clearCacheFinish;
        }
        return clearCacheFinish;
    }

    //递归删除目录下所有文件，全部删除成功后再删除目录本身
    private static boolean deleteRecursively(File dir) {
        // Stops at the first child that cannot be deleted, which leaves the remaining children and
        // the directory in place. The cache directory itself is deleted too. A null dir counts as
        // success.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteRecursively(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir == null ? true : dir.delete();
    }

    /**
     * 获取文件夹大小
     * Context.getExternalFilesDir() --> SDCard/Android/data/你的应用包名/files/ 目录，一般放一些长时间保存的数据
     * Context.getExternalCacheDir() --> SDCard/Android/data/你的应用包名/cache/目录，一般存放临时缓存数据
     *
     * @return
     */
    public static long getFileSize(File dir) throws Exception {
        long size = 0;
        try {
            // A null dir throws inside the try and yields 0. listFiles returns null for a plain
            // file or an unreadable directory, which also adds nothing.
            File[] flist = dir.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFileSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String formatSize(double size) {
        // Divides by 1024 per unit and rounds to two places, half up. 1536 bytes is 1.5 KB, giving
        // "1.50KB", and anything under 1024 bytes gives "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
