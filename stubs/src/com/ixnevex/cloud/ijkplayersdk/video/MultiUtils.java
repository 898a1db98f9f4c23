// Stand-in for the ijkplayer video SDK's com.ixnevex.cloud.ijkplayersdk.video.MultiUtils (the SDK is
// not to be had here): the local-broadcast actions its in-list players send.
package com.ixnevex.cloud.ijkplayersdk.video;

public class MultiUtils {

    /** a player in a list left full screen */
    public static String outFullbord = "com.ixnevex.cloud.ijkplayersdk.video.outFullbord";
    /** a player in a list was closed */
    public static String closeThe = "com.ixnevex.cloud.ijkplayersdk.video.closeThe";
}
