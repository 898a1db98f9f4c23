// Stand-in for the on-demand player of the ixnevex ijkplayer video SDK (no registry serves it):
// it takes a stream address and keeps the play position by the clock while it plays; it decodes
// and renders nothing.
package com.ixnevex.cloud.ijkplayersdk.video;

import android.os.SystemClock;

public class VideoPlayer {
    private String videoPath;
    private boolean playing;
    private long startedAt;
    private long position;

    /** Opens a stream address; the position starts at 0. */
    public void setVideoPath(String path) {
        videoPath = path;
        playing = false;
        position = 0;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        if (videoPath != null && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    /** The play position in milliseconds. */
    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }
}
