/*
 * Serializable order record whose getters use status to choose which stage's fields to show: 3 is
 * pick-up, 6 is load, 9 is finish and 12 is completed. orderType 1 picks the first label of each
 * pair, and any other type picks the second. The per-field getters turn empty strings into "---".
 * The stage selectors (getFrom, getContactName, getContactPhone, getCurDate) call those getters,
 * so screens receive a placeholder rather than null or empty text.
 */
package com.company.haiyunapp.model;

import android.text.TextUtils;

import java.io.Serializable;

public class OrderNew implements Serializable {

    /**
     * status drives every stage selector below, and orderType only chooses between paired labels.
     */
    public String orderId;
    public String orderNo;
    public int status;
    public String statusName;
    public String supplierId;
    public String supplierName;
    public String driverId;
    public String driverName;
    public int orderType;

    public String pickUpFileId;
    public String pickUpPhone;
    public String pickUpDoneTime;
    public String pickUpFrom;
    public String pickUpTime;
    public String pickUpRemark;
    public String pickUpContact;

    public String loadFrom;
    public String loadPhone;
    public String loadTime;
    public String loadDoneTime;
    public String loadContact;
    public String loadRemark;
    public String loadFileId;

    public String finishFrom;
    public String finishPhone;
    public String finishTime;
    public String finishDoneTime;
    public String finishContact;
    public String finishRemark;
    public String finishFileId;

    public String remark;
    public String createBy;
    public String createTime;
    public String updateTime;
    public String updateBy;

    public Object params;
    public String searchValue;

    /**
     * Status 3 returns the pick-up file and status 6 the load file; status 9 and every other
     * status return finishFileId.
     */
    public String getDownloadFileId() {
        if (status == 3) {
            return pickUpFileId;
        } else if (status == 6) {
            return loadFileId;
        } else if (status == 9) {
            return finishFileId;
        } else {
            return finishFileId;
        }
    }

    /**
     * Any status other than 3 or 6, including 9 and 12, yields the final-stage title; orderType 1
     * takes the first text of each pair.
     */
    public String getSuccessTitle() {
        if (status == 3) {
            return orderType == 1 ? "提箱成功" : "提箱成功";
        } else if (status == 6) {
            return orderType == 1 ? "卸货成功" : "装货成功";
        } else {
            return orderType == 1 ? "还空箱成功" : "落重箱成功";
        }
    }

    /**
     * Returns the stage number as text: "1" at status 3, "2" at status 6 and "3" otherwise, so
     * status 9 gives "3".
     */
    public String getSubmitStep() {
        if (status == 3 ) {
            return "1";
        } else if(status == 6) {
            return "2";
        } else {
            return "3";
        }
    }

    /**
     * Statuses 3, 6, 9 and 12 get fixed labels chosen by orderType; any other status falls back to
     * the statusName field sent with the order.
     */
    public String getStatusName() {
        if (status == 3) {
            return orderType == 1?"待提箱":"待提箱";
        } else if (status == 6) {
            return orderType == 1?"待卸货":"待装货";
        } else if (status == 9) {
            return orderType == 1?"待还空箱":"待落重箱";
        } else if (status == 12) {
            return orderType == 1?"已完成":"已完成";
        }else {
            return statusName;
        }
    }

    /**
     * Supplies the label prefix for getCurDate(). It is empty for unlisted statuses, including 2,
     * which makes getCurDate(String) leave out the colon.
     */
    private String getHead() {
        if (status == 3) {
            return orderType == 1?"提箱时间":"提箱时间";
        } else if (status == 6) {
            return orderType == 1?"卸货时间":"装货时间";
        } else if (status == 9) {
            return orderType == 1?"还空箱时间":"落重箱时间";
        } else if (status == 12) {
            return orderType == 1?"完成时间":"完成时间";
        }else {
            return "";
        }
    }

    /**
     * Pairs the stage label from getHead() with the matching time. For example, status 6 with
     * orderType 0 gives the load label, a full-width colon, then loadTime or "---".
     */
    public String getCurDate() {
        return getCurDate(getHead());
    }

    /**
     * Each stage getter below returns "---" when its raw field is null or empty, as judged by
     * TextUtils.isEmpty.
     */
    public String getPickUpDoneTime() {
        return TextUtils.isEmpty(pickUpDoneTime)?"---":pickUpDoneTime;
    }

