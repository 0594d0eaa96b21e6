/*
 * Static methods d and e, each taking a tag and a message string.
 */
package com.lorrilin.videoplayer.utils;

public class LogUtils {


    public static boolean DEBUG = false;
  
 
    public static void d(String tag, String data) {
    }
 
    public static void e(String tag, String data) {
    }

}
