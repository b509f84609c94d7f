package app.download.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * 下载状态类
 * 用于保存下载任务的状态信息
 * 
 * 功能：
 * - 保存下载进度
 * - 保存活动状态
 */
public class DownloadState {
    /**
     * 是否处于活动状态
     * 默认值：true
     */
    public boolean active = true;
    
    /**
     * 下载状态
     * 下载状态的具体值
     */
    public int status;
    
    /**
     * 下载进度
     */
    public int progress;

    /**
     * 构造函数
     * 
     * @param status 下载状态
     * @param progress 下载进度
     */
    public DownloadState(int status, int progress) {
        this.status = status;    // 设置下载状态
        this.progress = progress;  // 设置下载进度
    }

    /**
     * 重写toString方法，方便打印下载状态信息
     * 返回下载状态的字符串表示
     * 
     * @return 包含进度、活动状态和状态码的字符串
     */
    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 223) + this.progress + Base64DecryptUtils.decrypt(new byte[]{}, 189) + this.active + Base64DecryptUtils.decrypt(new byte[]{}, 101) + this.status + '}';
    }
}