    public String getLoadDoneTime() {
        return TextUtils.isEmpty(loadDoneTime)?"---":loadDoneTime;
    }

    public String getFinishDoneTime() {
        return TextUtils.isEmpty(finishDoneTime)?"---":finishDoneTime;
    }

    public String getFinishTime() {
        return TextUtils.isEmpty(finishTime)?"---":finishTime;
    }

    public String getLoadTime() {
        return TextUtils.isEmpty(loadTime)?"---":loadTime;
    }

    /**
     * Keeps only the text before the first space, so a value holding a date and a clock time shows
     * just the date; a value with no space is returned whole.
     */
    public String getCreateTime() {
        return TextUtils.isEmpty(createTime)?"---":createTime.split(" ")[0];
    }
    /**
     * A non-empty headTitle is joined with a full-width colon. Status 12 reuses the finish time
     * like 9. Unlisted statuses return getCreateTime() with no prefix.
     */
    public String getCurDate(String headTitle) {
        // Status 2 uses the trimmed create date; getHead() gives it no label, so it appears bare
        // through getCurDate().
        if (status == 2) {
            return TextUtils.isEmpty(headTitle)?getCreateTime():headTitle+"："+getCreateTime();
        } else if (status == 3) {
            return TextUtils.isEmpty(headTitle)?getPickUpTime():headTitle+"："+getPickUpTime();
        } else if (status == 6) {
            return TextUtils.isEmpty(headTitle)?getLoadTime():headTitle+"："+getLoadTime();
        } else if (status == 9) {
            return TextUtils.isEmpty(headTitle)?getFinishTime():headTitle+"："+getFinishTime();
        } else if (status == 12) {
            return TextUtils.isEmpty(headTitle)?getFinishTime():headTitle+"："+getFinishTime();
        } else {
            return getCreateTime();
        }
    }

    public String getPickUpTime() {
        return TextUtils.isEmpty(pickUpTime)?"---":pickUpTime;
    }

    public String getPickUpFrom() {
        return TextUtils.isEmpty(pickUpFrom)?"---":pickUpFrom;
    }

    public String getLoadFrom() {
        return TextUtils.isEmpty(loadFrom)?"---":loadFrom;
    }

    public String getFinishFrom() {
        return TextUtils.isEmpty(finishFrom)?"---":finishFrom;
    }

    /**
     * Picks the origin of the current stage; statuses other than 3, 6, 9 and 12 fall back to the
     * pick-up origin.
     */
    public String getFrom() {
        if (status == 3) {
            return getPickUpFrom();
        } else if (status == 6) {
            return getLoadFrom();
        } else if (status == 9) {
            return getFinishFrom();
        } else if (status == 12) {
            return getFinishFrom();
        } else {
            return getPickUpFrom();
        }
    }

    public String getPickUpContact() {
        return TextUtils.isEmpty(pickUpContact)?"---":pickUpContact;
    }

    public String getLoadContact() {
        return TextUtils.isEmpty(loadContact)?"---":loadContact;
    }

    public String getFinishContact() {
        return TextUtils.isEmpty(finishContact)?"---":finishContact;
    }
    /**
     * Uses the same stage choice as getFrom(), applied to the contact name.
     */
    public String getContactName() {
        if (status == 3) {
           return getPickUpContact();
        } else if (status == 6) {
            return getLoadContact();
        } else if (status == 9) {
            return getFinishContact();
        } else if (status == 12) {
            return getFinishContact();
        } else {
            return getPickUpContact();
        }
    }

    public String getPickUpPhone() {
        return TextUtils.isEmpty(pickUpPhone)?"---":pickUpPhone;
    }

    public String getLoadPhone() {
        return TextUtils.isEmpty(loadPhone)?"---":loadPhone;
    }

    public String getFinishPhone() {
        return TextUtils.isEmpty(finishPhone)?"---":finishPhone;
    }

    /**
     * Uses the same stage choice as getFrom(), applied to the contact phone; each branch already
     * yields "---" for empty values.
     */
    public String getContactPhone() {
        if (status == 3) {
            return getPickUpPhone();
        } else if (status == 6) {
            return getLoadPhone();
        } else if (status == 9) {
            return getFinishPhone();
        } else if (status == 12) {
            return getFinishPhone();
        } else {
            return getPickUpPhone();
        }
    }
}
