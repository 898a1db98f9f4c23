package com.ixnevex.reslib.interfaces;

/** The signed-in user as sign-in listeners see it. */
public interface IUserInfo {

    String getAvatar();
}
