// Stand-in for the ijkplayer video SDK's Tools (com.ixnevex.cloud.ijkplayersdk.untils), which no
// registry serves: formats a play position.
package com.ixnevex.cloud.ijkplayersdk.untils;

import java.util.Locale;

public class Tools {

    /** seconds as "mm:ss", or "HH:mm:ss" from an hour on */
    public static String convertTimeFormat(int time) {
        int hours = time / 3600;
        int minutes = time / 60 % 60;
        int seconds = time % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
