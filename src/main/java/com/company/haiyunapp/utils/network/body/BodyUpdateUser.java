/*
 * Flat set of fields that updateUserInfo sends as the user edit body; every value, including age,
 * status and the timestamps, is held as a String.
 */
package com.company.haiyunapp.utils.network.body;

/**
 * @file describe：用户编辑
 */

public class BodyUpdateUser {
    public String address;
    public String age;
    public String avatar;
    public String carNo;
    public String createBy;
    public String createTime;
    public String currentOrderId;
    public String driverId;
    public String driverTel;
    public String idCard;
    public String name;
    public String password;
    public String remark;
    public String searchValue;
    public String sex;
    public String status;
    public String updateBy;
    public String updateTime;
}
