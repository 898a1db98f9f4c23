package com.ixnevex.model.interfaces;

import android.os.Bundle;

/**
 * Implemented by the host activity that shows a catalog's interactive ("ambush") popups when a
 * navigation page is chosen.
 */
public interface IInteractTrigger {

    void clearLastAction();

    /** fragmentArgs holds the chosen page's "catalog" (a CatalogItem with its ambushes). */
    void triggerAmbushAction(Bundle fragmentArgs);
}
