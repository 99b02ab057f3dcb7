/*
 * Holds one thread's share fields and hands them to a ShareSDK platform chosen by name; each
 * shareTo method only picks the name.
 */
package com.dorrano.forum.util;

import android.content.Context;

import com.dorrano.forum.net.NetConfig;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares one thread through ShareSDK: its title, content, image and link, with from as the site.
 * A thread without a link is shared with its url on the forum.
 */
public class ShareHelper {

    private Context context;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private String from;

    public ShareHelper(Context context, String tid, String title, String link, String content, String imageUrl, String from) {
        this.context = context;
        this.title = title;
        // An empty or null link falls back to the forum url: tid "12" gives FORUM_THREAD_URL
        // followed by 12.
        this.link = StringUtil.isEmpty(link) ? NetConfig.FORUM_THREAD_URL + tid : link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
    }

    public void shareToQQ() {
        share("QQ");
    }

    public void shareToQZone() {
        share("QZone");
    }

    public void shareToWechat() {
        share("Wechat");
    }

    public void shareToWechatMoments() {
        share("WechatMoments");
    }

    public void shareToSinaWeibo() {
        share("SinaWeibo");
    }

    /**
     * A new ShareParams is built on every call, so one helper can share to several platforms in
     * turn; the string selects the platform from ShareSDK.
     */
    private void share(String platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(content);
        params.setImageUrl(imageUrl);
        params.setUrl(link);
        params.setSite(from);
        ShareSDK.getPlatform(context, platform).share(params);
    }
}
