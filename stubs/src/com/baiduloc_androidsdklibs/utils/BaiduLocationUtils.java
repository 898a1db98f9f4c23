// Stand-in for the Baidu location SDK (baiduloc_androidsdklibs), which is not to be had here: one
// fix from Android's own LocationManager (the latest known one, or the first update within 15 s),
// its address from Geocoder when there is one. No permission or no fix answers getLocationFailed().
package com.baiduloc_androidsdklibs.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class BaiduLocationUtils {

    public interface BaiduLocationListener {
        void getLocationSuccess(BaiduLocationModel baiduLocationModel);

        void getLocationFailed();
    }

    public static class BaiduLocationModel {
        public String address;
        public String latitude;
        public String longitude;
    }

    private static final long TIMEOUT_MS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private LocationManager manager;
    private BaiduLocationListener listener;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            failed();
        }
    };
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            located(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void start(Context context, BaiduLocationListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || (!granted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !granted(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            handler.post(timeout);
            return;
        }
        List<String> providers = manager.getProviders(true);
        Location latest = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        if (latest != null) {
            located(latest);
            return;
        }
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
        }
        handler.postDelayed(timeout, providers.isEmpty() ? 0 : TIMEOUT_MS);
    }

    public void dispose() {
        listener = null;
        handler.removeCallbacks(timeout);
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void failed() {
        BaiduLocationListener to = listener;
        dispose();
        if (to != null) {
            to.getLocationFailed();
        }
    }

    /** Looks the address up off the main thread (Geocoder may go to the network), then answers on it. */
    private void located(final Location location) {
        handler.removeCallbacks(timeout);
        manager.removeUpdates(updates);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaiduLocationModel model = new BaiduLocationModel();
                model.latitude = String.valueOf(location.getLatitude());
                model.longitude = String.valueOf(location.getLongitude());
                model.address = "";
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                        model.address = found.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    // no address: the fix alone is still a success
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.getLocationSuccess(model);
                        }
                    }
                });
            }
        }).start();
    }
}
