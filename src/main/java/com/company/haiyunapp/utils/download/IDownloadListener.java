/*
 * Listener through which a download reports progress, the finished file path, or failure.
 */
package com.company.haiyunapp.utils.download;

public interface IDownloadListener {
    /** 进度 */
    void updateProgress(int progress);
    /** 下载完成 */
    void downloadFinish(String file);
    /** 下载失败 */
    void downloadFail();
}
