/*
 * Driver profile record that AppData stores as JSON. Its two display getters never return null.
 */
package com.company.haiyunapp.model;

import android.text.TextUtils;

public class User {

    public String driverId;
    public String driverTel;
    public String name;
    public String password;

    public String sex;

    /**
     * 身份证号码
     */
    public String idCard;

    public String address;

    /**
     * 车牌
     */
    public String carNo;

    /**
     * 司机头像
     */
    public String avatar;

    /**
     * 当前司机的订单
     */
    public int currentOrderId;

    /**
     * 年龄
     */
    public int age;
    public String status;
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    public String remark;
    public String searchValue;
    public Object params;

    /**
     * Splits the number into groups of 3, 4 and the rest, joined by spaces, so 12345678901 becomes
     * 123 4567 8901. A number shorter than seven characters makes substring throw, and it is then
     * returned unchanged.
     */
    public String getDriverTelFormat() {
        try {
            return TextUtils.isEmpty(driverTel) ? "" : driverTel.substring(0, 3) + " " + driverTel.substring(3, 7) + " " + driverTel.substring(7);
        } catch (Exception e) {
            return driverTel;
        }
    }
    /**
     * A null or empty address becomes an empty string.
     */
    public String getAddress() {
        return  TextUtils.isEmpty(address)?"":address;
    }
}
