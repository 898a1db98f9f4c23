package com.ixnevex.newsmodule.addnewslike.v;

import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;

/** Told the answer of a like or unlike request. */
public interface ILikesNumUpdate {

    void updateLikesNum(int num);

    void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data);

    void updateLikesFault(Object obj);
}
