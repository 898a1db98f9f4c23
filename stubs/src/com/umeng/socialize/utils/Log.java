// Stand-in for the UMeng social SDK's com.umeng.socialize.utils.Log (the SDK is not to be had here):
// its one-argument info log, written to Android's log.
package com.umeng.socialize.utils;

public class Log {

    public static void i(String msg) {
        android.util.Log.i("umengsocial", String.valueOf(msg));
    }
}
