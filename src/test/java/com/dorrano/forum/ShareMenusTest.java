/*
 * Opens ShareActivity on sample threads and checks each menu row's label, what it hands back, what
 * it starts and what it toasts. For a non-admin the thread menu rows are, in order: collect, view
 * author, jump to page, report, sort, refresh and copy link. An admin gets a manage row in front,
 * which shifts the rest down by one. Rows that only change a setting end the screen with what,
 * plus the new value in arg1.
 */
package com.dorrano.forum;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.dorrano.forum.activity.LoginActivity;
import com.dorrano.forum.activity.ReportActivity;
import com.dorrano.forum.activity.ShareActivity;
import com.dorrano.forum.activity.WebviewActivity;
import com.dorrano.forum.net.NetConfig;
import com.dorrano.forum.wedgit.dialog.adapter.ForumShareAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The thread menu, ForumShareAdapter, and the share targets, ShareDialogAdapter, as ShareActivity
 * shows them.
 */
public class ShareMenusTest extends Screens {

    /**
     * Reads every row the adapter counts, each through label, so all of them must be laid out.
     */
    private static List<String> labels(Activity activity) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.rv_forum)).getAdapter().getItemCount(); i++) {
            labels.add(label(activity, i));
        }
        return labels;
    }

    /** what and arg1 that the screen hands back as it ends. */
    private static List<Integer> result(Activity activity) {
        assertTrue(activity.isFinishing());
        Intent data = shadowOf(activity).getResultIntent();
        // arg1 defaults to -1, not 0, so a missing value differs from a flag turned off.
        return List.of(data.getIntExtra("what", 0), data.getIntExtra("arg1", -1));
    }

    @Test
    public void showsTheRowsOfAThread() {
        ShareActivity activity = open(thread("12", "", 0));
        assertEquals(List.of("收藏", "只看楼主", "跳页", "举报", "倒序浏览", "刷新", "复制链接"), labels(activity));
        // For the dividers, the refresh row hides its own and the copy-link row shows one.
        assertEquals(View.GONE, row(activity, R.id.rv_forum, 5).findViewById(R.id.dialog_divier).getVisibility());
        assertEquals(View.VISIBLE, row(activity, R.id.rv_forum, 6).findViewById(R.id.dialog_divier).getVisibility());

        Intent intent = new Intent().putExtra("entity", thread("12", "", 1)).putExtra("view_all", true).putExtra("sort_asc", true);
        activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // isCollect 1, view_all and sort_asc each flip the label of their row.
        assertEquals(List.of("取消收藏", "查看全部", "跳页", "举报", "正序浏览", "刷新", "复制链接"), labels(activity));
    }

    @Test
    public void viewAuthorFlipsAndHandsBackTheNewValue() {
        ShareActivity activity = open(thread("12", "", 0));
        tap(activity, 1);
        // Row 1 hands back what 3 with arg1 1, meaning the flag is now on, and its label flips on
        // the spot.
        assertEquals(List.of(3, 1), result(activity));
        assertEquals("查看全部", label(activity, 1));
    }

    @Test
    public void jumpToPageAndRefreshHandBackTheirMessages() {
        ShareActivity activity = open(thread("12", "", 0));
        tap(activity, 2);
        assertEquals(5, (int) result(activity).get(0));
        // The first screen has finished, so a new one is opened for the refresh row.
        activity = open(thread("12", "", 0));
        tap(activity, 5);
        // Jump to page sends 5 and refresh sends 2; arg1 is not checked for either.
        assertEquals(2, (int) result(activity).get(0));
    }

    @Test
    public void sortFlipsAndHandsBackTheNewValue() {
        ShareActivity activity = open(thread("12", "", 0));
        tap(activity, 4);
        // Sort sends what 4 with arg1 1, and the label turns to the other order.
        assertEquals(List.of(4, 1), result(activity));
        assertEquals("正序浏览", label(activity, 4));
    }

    @Test
    public void reportOpensTheReportScreenForTheThread() throws Exception {
        login("user", "pw");
        ShareActivity activity = open(thread("12", "", 0));
        tap(activity, 3);
        assertTrue(activity.isFinishing());
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // user_id 7 is the author id from Screens.thread, belong_type and type are both 1, and
        // belong_id 12 is the tid read as a number.
        assertEquals(List.of(7, 1, 1, 12), List.of(report.getIntExtra("user_id", 0), report.getIntExtra("belong_type", 0),
                report.getIntExtra("type", 0), report.getIntExtra("belong_id", 0)));
    }

    @Test
    public void reportLoggedOutOrWithABadTidOpensNoReport() throws Exception {
        ShareActivity activity = open(thread("12", "", 0));
        tap(activity, 3);
        assertEquals(LoginActivity.class.getName(), started(activity));

        login("user", "pw");
        // An empty tid and a non-number tid give different toasts, and neither starts a screen.
        tap(open(thread("", "", 0)), 3);
        assertEquals("举报举报帖子失败，请重新刷新该贴子...", ShadowToast.getTextOfLatestToast());
        activity = open(thread("abc", "", 0));
        tap(activity, 3);
        assertEquals("举报帖子失败，请重新加载...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void copyLinkCopiesTheLinkOrTheThreadUrl() {
        // A non-empty link is copied as given, and the screen finishes after the toast.
        ShareActivity activity = open(thread("12", "http://example.org/t/12", 0));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        tap(activity, 6);
        assertEquals("http://example.org/t/12", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("拷贝链接成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        tap(open(thread("12", null, 0)), 6);
        // A null link falls back to the thread url for the tid, the same fallback that ShareHelper
        // applies.
        assertEquals(NetConfig.FORUM_THREAD_URL + "12", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void manageOpensTheManagePageForAdmins() throws Exception {
        login("admin", "pw");
        ShareActivity activity = open(thread("12", "", 0));
        // Logged in as admin, row 0 is manage instead of collect.
        assertEquals("管理", label(activity, 0));
        tap(activity, 0);
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), manage.getComponent().getClassName());

        WebView webView = Robolectric.buildActivity(WebviewActivity.class, manage).setup().get().findViewById(R.id.webview);
        // The manage url is FORUM_MANAGE_URL plus ?tid= and the tid, loaded by WebviewActivity.
        assertEquals(NetConfig.FORUM_MANAGE_URL + "?tid=12", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void adminRowsRefreshWhereTheyStand() throws Exception {
        login("admin", "pw");
        ShareActivity activity = open(thread("31", "", 0));
        // With the manage row first, view author sits at 2 and sort at 5, and for an admin these
        // rows relabel in place.
        tap(activity, 2);
        assertEquals("查看全部", label(activity, 2));
        tap(activity, 5);
        assertEquals("正序浏览", label(activity, 5));

        // Collect sits at 1 here; after its toast the label reads uncollect, and a second tap
        // uncollects.
        tap(activity, 1);
        awaitToast();
        assertEquals("取消收藏", label(activity, 1));
        tap(activity, 1);
        assertEquals("取消收藏帖子成功", awaitToast());
    }

    @Test
    public void copyLinkRowCanBeRemovedAndAddedOnce() {
        ShareActivity activity = open(thread("12", "", 0));
        ForumShareAdapter adapter = (ForumShareAdapter) ((RecyclerView) activity.findViewById(R.id.rv_forum)).getAdapter();
        // Removing drops the count from 7 to 6; two adds bring it back only to 7, since the second
        // add does nothing.
        adapter.removeCopyLinkItem();
        assertEquals(6, adapter.getItemCount());
        adapter.addCopyLinkItem();
        adapter.addCopyLinkItem();
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void sharesTheThreadToEachTarget() {
        // Holds the expected package for each share target position, 0 to 4. Positions 2 and 3
        // share one package, the only one installed below, so those targets share instead of
        // showing a reminder.
        String[] packages = {"com.tencent.mobileqq", "com.tencent.mobileqq", "com.tencent.mm", "com.tencent.mm", "com.sina.weibo"};
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Without this install, positions 2 and 3 only toast a reminder, as
        // wechatMissingOnlyReminds checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        for (int i = 0; i < packages.length; i++) {
            ShareActivity activity = open(thread("12", "", 0));
            tap(activity, R.id.rv_share, i, R.id.icon_share);
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            // The thread has an empty link, so the sent text carries the thread url for tid 12.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(NetConfig.FORUM_THREAD_URL + "12"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void wechatMissingOnlyReminds() {
        // Nothing is installed here, so both positions for that package remind, start nothing and
        // keep the screen open.
        for (int i = 2; i <= 3; i++) {
            ShareActivity activity = open(thread("12", "", 0));
            tap(activity, R.id.rv_share, i, R.id.icon_share);
            assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void opensTheLinkInABrowserFromTheLastRow() {
        ShareActivity activity = open(thread("12", "http://example.org/t/12", 0));
        // Position 5 hides its normal item and offers icon_share_last instead, which opens the
        // link in a browser with ACTION_VIEW.
        assertEquals(View.GONE, row(activity, R.id.rv_share, 5).findViewById(R.id.ll_item).getVisibility());
        tap(activity, R.id.rv_share, 5, R.id.icon_share_last);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/t/12", browser.getDataString());
        assertTrue(activity.isFinishing());
    }
}
