/*
 * d and e send messages to Android's debug and error logs under the single fixed tag "LogWrite".
 */
package com.megvii.common.utils;

import android.util.Log;

public class LogWrite {
    public static void d(String msg,int logModel){
        Log.d("LogWrite",msg);
    }
    public static void e(String msg,int logModel){
        Log.e("LogWrite",msg);
    }
    public static void writeMsg(Exception e){
    }
}
