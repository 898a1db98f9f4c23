package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.video.vod.VideoVodDetailFragment;
import com.ixnevex.newsmodule.model.VideoPlayHistory;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import org.json.JSONObject;

/**
 * A video's page (extras "data" = ArticleItem, "catalog" = CatalogItem): the player on top and
 * VideoVodDetailFragment below. The fragment's handler asks to share (what 0) or to play another
 * video in place (what 1, the item in obj). The stream address comes from the server
 * (api/video/play/{id}); it plays by itself when autoplay is on in the settings, else once the
 * player area is tapped. Leaving a video records it in the watch history.
 */
public class VideoVodDetailActivity extends BaseBackActivity implements AdapterView.OnItemClickListener {
    /** the playing video's stream address; null until the server has given one */
    public String mp4Data;
    /** the playing video */
    public ArticleItem item;
    CatalogItem catalogItem;
    public VideoPlayer videoPlayer = new VideoPlayer();
    /** the shown video may play: autoplay is on, or the player area was tapped */
    boolean playWanted;
    SharePopGridWindow sharePopGridWindow;
    ShareGridDataUtil shareGridDataUtil;
    boolean resumed;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                sharePopGridWindow.show(mRootView);
            } else if (msg.what == 1) {
                playItem((ArticleItem) msg.obj);
            }
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videovod;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalogItem = getIntent().getParcelableExtra("catalog");
        ArticleItem first = getIntent().getParcelableExtra("data");
        if (savedInstanceState != null && savedInstanceState.getParcelable("data") != null) {
            first = savedInstanceState.getParcelable("data");
        }
        if (savedInstanceState == null) {
            VideoVodDetailFragment fragment = new VideoVodDetailFragment();
            Bundle args = new Bundle();
            args.putParcelable("data", first);
            args.putParcelable("catalog", catalogItem);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.videoDetailContainer, fragment).commit();
        }
        initShare();
        findViewById(R.id.videoPlayerView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWanted = true;
                videoPlayer.start();
            }
        });
        playItem(first);
        updataThem();
    }

    /** The fragment (also one restored after a restart) gets the handler before its views. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof VideoVodDetailFragment) {
            ((VideoVodDetailFragment) fragment).handler = handler;
        }
    }

    protected void initShare() {
        shareGridDataUtil = new ShareGridDataUtil();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        // the page has its own comment, collect and like buttons
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, item, catalogItem, this, null);
    }

    /** Leaves the playing video (recording it) and asks the server for the next one's stream. */
    protected void playItem(ArticleItem next) {
        recordWatchHistory();
        item = next;
        mp4Data = null;
        videoPlayer.setVideoPath(null);
        playWanted = new AppConfig(this).isAutoplay();
        setTitle(next.getTitle());
        final int id = next.getId();
        new HTTPClient<BaseMessageReciver>().getNetData(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                JSONObject data = result.orginData.optJSONObject("data");
                String mp4 = data == null ? "" : data.optString("mp4", "");
                if (isFinishing() || item.getId() != id || !result.state || TextUtils.isEmpty(mp4)) {
                    return;
                }
                mp4Data = mp4.startsWith("http") ? mp4 : DataInvokeUtil.ServerURL + mp4;
                videoPlayer.setVideoPath(mp4Data);
                if (resumed && playWanted) {
                    videoPlayer.start();
                }
            }

            @Override
            public void Failure(Object error) {
            }

            @Override
            public void otherData(String result) {
            }
        }, DataInvokeUtil.ServerURL + "api/video/play/" + id, new BaseMessageReciver(), new RequestParamsX());
    }

    /** Keeps the playing video in the watch history with how far it was played. */
    protected void recordWatchHistory() {
        long seconds = videoPlayer.getCurrentPosition() / 1000;
        if (item != null && seconds > 0) {
            CollectionUtils.addReadNewsItem(this, item, new VideoPlayHistory(seconds, System.currentTimeMillis()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (playWanted) {
            videoPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        videoPlayer.pause();
        recordWatchHistory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("data", item);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
