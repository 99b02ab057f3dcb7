/*
 * Adds the session token and the is_admin flag to the reply fields; the annotation maps Gson's
 * is_admin onto isAdmin.
 */
package com.dorrano.forum.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a login, and so the logged-in user.
 */
public class UserEntity extends SimpleReplyEntity {

    private String token;
    @SerializedName("is_admin")
    private int isAdmin;

    public String getToken() {
        return token;
    }

    public int getIsAdmin() {
        return isAdmin;
    }
}
