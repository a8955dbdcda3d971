/*
 * Carries a single token string, with no other data or logic.
 */
package com.company.haiyunapp.model;

public class TokenData {

    public String  token;
}
