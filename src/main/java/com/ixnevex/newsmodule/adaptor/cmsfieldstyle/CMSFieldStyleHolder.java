package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * The CMS custom-field area of a row (layout aappfactory_itemliststyle_cmsfieldstyle_collection):
 * shows an article in the style its cmsCustomStyle type names, 2 three images
 * (CMSFieldMultipleStyleTag), any other the title only (CMSFieldOnlyTitleTag). With needInflate the
 * given view holds the area as the ViewStub cmsFieldStyleStub, inflated on first use; without it
 * the given view is the area itself.
 */
public class CMSFieldStyleHolder {

    public static final int TYPE_MULTIPLE_IMAGES = 2;

    public boolean needInflate = true;
    private final View convertView;
    private View collectionView;
    private CMSFieldOnlyTitleTag onlyTitleTag;
    private CMSFieldMultipleStyleTag multipleStyleTag;

    public CMSFieldStyleHolder(View convertView) {
        this.convertView = convertView;
    }

    public void setCMSFieldStyle(ArticleItem item) {
        if (collectionView == null) {
            if (needInflate) {
                collectionView = ((ViewStub) convertView.findViewById(R.id.cmsFieldStyleStub)).inflate();
            } else {
                collectionView = convertView;
            }
            onlyTitleTag = new CMSFieldOnlyTitleTag(collectionView.findViewById(R.id.cmsOnlyTitleStub));
            multipleStyleTag = new CMSFieldMultipleStyleTag(collectionView.findViewById(R.id.cmsMultipleStub));
        }
        collectionView.setVisibility(View.VISIBLE);
        if (item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() == TYPE_MULTIPLE_IMAGES) {
            onlyTitleTag.hide();
            multipleStyleTag.setCMSStyleItemData(item);
        } else {
            multipleStyleTag.hide();
            onlyTitleTag.setCMSStyleItemData(item);
        }
    }

    /** Hides the area (nothing to hide before its first use). */
    public void hide() {
        if (collectionView != null) {
            collectionView.setVisibility(View.GONE);
        }
    }
}
