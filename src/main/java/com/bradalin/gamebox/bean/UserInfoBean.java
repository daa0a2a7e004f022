/*
 * Gson target for the current user's profile: a response code plus a data object holding a
 * username and an avatar.
 */
package com.bradalin.gamebox.bean;

/**
 * The logged-in user's name and avatar.
 */
public class UserInfoBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String username;
        private String avatar;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
