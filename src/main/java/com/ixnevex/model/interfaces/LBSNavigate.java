package com.ixnevex.model.interfaces;

/** A page whose location-chooser header can be shown or hidden. */
public interface LBSNavigate {

    void setChooseLocationVisible(boolean visible);

    boolean getChooseLocationVisible();
}
