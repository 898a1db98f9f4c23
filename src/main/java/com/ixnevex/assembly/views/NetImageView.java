package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * An ImageView that shows an image from a URL through Universal Image Loader (memory and disk
 * cached). An empty URL, or a loader not yet initialised, leaves the view as it is.
 * completeListener hears of each load's end.
 */
public class NetImageView extends ImageView {

    /**
     * Told when a load ends.
     */
    public interface ImgLoadingComplete {
        void onComplete();

        void loadFailed();
    }

    public ImgLoadingComplete completeListener;

    private final SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            onLoadComplete();
            if (completeListener != null) {
                completeListener.onComplete();
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            onLoadFailed();
            if (completeListener != null) {
                completeListener.loadFailed();
            }
        }
    };

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads url into this view; a load still running for this view is dropped first.
     */
    public void load(String url) {
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        if (TextUtils.isEmpty(url) || !acceptUrl(url)) {
            cancel();
            return;
        }
        onLoadStart();
        ImageLoader.getInstance().displayImage(url, this, getDisplayOptions(), loadingListener);
    }

    /**
     * Drops a load still running for this view.
     */
    public void cancel() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(this);
        }
    }

    protected DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** @return whether url is worth loading */
    protected boolean acceptUrl(String url) {
        return true;
    }

    /** before a load starts */
    protected void onLoadStart() {
    }

    /** after the image is shown */
    protected void onLoadComplete() {
    }

    /** after a load failed */
    protected void onLoadFailed() {
    }
}
