package com.ixnevex.assembly.pbl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Base of a collapsible list header shown under the pull-to-refresh header: its visible height is
 * its layout height, which setVisiableHeight sets (0 hides it).
 */
public abstract class AbsXListSeondHeader extends LinearLayout {

    public AbsXListSeondHeader(Context context) {
        super(context);
    }

    public AbsXListSeondHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param height px, negative taken as 0
     */
    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * @return the height last set, or the laid-out height before any was set
     */
    public int getVisibleHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height >= 0) {
            return params.height;
        }
        return getHeight();
    }
}
