/*
 * Stand-in for ShareSDK's Platform, which no package registry serves: it hands the content to the
 * platform's own app in an ACTION_SEND text intent, as Android shares.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

public class Platform {

    private Context context;
    private String name;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    private String packageName() {
        switch (name) {
            case "QQ":
            case "QZone":
                return "com.tencent.mobileqq";
            case "Wechat":
            case "WechatMoments":
                return "com.tencent.mm";
            default:
                return "com.sina.weibo";
        }
    }

    /**
     * This starts the target app at once with one plain-text intent and reports no outcome,
     * whereas ShareSDK's Platform.share works asynchronously and reports through a
     * PlatformActionListener.
     */
    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        intent.putExtra(Intent.EXTRA_TEXT, params.text + "\n" + params.url + "\n" + params.imageUrl + "\n" + params.site);
        context.startActivity(intent);
    }

    public static class ShareParams {

        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String site;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }
    }
}
