/*
 * Keeps the on-disk video cache split across four subdirectories under one root path, and trims
 * each subdirectory to its own file limit. setRootPath must be called before any directory getter,
 * because each getter builds its path from rootPath once, creates the directory if it is missing
 * and caches the path. trimCache lists all four directories together with their limits from
 * CacheConfig. For each directory at or over its limit, it deletes the oldest files. Files named
 * by requests in CacheTask.tasks or PendingTaskQueue.tasks are never deleted. isCached and
 * getCacheSize check a single request's files directly.
 */
package com.bykv.vk.openvk.component.video.cache.file;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bykv.vk.openvk.component.video.api.cache.CacheFileGroup;
import com.bykv.vk.openvk.component.video.api.cache.CacheManager;
import com.bykv.vk.openvk.component.video.api.model.VideoRequest;
import com.bykv.vk.openvk.component.video.api.utils.VideoLogger;
import com.bykv.vk.openvk.component.video.cache.CacheConfig;
import com.bykv.vk.openvk.component.video.cache.impl.CacheTask;
import com.bykv.vk.openvk.component.video.cache.impl.pending.PendingTask;
import com.bykv.vk.openvk.component.video.cache.impl.pending.PendingTaskQueue;
import com.bykv.vk.openvk.component.video.cache.util.CacheFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 本类用来管理磁盘 */
public class FileCacheManager implements CacheManager {

    // 视频缓存 - 分离缓存类型 1
    public String firstDirName = HexDecryptUtils.decrypt(new byte[]{}, 48);
    /**
     * The directory names for cache types 2 and 4, like the other two, come from decrypt calls and
     * are only used as path segments under rootPath.
     */
    public String secondDirName = HexDecryptUtils.decrypt(new byte[]{}, 49);
    // 视频缓存 - 分离缓存类型 3
    public String thirdDirName = Base64DecryptUtils.decrypt(new byte[]{}, 124);
    public String fourthDirName = HexDecryptUtils.decrypt(new byte[]{}, 168);
    // 视频缓存-总目录
    public String rootPath = null;

    // 视频缓存 - 分离缓存类型 1
    public String firstDir = null;
    // 视频缓存 - 分离缓存类型 2
    public String secondDir = null;
    // 视频缓存 - 分离缓存类型 3
    public String thirdDir = null;
    // 视频缓存 - 分离缓存类型 4
    public String fourthDir = null;

    @Override
    public void setRootPath(String str) {
        this.rootPath = str;
    }

    @Override
    public String getSecondDir() {
        if (secondDir == null) {
            // The path is built and cached on the first call only, so a later setRootPath does not
            // move this directory; if rootPath is still null, string concatenation bakes the text
            // "null" into the cached path.
            secondDir = rootPath + File.separator + secondDirName;
            File file = new File(secondDir);
            if (!file.exists()) file.mkdirs();
        }
        return secondDir;
    }

    @Override
    public String getThirdDir() {
        if (thirdDir == null) {
            thirdDir = rootPath + File.separator + thirdDirName;
            File file = new File(thirdDir);
            if (!file.exists()) file.mkdirs();
        }
        return thirdDir;
    }

    @Override
    public String getFourthDir() {
        if (fourthDir == null) {
            fourthDir = rootPath + File.separator + fourthDirName;
            File file = new File(fourthDir);
            if (!file.exists()) file.mkdirs();
        }
        return fourthDir;
    }

    private List<CacheFileGroup> listCacheFileSets() {
        List<CacheFileGroup> result = new ArrayList<>();

        File firstFile = new File(getFirstDir());
        // Groups are added in the order first, third, second, fourth. listFiles can return null
        // for an unreadable directory, and trimCache checks for that.
        result.add(new CacheFileGroup(firstFile.listFiles(), CacheConfig.getFirstDirMaxCount()));
        File thirdFile = new File(getThirdDir());
        result.add(new CacheFileGroup(thirdFile.listFiles(), CacheConfig.getThirdDirMaxCount()));
        File secondFile = new File(getSecondDir());
        result.add(new CacheFileGroup(secondFile.listFiles(), CacheConfig.getSecondDirMaxCount()));
        File fourthFile = new File(getFourthDir());
        result.add(new CacheFileGroup(fourthFile.listFiles(), CacheConfig.getFourthDirMaxCount()));
        return result;
    }

