/*
 * A shared mutable day/night flag, read at call time by EditColumnView.updateThem, plus string
 * keys.
 */
package com.ixnevex.assembly.util;

public class NightModelUtils {
    /**
     * 切换日夜模式的广播
     */
    public static String ACTION_CHANGE_DAY_NIGHT_THEM = "com.ixnevex.huaxi.cloud.themeswitchaction";
    public static String GET_DAY_NIGHT_MODEL = "getdayornightmodel";
    public static boolean isDay = true;
}
