/*
 * onCreate crops the picked image into a square bitmap kept in head, or shows a toast and closes
 * if it cannot be read. The submit button compresses head to JPEG at quality 90, Base64-encodes it
 * without line breaks, and hands it to submit, which ProfileEditActivity sends for the signed-in
 * user.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.ixnevex.appfactory.R;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Cuts the middle square out of the picked picture (the Uri in the extra "data"), shows it and,
 * on "use this photo", uploads it as the signed-in user's avatar.
 */
public class CropUserHeadActivity extends ProfileEditActivity {
    /**
     * The side length, in pixels, of the uploaded avatar; it also sets the sampling target when
     * decoding.
     */
    static final int SIZE = 240;
    Bitmap head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sign_crop_head);
        head = cropSquare((Uri) getIntent().getParcelableExtra("data"));
        if (head == null) {
            ToastUtil.show(this, R.string.sign_no_photo);
            // With no picture there is nothing to upload, so the screen closes at once. The return
            // keeps the listener setup from running.
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.headImage)).setImageBitmap(head);
        findViewById(R.id.submitbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                head.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                RequestParams params = new RequestParamsX();
                // NO_WRAP keeps the Base64 text on a single line, with no newlines in the
                // parameter.
                params.put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
                submit("api/user/avatar", params);
            }
        });
    }

    /** The picture's middle square, SIZE pixels a side; null when it cannot be read. */
    Bitmap cropSquare(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's width and height, without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            // Samples down while the short side stays near 2*SIZE. For 4000x3000, 3000/480 gives
            // 6; for 400x300, 300/480 gives 0, which max raises to 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / (2 * SIZE));
            options.inJustDecodeBounds = false;
            Bitmap picture = decode(uri, options);
            if (picture == null) {
                return null;
            }
            // Takes the largest centred square. For a 1000x750 bitmap, side is 750 with offsets
            // x=125 and y=0; it is then scaled to 240x240.
            int side = Math.min(picture.getWidth(), picture.getHeight());
            Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                    (picture.getHeight() - side) / 2, side, side);
            return Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_crop_user_head;
    }
}
