/*
 * Passes a change of sign-in state across the app. The sender chooses the action from the user it
 * is given, and a receiver with a listener set calls the matching listener method. The intent
 * carries no extras, so on sign-in the receiver reads the user again through UserInfo.getUserInfo.
 */
package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.interfaces.IUserInfo;

/**
 * Sign-in state broadcasts: sendLoginStatusBorad sends "SignIn" or "SignOut" inside the app; a
 * registered receiver passes them on to userInfoChanged.
 */
public class LoginBrodcast extends BroadcastReceiver {

    public static final String ACTION_SIGN_IN = "SignIn";
    public static final String ACTION_SIGN_OUT = "SignOut";

    public interface UserInfoChanged {
        void userSignIn(IUserInfo userInfo);

        void userSignOut();
    }

    public UserInfoChanged userInfoChanged;

    public static void sendLoginStatusBorad(UserInfo userInfo, Context context) {
        // A null user counts as signed out.
        Intent intent = new Intent(userInfo != null && userInfo.isLogin() ? ACTION_SIGN_IN : ACTION_SIGN_OUT);
        // Limits delivery to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UserInfoChanged listener = userInfoChanged;
        if (listener == null) {
            return;
        }
        if (ACTION_SIGN_IN.equals(intent.getAction())) {
            listener.userSignIn(UserInfo.getUserInfo(context));
        } else if (ACTION_SIGN_OUT.equals(intent.getAction())) {
            listener.userSignOut();
        }
    }
}
