// Stand-in for the UMeng social SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA): only
// the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, SINA
}
