package com.ixnevex.reslib.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** What the server is told about the device and the app. */
public class DeviceInfo {

    /** the fields sent with requests */
    public static class ServerDeviceInfo {
        /** the app's versionName */
        public String app_version = "";
    }

    private final ServerDeviceInfo serverInfo = new ServerDeviceInfo();

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            info.serverInfo.app_version = version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public ServerDeviceInfo getDeviceInfo4Server() {
        return serverInfo;
    }

    /** e.g. "15" */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
