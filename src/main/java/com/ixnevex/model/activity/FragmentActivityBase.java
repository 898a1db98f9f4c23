package com.ixnevex.model.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's activities: a plain support FragmentActivity whose screen is the layout
 * getLayoutResID() names. setActivityContentView() puts that layout in place during onCreate;
 * subclasses that build their content themselves (FragmentActivityCustomSystemBar) override it
 * with an empty body.
 */
public abstract class FragmentActivityBase extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityContentView();
    }

    /**
     * Sets the content to the layout of getLayoutResID().
     */
    protected void setActivityContentView() {
        setContentView(getLayoutResID());
    }

    /**
     * @return the layout of this screen
     */
    public abstract int getLayoutResID();
}
