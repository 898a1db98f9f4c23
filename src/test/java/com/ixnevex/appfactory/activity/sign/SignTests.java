package com.ixnevex.appfactory.activity.sign;

import android.content.Context;

import com.ixnevex.appfactory.utils.LoginDataInvoker;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;

import testsupport.TestServer;

/** What the sign-in tests share. */
final class SignTests {

    private SignTests() {
    }

    /** The server's answer to signing the seeded user in with this password, as LoginActivity asks. */
    static BaseMessageReciver signIn(String password, Context context) throws Exception {
        final BaseMessageReciver[] answer = new BaseMessageReciver[1];
        new LoginDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver result) {
                answer[0] = result;
            }

            @Override
            public void fault(Object data) {
            }
        }).signIn("13800000001", "appfactory", password, context);
        TestServer.idleUntil(() -> answer[0] != null);
        return answer[0];
    }
}
