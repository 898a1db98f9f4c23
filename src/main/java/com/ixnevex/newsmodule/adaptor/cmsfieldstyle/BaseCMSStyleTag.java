package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.view.ViewStub;

import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;

/**
 * Base of a CMS custom-field row style. Its view starts as the ViewStub of the style's layout:
 * inflate() inflates it on first use, finds the views once and shows it; hide() hides it.
 */
public abstract class BaseCMSStyleTag extends BaseStyleViewHolder implements CMSStyleItemHandle {

    private boolean viewsFound = false;

    public BaseCMSStyleTag(View view) {
        super(view);
    }

    public void inflate() {
        if (view instanceof ViewStub) {
            view = ((ViewStub) view).inflate();
        }
        if (!viewsFound) {
            getView();
            viewsFound = true;
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
