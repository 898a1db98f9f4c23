// Stand-in for the umeng social share resource library's SocialShareInfo (the share/sign-in
// settings holder); the app only creates one, so it carries nothing.
package com.umeng_social_sdk_res_lib;

public class SocialShareInfo {
}
