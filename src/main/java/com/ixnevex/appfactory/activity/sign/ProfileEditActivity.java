package com.ixnevex.appfactory.activity.sign;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.UserDataInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

/**
 * A screen of the profile that sends one change for the signed-in user, keeps the user the server
 * answers with and closes; an error shows the server's description.
 */
public abstract class ProfileEditActivity extends BaseBackActivity4NoDetail implements DataInvokeCallBack<BaseMessageReciver> {
    protected final UserDataInvoker invoker = new UserDataInvoker(this);

    protected void submit(String path, RequestParams params) {
        invoker.postSignedIn(path, params, this);
    }

    protected void done() {
        ToastUtil.show(this, R.string.modify_success);
        finish();
    }

    @Override
    public void success(BaseMessageReciver result) {
        if (UserDataInvoker.saveUser(result, this)) {
            done();
        } else {
            Utility.showToast(this, UserDataInvoker.error(result, getString(R.string.modify_faield)));
        }
    }

    @Override
    public void fault(Object data) {
        ToastUtil.show(this, R.string.modify_faield);
    }

    @Override
    public void finish() {
        super.finish();
        invoker.destory();
    }
}
