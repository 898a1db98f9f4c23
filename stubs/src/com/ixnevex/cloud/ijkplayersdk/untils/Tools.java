// Stand-in for the ijkplayer video SDK's com.ixnevex.cloud.ijkplayersdk.untils.Tools (the SDK is not
// to be had here): the play-time format the app shows.
package com.ixnevex.cloud.ijkplayersdk.untils;

import java.util.Locale;

public class Tools {

    /** A play position in seconds as "mm:ss", or "H:mm:ss" from an hour on; negative counts as 0. */
    public static String convertTimeFormat(int time) {
        if (time < 0) {
            time = 0;
        }
        int hours = time / 3600;
        int minutes = time % 3600 / 60;
        int seconds = time % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
