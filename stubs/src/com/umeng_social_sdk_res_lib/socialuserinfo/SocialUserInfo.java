// Stand-in for the UMeng social library's user profile (what a platform tells about the user
// after OAuth); SocialLoginControl's stand-in fills it.
package com.umeng_social_sdk_res_lib.socialuserinfo;

public class SocialUserInfo {
    private final String platform;
    private final String uid;
    private final String nickName;
    private final String headURL;

    public SocialUserInfo(String platform, String uid, String nickName, String headURL) {
        this.platform = platform;
        this.uid = uid;
        this.nickName = nickName;
        this.headURL = headURL;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUID() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadURL() {
        return headURL;
    }
}
