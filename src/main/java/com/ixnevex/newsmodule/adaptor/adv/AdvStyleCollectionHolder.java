/*
 * Binds an advert row: the constructor looks up the picture and title views once, and
 * setItemAdvData fills them from an item each time the row is shown.
 */
package com.ixnevex.newsmodule.adaptor.adv;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * An advert row (type 1001011): its picture and title.
 */
public class AdvStyleCollectionHolder {
    private final NetImageViewX advImage;
    private final TextView advTitle;

    public AdvStyleCollectionHolder(View convertView) {
        advImage = (NetImageViewX) convertView.findViewById(R.id.advImage);
        advTitle = (TextView) convertView.findViewById(R.id.advTitle);
    }

    public void setItemAdvData(ArticleItem item) {
        advTitle.setText(item.getTitle());
        // The default picture is set before the logo load begins, so the row starts from it rather
        // than from whatever it showed before.
        advImage.setDefaultRes();
        advImage.load(item.getLogo());
    }
}
