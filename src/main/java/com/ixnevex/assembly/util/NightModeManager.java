/*
 * Holds ARGB color ints for list items in the day and night themes, each paired with an integer
 * type code. getColor maps a code to its color through a chain of equality checks. Night codes are
 * 11 to 19 plus 141, and each day code is its night code plus 40 (51, 52, 54, 55). All fields are
 * public static and not final, so callers can reassign them, and getColor returns whatever value
 * they hold at call time.
 */
package com.ixnevex.assembly.util;

import android.content.Context;

/**
 * 存放各种颜色的类
 *
 */
public class NightModeManager {
    public static int TYPE_NIGHT_TITLE = 11;
    public static int TYPE_DAY_TITLE = 51;
    public static int item_night_title = 0xFFA5A7AA;
    public static int item_day_title = 0xFF333333;


    public static int TYPE_NIGHT_BG = 12;
    public static int TYPE_DAY_BG = 52;
    public static int item_night_bg = 0xFF18191C;
    public static int item_day_bg = 0xFFFFFFFF;


    public static int TYPE_NIGHT_DIVIDER = 13;
    public static int item_night_divider = 0xFF232428;

    public static int TYPE_NIGHT_COMMENT_LABEL = 14;
    public static int TYPE_DAY_COMMENT_LABEL = 54;
    public static int item_night_commentLabel = 0xFF74787E;
    public static int TYPE_NIGHT_COMMENT_NICKNAME = 141;
    public static int item_night_comment_nickname = 0xFF547AA7;
    public static int item_day_commentLabel = 0xFF999999;

    public static int TYPE_NIGHT_TYPE_LABEL = 15;
    public static int TYPE_DAY_TYPE_LABEL = 55;
    public static int item_night_typeLabel = 0xFF93969B;
    public static int item_day_typeLabel = 0xFF999999;

    //comment
    public static int TYPE_NIGHT_COMMENT_CONTNET = 16;
    public static int item_night_commentContent = 0xFFA6A7AB;

    public static int TYPE_NIGHT_COMMENT_TIME = 18;
    public static int item_night_commentTime = 0xFF767A7F;

    public static int TYPE_NIGHT_TAP = 17;

    public static int TYPE_NIGHT_AlPHA_BG = 19;


    /**
     * Tests the codes one after another and ignores the context. Example: type 54
     * (TYPE_DAY_COMMENT_LABEL) returns item_day_commentLabel, which is 0xFF999999 unless it has
     * been reassigned.
     */
    public static int getColor(Context context, int type) {
        int color;
        if (type == TYPE_NIGHT_TITLE) {
            color = item_night_title;
        } else if (type == TYPE_NIGHT_BG) {
            color = item_night_bg;
        } else if (type == TYPE_NIGHT_TYPE_LABEL) {
            color = item_night_typeLabel;
        } else if (type == TYPE_NIGHT_DIVIDER) {
            color = item_night_divider;
        } else if (type == TYPE_NIGHT_COMMENT_LABEL) {
            color = item_night_commentLabel;
        } else if (type == TYPE_DAY_COMMENT_LABEL) {
            color = item_day_commentLabel;
        } else if (type == TYPE_DAY_TYPE_LABEL) {
            color = item_day_typeLabel;
        } else if (type == TYPE_DAY_TITLE) {
            color = item_day_title;
        } else if (type == TYPE_DAY_BG) {
            color = item_day_bg;
        } else if (type == TYPE_NIGHT_COMMENT_CONTNET) {
            color = item_night_commentContent;
        } else if (type == TYPE_NIGHT_COMMENT_TIME) {
            color = item_night_commentTime;
        } else if (type == TYPE_NIGHT_AlPHA_BG) {
            // Alpha byte FA instead of FF makes this nearly opaque. The RGB part equals the
            // initial item_night_bg, but because it is a literal it does not follow later changes
            // to that field.
            color = 0xFA18191C;
        } else if(type == TYPE_NIGHT_TAP){
            // Same value as the initial item_night_bg, written as a literal.
            color = 0xFF18191C;
        } else if (type == TYPE_NIGHT_COMMENT_NICKNAME) {
            color = item_night_comment_nickname;
        } else {
            // Unknown codes yield 0, which is fully transparent as ARGB. For example,
            // getColor(ctx, 53) returns 0 because no type 53 is defined.
            color = 0;
        }
        return color;
    }

}
