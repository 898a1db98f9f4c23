package com.ixnevex.assembly.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    /** src scaled to width x height (src itself when it or a size is missing) */
    public static Bitmap zoomBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0 || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / src.getWidth(), (float) height / src.getHeight());
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
