/*
 * Holds the username and password that userLogin sends as its body.
 */
package com.company.haiyunapp.utils.network.body;

/**
 * 登录参数
 */

public class BodyLogin {
    public String username;
    public String password;
}
