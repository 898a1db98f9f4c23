/*
 * Downloads a video to a temporary file and moves it to its final name once it is complete.
 * onCreate picks the folder, starts the request and wires the callbacks. Progress updates the bar,
 * success renames the part file to the target and records it in savedFile, and failure deletes the
 * part file.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Downloads a video (extras "mp4" = its address, "data" = the ArticleItem) into the app's movies
 * folder as {id}.mp4, showing the progress and where the file went.
 */
public class VideoDownloadActivity extends BaseBackActivity {
    TextView downloadTitle;
    ProgressBar downloadProgress;
    TextView downloadState;
    /** the saved file once the download finished */
    public File savedFile;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videodownload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.video_download_title));
        downloadTitle = (TextView) findViewById(R.id.downloadTitle);
        downloadProgress = (ProgressBar) findViewById(R.id.downloadProgress);
        downloadState = (TextView) findViewById(R.id.downloadState);
        ArticleItem item = getIntent().getParcelableExtra("data");
        String mp4 = getIntent().getStringExtra("mp4");
        downloadTitle.setText(item.getTitle());
        // getExternalFilesDir returns null when external storage is unavailable; the private files
        // folder is used then.
        File folder = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (folder == null) {
            folder = new File(getFilesDir(), "movies");
        }
        folder.mkdirs();
        // For an item with id 42 the data goes to 42.part and ends up as 42.mp4, so a half-written
        // file never carries the .mp4 name.
        final File target = new File(folder, item.getId() + ".mp4");
        downloadState.setText(R.string.video_downloading);
        new AsyncHttpClient().get(this, mp4, new FileAsyncHttpResponseHandler(new File(folder, item.getId() + ".part")) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (totalSize > 0) {
                    // The arithmetic stays in long until the cast: 5,000,000 of 20,000,000 bytes
                    // gives 25. An unknown size (0 or less) leaves the bar as it is and avoids
                    // dividing by zero.
                    downloadProgress.setProgress((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (isFinishing()) {
                    return;
                }
                // Any earlier copy is removed first, since renameTo may fail when the destination
                // already exists, depending on the file system.
                target.delete();
                if (file.renameTo(target)) {
                    savedFile = target;
                    downloadProgress.setProgress(100);
                    downloadState.setText(getString(R.string.video_download_saved, target.getAbsolutePath()));
                    ToastUtil.show(VideoDownloadActivity.this, R.string.video_download_done);
                } else {
                    // A failed rename goes through the failure path with no throwable, which
                    // deletes the part file and shows the failure text.
                    onFailure(statusCode, headers, null, file);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                file.delete();
                if (!isFinishing()) {
                    downloadState.setText(R.string.video_download_failed);
                }
            }
        });
        updataThem();
    }
}
