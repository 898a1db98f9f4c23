/*
 * Sets the title and, on first creation only, places DeclareFragment in R.id.declare_container of
 * activity_declare.
 */
package com.ixnevex.appfactory.activity.setting;

import android.os.Bundle;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.setting.DeclareFragment;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;

/** The declaration screen: the title bar over DeclareFragment, which shows the server's statement. */
public class DeclareActivity extends BaseBackActivity4NoDetail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_declare);
        // After a recreation the fragment manager restores the fragment that was already there, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.declare_container, new DeclareFragment()).commit();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_declare;
    }
}
