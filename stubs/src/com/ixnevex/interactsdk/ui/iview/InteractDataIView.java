// Stand-in for the interactsdk's view interface: told whether an ambush has something to show.
package com.ixnevex.interactsdk.ui.iview;

import com.ixnevex.interactsdk.model.AmbushDetail;

public interface InteractDataIView {
    void showInteractData(AmbushDetail ambushDetail);

    void noInteract();
}
