/*
 * Plain data record of a file attached to an order, plus server bookkeeping fields; it has no
 * logic.
 */
package com.company.haiyunapp.model;

public class OrderFile {
    /**
     * 文件Id
     */
    public String fileId;

    /**
     * 文件地址
     */
    public String path;

    /**
     * 文件类型
     */
    public String fileType;

    /**
     * 文件名称
     */
    public String fileName;

    /**
     * 备注
     */
    public String remark;

    /**
     * 创建用户
     */
    public String createBy;
    /**
     * The audit fields below stay raw strings and are never parsed.
     */
    public String createTime;
    public String updateBy;
    public String updateTime;
    public Object params;
    public String searchValue;
    public String status;
}
