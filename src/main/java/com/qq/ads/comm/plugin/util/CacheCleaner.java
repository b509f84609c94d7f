/*
 * Frees disk space in three data directories once their combined size reaches a limit read from
 * SdkContext settings. trimCache measures the directories and passes the excess to trimToSize,
 * which walks each one with the recursive trimFiles. Siblings are visited oldest first, and
 * directories left empty are removed as the recursion unwinds.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CacheCleaner
{
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[] {

    }, 18);

    public CacheCleaner()
    {
    }

    public static String getTag()
    {
        return TAG;
    }

    /**
     * Returns the bytes actually deleted under file, or 0 for a missing file. The filter is
     * applied to subdirectories too, so a recently modified directory is skipped whole even if it
     * holds old files.
     */
    public long trimFiles(File file, long bytesToFree, FileFilter filefilter, Comparator<File> comparator)

    {
        long freed = 0L;
        long result;
        if (file == null || !file.exists())
        {
            result = 0L;
        } else
        if (file.isDirectory())
        {
            if (file.listFiles().length == 0)
            {
                ErrorLogger.log(TAG, Base64DecryptUtils.decrypt(new byte[] {

                }, 254) + file.getAbsolutePath());
                file.delete();
                return 0L;
            }
            File files[] = file.listFiles(filefilter);
            if (files == null)
                result = freed;
            else
            {
                // Oldest first, so the budget is spent on the least recently modified entries.
                Arrays.sort(files, comparator);
                int i = files.length;
                for (int j = 0; j < i; j++)
                {
                    File child = files[j];
                    // Each child gets only the remaining budget, and once it is met the remaining
                    // children are skipped. Example: with a 10 MB target, if the first child frees
                    // 6 MB, the second is asked for 4 MB.
                    if (freed < bytesToFree)
                        freed += trimFiles(child, bytesToFree - freed, filefilter, comparator);
                }

                // Re-listed without the filter, so the directory is deleted only when no entries
                // at all remain, not merely when no expired ones remain.
                if (file.listFiles().length == 0)
                {
                    ErrorLogger.log(TAG, HexDecryptUtils.decrypt(new byte[] {

					}, 156) + file.getAbsolutePath());
                    file.delete();
                    return freed;
                } else
                {
                    result = freed;
                }
            }
        } else
        {
            result = 0L;
            if (file.isFile())
            {
                try
                {
                    long length = file.length();
                    // The length is read before deleting because it can't be read afterwards, and
                    // a failed delete leaves the result at 0.
                    if (file.delete())
                    {
                        ErrorLogger.log(TAG, HexDecryptUtils.decrypt(new byte[] {

						}, 27) + file.getAbsolutePath());
                        result = length;
                    }
                }
                catch (Exception exception)
                {
                    ErrorLogger.logError(TAG, Base64DecryptUtils.decrypt(new byte[] {

					}, 238) + file.getAbsolutePath(), exception);
                    return 0L;
                }
            }
        }
        return result;
    }

    public long getTotalSize(List<File> list)
    {
        if (list == null || list.isEmpty())
            return 0L;
        long total = 0L;
        File file;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); total += FileUtil.getDirSize(file))
            file = (File)iterator.next();

        return total;
    }

    public void trimToSize(List<File> list, long bytesToFree)
    {
        if (list == null || list.isEmpty() || bytesToFree <= 0L)
            return;
        ErrorLogger.log(TAG, Base64DecryptUtils.decrypt(new byte[] {

		}, 130) + FileSizeFormat.formatMegabytes(bytesToFree));
        // Computed once, so the filter judges every file against the same instant.
        final long expiryTime = getExpiryTime();
        final int days = getCacheDays();
        Comparator<File> comparator = getModifiedComparator();
        // only files older than the retention period may be removed
        FileFilter filefilter = new FileFilter() {

            @Override
            public boolean accept(File file)
            {
                if (file.lastModified() < expiryTime) {
                    return true;
                } else {
                    ErrorLogger.log(getTag(), HexDecryptUtils.decrypt(new byte[] {

							}, 196) + days + HexDecryptUtils.decrypt(new byte[] {

							}, 157) + file.getAbsolutePath());
                    return false;
                }
            }
        };
        long freed = 0L;
        Iterator iterator = list.iterator();
        while (iterator.hasNext())
        {
            File file1 = (File)iterator.next();
            if (freed < bytesToFree)
                freed += trimFiles(file1, bytesToFree, filefilter, comparator);
        }
        ErrorLogger.logFormat(TAG, HexDecryptUtils.decrypt(new byte[] {

			}, 252), new Object[] {
                FileSizeFormat.formatMegabytes(freed)
        });
    }

    /**
     * Returns true only when maxSize is positive and totalSize has reached it, and that is the
     * signal trimCache uses to start trimming. A non-positive limit is logged and no trimming
     * happens.
     */
    public boolean isSpaceSufficient(long totalSize, long maxSize)
    {
        if (maxSize <= 0L)
        {
            ErrorLogger.logFormat(TAG, HexDecryptUtils.decrypt(new byte[] {

			}, 220), new Object[] {
                    Long.valueOf(maxSize)
            });

        } else
        if (totalSize >= maxSize)
            return true;
        return false;
    }

    public void trimCache()
    {
        ErrorLogger.log(TAG, HexDecryptUtils.decrypt(new byte[] {

				}, 153));
        try
        {
            List<File> list = getCacheDirs();
            long totalSize = getTotalSize(list);
            long maxSize = getMaxCacheSize();
            if (isSpaceSufficient(totalSize, maxSize))
            {
                // Example: 600 MB used against a 500 MB limit asks trimToSize to free 100 MB.
                trimToSize(list, totalSize - maxSize);
                return;
            }
            ErrorLogger.logFormat(TAG, Base64DecryptUtils.decrypt(new byte[] {

				}, 250), new Object[] {
                    FileSizeFormat.formatMegabytes(totalSize), FileSizeFormat.formatMegabytes(maxSize)
            });
        }
        catch (Exception exception)
        {
            // Any exception from measuring or deleting ends here and is logged instead of reaching
            // the caller.
            ErrorLogger.logError(TAG, HexDecryptUtils.decrypt(new byte[] {

					}, 89), exception);
        }
    }

    /**
     * trimToSize visits these in this order, so earlier directories are trimmed first.
     */
    public List<File> getCacheDirs()
    {
        List<File> arraylist = new ArrayList<File>();
        arraylist.add(FileUtil.getDataSubDir());
        arraylist.add(FileUtil.getFileDir());
        arraylist.add(FileUtil.getPluginDir());
        return arraylist;
    }

    public long getTotalCacheSize()
    {
        return getTotalSize(getCacheDirs());
    }

    public int getCacheDays()
    {
        // Defaults to 72 when the setting is absent.
        return SdkContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[] {

		}, 206), 72);
    }

    public Comparator<File> getModifiedComparator()
    {
        return new Comparator<File>() {

            @Override
            public int compare(File file, File other)
            {
                // Compared with < and != rather than by subtraction, so no long difference is ever
                // narrowed to an int.
                long lhs = file.lastModified();
                long rhs = other.lastModified();
                if (lhs < rhs)
                    return -1;
                return lhs != rhs ? 1 : 0;
            }

        };
    }

    // the configured retention period is counted in hours
    public long getExpiryTime()
    {
        // Example: the default 72 gives the current time minus 259,200,000 ms, three days earlier.
        return System.currentTimeMillis() - (long)getCacheDays() * 60L * 60L * 1000L;
    }

    public long getMaxCacheSize()
    {
        // The setting is multiplied by 1024 * 1024, so it is in megabytes. The default 500 gives
        // 524,288,000 bytes.
        return 1024L * (long)SdkContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[] {

		}, 116), 500) * 1024L;
    }



}
