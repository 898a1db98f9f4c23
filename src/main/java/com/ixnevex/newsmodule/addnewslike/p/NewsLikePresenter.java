package com.ixnevex.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.view.BadgeView;

/** Sends like and unlike requests for a like button and hands the answers to the view. */
public class NewsLikePresenter implements DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver> {
    public AddLikeDataInvoke addLikeDataInvoke;
    private final ILikesNumUpdate likesView;

    public NewsLikePresenter(ILikesNumUpdate likesView) {
        this.likesView = likesView;
        addLikeDataInvoke = new AddLikeDataInvoke(this);
    }

    /** 1: the user likes the article, so the next tap unlikes it. */
    public void setIsSupport(int isSupport) {
        addLikeDataInvoke.isSupport = isSupport;
    }

    /**
     * Shows the like state and count, and makes a tap on likeImg send a like or an unlike. The
     * selected state is left to the answer's handler.
     */
    public static void initLikes(final AddLikeDataInvoke addLikeDataInvoke, ImageView likeImg, BadgeView badgeView,
                                 final int articleId, int isSupport, int supportCount, final Context context) {
        likeImg.setSelected(isSupport == 1);
        badgeView.setSelected(isSupport == 1);
        badgeView.setText(String.valueOf(supportCount));
        badgeView.setVisibility(supportCount > 0 ? View.VISIBLE : View.GONE);
        likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLikeDataInvoke.support(articleId, context);
            }
        });
    }

    @Override
    public void success(AddLikeDataInvoke.AddLikeDataReciver result) {
        likesView.updateLikesSuccess(result);
    }

    @Override
    public void fault(Object data) {
        likesView.updateLikesFault(data);
    }
}
