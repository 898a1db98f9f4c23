package com.ixnevex.newsmodule.adaptor.basenews;

import android.view.View;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Base of the "extra style" row holders (a large image and a title); allowShowComment is the app
 * config's comment switch.
 */
public class BaseExtraStyleViewHolder extends BaseStyleViewHolder {
    public boolean allowShowComment;

    public BaseExtraStyleViewHolder(View view) {
        super(view);
        allowShowComment = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).isAllowShowComment();
    }
}
