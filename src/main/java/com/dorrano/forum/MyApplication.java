/*
 * Starts Fresco when the process starts and holds the logged-in user for every screen; instance is
 * set in onCreate, so getInstance returns null before then.
 */
package com.dorrano.forum;

import android.app.Application;

import com.dorrano.forum.entity.UserEntity;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app: it starts Fresco and keeps the user that LoginActivity logged in, in memory.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private UserEntity user;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
    }

    public UserEntity getUserEntity() {
        return user;
    }

    public void setUserEntity(UserEntity user) {
        this.user = user;
    }

    public boolean isLogin() {
        return user != null;
    }

    /**
     * A user counts as admin only when one is held and its is_admin value is exactly 1; any other
     * value counts as not admin.
     */
    public boolean getIsAdmin() {
        return user != null && user.getIsAdmin() == 1;
    }
}
