package com.ixnevex.model.fragment;

/** Told when its page becomes the chosen one of a navigation (tab/pager) and when it stops being. */
public interface INaviateState {

    void choosed();

    void unChosoed();
}
