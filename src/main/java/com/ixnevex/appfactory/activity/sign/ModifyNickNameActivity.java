/*
 * Pre-fills the field with the stored nickname. Submit sends the trimmed text to api/user/nickname
 * through ProfileEditActivity, which stores the returned user and closes.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/** Changes the signed-in user's nickname. */
public class ModifyNickNameActivity extends ProfileEditActivity {
    EditText nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sign_modify_nickname);
        nickName = (EditText) findViewById(R.id.nickName);
        // Starts from the current nickname, so the user edits it instead of retyping it.
        nickName.setText(UserInfo.getUserInfo(this).getNickname());
        findViewById(R.id.submitbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParamsX();
                // Surrounding spaces are removed; an empty value is still sent.
                params.put("nickname", nickName.getText().toString().trim());
                submit("api/user/nickname", params);
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_modify_nickname;
    }
}
