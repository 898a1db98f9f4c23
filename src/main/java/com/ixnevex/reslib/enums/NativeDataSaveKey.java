package com.ixnevex.reslib.enums;

/** Names (both file and key) under which AppSharePreference keeps the splash and advert images. */
public class NativeDataSaveKey {

    /** Boolean: the splash image is fully cached */
    public static final String SplashImage = "SplashImage";
    /** String: the splash image's address */
    public static final String SplashImageURL = "SplashImageURL";
    /** String: the advert image's address */
    public static final String AdvertImageURL = "AdvertImageURL";
}
