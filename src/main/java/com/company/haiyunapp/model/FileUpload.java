/*
 * One photo slot: a 1-based position and a drawable id, with localImg and remoteFileId set later.
 */
package com.company.haiyunapp.model;

public class FileUpload {

    public int number;
    public int imgId;
    public String localImg;
    public String remoteFileId;

    public FileUpload(int number, int imgId) {
        this.number = number;
        this.imgId = imgId;
    }

}
