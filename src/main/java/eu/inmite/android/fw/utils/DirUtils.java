/*
 * Picks internal or external app-specific directories for files and cache. It also reports the
 * total and free space of the internal data partition and of primary external storage.
 * getAutoFilesDir and getAutoCacheDir share isInternalMemoryBetter, and the size methods multiply
 * StatFs block counts by block size.
 */
package eu.inmite.android.fw.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DirUtils {

    /**
     * 1024 * 1024 * 1024 is 1,073,741,824, which still fits in int before it is widened to long.
     */
    public static final long SIZE_GiB = 1024 * 1024 * 1024;
    public static final long SIZE_MiB = 1024 * 1024;
    public static final long SIZE_KiB = 1024;

    public static File getAutoFilesDir(Context c) {
        if (isInternalMemoryBetter(c)) {
            return c.getFilesDir();
        } else {
            return c.getExternalFilesDir(null);
        }
    }

    public static File getAutoCacheDir(Context c) {
        if (isInternalMemoryBetter(c)) {
            return c.getCacheDir();
        } else {
            return c.getExternalCacheDir();
        }
    }

    private static boolean isInternalMemoryBetter(Context c) {
        if (!isExternalStorageAvailable()) {
            return true;
        }
        // Internal storage wins when external storage is not mounted or is emulated, or when the
        // internal partition's total size, not its free space, exceeds 4 * SIZE_GiB =
        // 4,294,967,296 bytes. That product works only because SIZE_GiB is long.
        return (isExternalStorageEmulated(c) || getInternalStorageSpaceInBytes(c) > 4 * SIZE_GiB);
    }

    public static boolean isExternalStorageEmulated(Context c) {
        return Environment.isExternalStorageEmulated();
    }

    public static boolean isExternalStorageAvailable() {
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
    }

    public static StatFs getExternalStorageStats() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    public static StatFs getInternalStorageStats(Context c) {
        // statistika adresare nadrazeneho c.getFilesDir()
        return new StatFs(c.getFilesDir().getParentFile().getPath());
    }

    public static long getInternalStorageFreeSpaceInBytes(Context c) {
        StatFs internalStorageStats = getInternalStorageStats(c);
        // Holding the block count in a long first makes the multiplication long: 2,000,000 blocks
        // of 4096 bytes is 8,192,000,000, beyond the int range.
        long availableBlocks = internalStorageStats.getAvailableBlocks();
        long blockSize = internalStorageStats.getBlockSize();
        return availableBlocks * blockSize;
    }

    public static long getInternalStorageSpaceInBytes(Context c) {
        StatFs internalStorageStats = getInternalStorageStats(c);
        long count = internalStorageStats.getBlockCount();
        long blockSize = internalStorageStats.getBlockSize();
        return count * blockSize;
    }

    public static long getExternalStorageFreeSpaceInBytes() {
        StatFs externalStorageStats = getExternalStorageStats();
        long availableBlocks = externalStorageStats.getAvailableBlocks();
        long blockSize = externalStorageStats.getBlockSize();
        return availableBlocks * blockSize;
    }

    public static long getExternalStorageSpaceInBytes() {
        StatFs externalStorageStats = getExternalStorageStats();
        long count = externalStorageStats.getBlockCount();
        long blockSize = externalStorageStats.getBlockSize();
        return count * blockSize;
    }

}
