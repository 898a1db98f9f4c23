package com.ixnevex.newsmodule.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Receives the place chosen for a location catalog (request 10086). So far it does nothing with
 * it: applying the place and reloading comes with issue 4.
 */
public class LBSChooseListener {
    private static final LBSChooseListener instance = new LBSChooseListener();

    public static LBSChooseListener getInstance() {
        return instance;
    }

    public void onActivityResult(Intent data, Fragment fragment) {
    }
}
