/*
 * Holds the integer log category constants passed to LogWrite's methods.
 */
package com.megvii.common.utils;

public class LogModel {
    public static final int MODEL_COMMON=0;//通用日志信息
}