    /**
     * 收集当前正在使用或等待使用的缓存路径。
     * 这些路径不应该被删除。
     */
    private Set<String> collectKeptPaths() {
        Set<String> keptPaths = new HashSet<>();

        // Both the cache file and its var file are recorded for every active and pending request,
        // as absolute paths, so deleteOldFiles can match them against listed files by string
        // equality; null tasks or requests are skipped.
        for (CacheTask task : CacheTask.tasks.values()) {
            if (task == null || task.getRequest() == null) continue;

            VideoRequest request = task.getRequest();
            // 文件路径
            File videoPath = CacheFileUtils.getCacheFile(request.getCacheDir(), request.getFileName());
            keptPaths.add(videoPath.getAbsolutePath());

            File varPath = CacheFileUtils.getVarFile(request.getCacheDir(), request.getFileName());

            keptPaths.add(varPath.getAbsolutePath());
        }

        for (PendingTask task : PendingTaskQueue.tasks.values()) {
            if (task == null || task.getRequest() == null) continue;

            VideoRequest request = task.getRequest();
            // 文件路径
            File videoPath = CacheFileUtils.getCacheFile(request.getCacheDir(), request.getFileName());
            keptPaths.add(videoPath.getAbsolutePath());

            File varPath = CacheFileUtils.getVarFile(request.getCacheDir(), request.getFileName());
            keptPaths.add(varPath.getAbsolutePath());
        }

        return keptPaths;
    }

    @Override
    public synchronized void trimCache() {
        VideoLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 120));
        VideoLogger.log(rootPath);
        List<CacheFileGroup> fileSetList = listCacheFileSets();
        // Below API level 23 nothing is deleted, but listCacheFileSets has already run and created
        // any missing directories.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        // 延迟加载，避免每次循环都调用
        Set<String> keptPaths = null;

        for (CacheFileGroup set : fileSetList) {
            File[] files = set.getFiles();
            // Trimming starts once a directory reaches its limit, not only when it exceeds it.
            if (files != null && files.length >= set.getMaxCount()) {
                // 第一次需要清理时才收集 keptPaths
                if (keptPaths == null) {
                    keptPaths = collectKeptPaths();
                }

                // Trimming leaves room below the limit: with a limit of 10 and 10 files, keepCount
                // is 8, so the two oldest unprotected files are removed. A limit below 2 clamps to
                // 0, which makes every unprotected file a candidate.
                int keepCount = set.getMaxCount() - 2;
                if (keepCount < 0) {
                    keepCount = 0;
                }
                deleteOldFiles(set.getFiles(), keepCount, keptPaths);
            }
        }
    }

    @Override
    public String getFirstDir() {
        if (firstDir == null) {
            firstDir = rootPath + File.separator + firstDirName;
            File file = new File(firstDir);
            if (!file.exists()) file.mkdirs();
        }
        return firstDir;
    }

    @Override
    public long getCacheSize(VideoRequest request) {
        // TextUtils.isEmpty treats null as empty, so a request without a directory or file name
        // reports size 0.
        if (!TextUtils.isEmpty(request.getCacheDir()) && !TextUtils.isEmpty(request.getFileName())) {
            return CacheFileUtils.getCacheSize(request.getCacheDir(), request.getFileName());
        }
        return 0;
    }

    @Override
    public boolean isCached(VideoRequest request) {
        if (!TextUtils.isEmpty(request.getCacheDir()) && !TextUtils.isEmpty(request.getFileName())) {
            // Existence is checked on the plain file name under the request's cache directory.
            File file = new File(request.getCacheDir(), request.getFileName());
            return file.exists();
        }
        return false;
    }

    /**
     * 删除旧文件，但跳过 keptPaths 中包含的文件（正在使用或等待使用的缓存）
     */
    public static void deleteOldFiles(final File[] files, final int maxFile, final Set<String> keptPaths) {
        // trimCache always passes a value of zero or more, so this return only affects other
        // callers.
        if (maxFile < 0) {
            return;
        }
        try {
            if (files != null && files.length > maxFile) {
                List<File> fileList = Arrays.asList(files);
                // Sorts newest first by lastModified; comparing the sign of the difference keeps
                // the full long range instead of casting it to int. Arrays.asList is backed by the
                // array, so the caller's array is reordered too.
                Collections.sort(fileList, new Comparator<File>() {
                    public int compare(File first, File second) {
                        long diff = second.lastModified() - first.lastModified();
                        if (diff == 0) {
                            return 0;
                        }
                        if (diff < 0) {
                            return -1;
                        }
                        return 1;
                    }
                });

                // Indices below maxFile are the newest files and are kept; each later index is
                // older and is a deletion candidate.
                for (int i = maxFile; i < fileList.size(); ++i) {
                    File file = fileList.get(i);
                    // 保护正在使用或等待使用的缓存文件不被删除
                    if (keptPaths != null && !keptPaths.contains(file.getAbsolutePath())) {
                        fileList.get(i).delete();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
