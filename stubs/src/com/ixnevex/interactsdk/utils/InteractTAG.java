// Stand-in for the interactive-ad SDK (com.ixnevex.interactsdk), which no registry serves: its log tag.
package com.ixnevex.interactsdk.utils;

public class InteractTAG {

    public static String TAG = "InteractSDK";
}
