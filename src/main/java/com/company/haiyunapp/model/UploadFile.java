/*
 * Pairs a file's full path with its file id; it has no logic.
 */
package com.company.haiyunapp.model;

public class UploadFile {

    /**
     * 文件全路径
     */
    public String filePath;

    /**
     * 文件ID
     */
    public String fileId;
}
