/*
 * Stand-in for ShareSDK, which no package registry serves: only what the app calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * The stand-in needs no app key and keeps nothing.
     */
    public static void initSDK(Context context, String appKey) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
