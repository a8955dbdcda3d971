/*
 * Carries the old and new password, which userUpdatePassword fills with MD5Utils.MD5 digests.
 */
package com.company.haiyunapp.utils.network.body;

/**
 * @file describe：修改密码
 */

public class BodyUpdatePassword {
    public String oldPassword;
    public String password;
}
