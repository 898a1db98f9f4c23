// Stand-in for the ijkplayer video SDK's com.ixnevex.cloud.ijkplayersdk.video.MultiVideoMannager (the
// SDK is not to be had here): the in-list player's state flags and the calls a page makes on the
// player. Nothing plays here, so the calls do nothing.
package com.ixnevex.cloud.ijkplayersdk.video;

public class MultiVideoMannager {

    private static final MultiVideoMannager instance = new MultiVideoMannager();

    /** the page showing the player is hidden */
    public boolean isHiden;
    /** the user paused the player by hand */
    public boolean isHandPause;

    public static MultiVideoMannager getInstace() {
        return instance;
    }

    /** resumes playing */
    public void onStart() {
    }

    /** pauses playing */
    public void onPause() {
    }

    /** leaves full screen */
    public void outFullScreen() {
    }
}
