/*
 * Runs the collect, login and report paths against a local ForumServer, waiting for each reply on
 * the main looper. The collect tests check the toast, the entity's isCollect and the row label
 * together, since the menu changes all three.
 */
package com.dorrano.forum;

import android.content.Intent;
import android.widget.EditText;

import com.dorrano.forum.activity.LoginActivity;
import com.dorrano.forum.activity.ReportActivity;
import com.dorrano.forum.activity.ShareActivity;
import com.dorrano.forum.entity.forum.ForumShareEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/**
 * The jobs that the forum server answers, collect, login and report, against its stand-in.
 */
public class ForumServerTest extends Screens {

    @Test
    public void collectThenUncollect() throws Exception {
        login("user", "pw");
        // isCollect 0 makes row 0 the collect row for a non-admin user.
        ForumShareEntity thread = thread("21", "", 0);
        ShareActivity activity = open(thread);
        tap(activity, 0);
        assertTrue(activity.isFinishing());
        assertEquals("收藏帖子成功", awaitToast());
        assertEquals(1, thread.getIsCollect());
        // The label flips on the same finishing screen, so a second tap on it sends an uncollect.
        assertEquals("取消收藏", label(activity, 0));

        tap(activity, 0);
        assertEquals("取消收藏帖子成功", awaitToast());
        assertEquals(0, thread.getIsCollect());
        assertEquals("收藏", label(activity, 0));
    }

    @Test
    public void collectRefusedShowsTheServersText() throws Exception {
        login("user", "pw");
        // Collects tid 22 first and drains its toast, so the next attempt meets a thread the
        // server already holds as collected.
        tap(open(thread("22", "", 0)), 0);
        awaitToast();
        // A fresh entity still says 0, so the menu offers collect again and the server refuses;
        // isCollect stays 0.
        ForumShareEntity thread = thread("22", "", 0);
        tap(open(thread), 0);
        assertEquals("您已收藏过该帖子", awaitToast());
        assertEquals(0, thread.getIsCollect());
    }

    @Test
    public void collectWithoutAServerToastsTheFailure() throws Exception {
        login("user", "pw");
        // Stopping the server after login keeps the user but makes the request fail, which shows
        // the http_request_failed string.
        serve(false);
        tap(open(thread("23", "", 0)), 0);
        assertEquals("网络请求失败，请稍后重试", awaitToast());
    }

    @Test
    public void collectLoggedOutOrWithABadTidSendsNothing() throws Exception {
        ShareActivity activity = open(thread("24", "", 0));
        tap(activity, 0);
        // Without a user, the menu starts LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), started(activity));

        login("user", "pw");
        activity = open(thread("abc", "", 0));
        tap(activity, 0);
        // A non-number tid gets its failure toast at once, with no reply to await, and the screen
        // stays open.
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginKeepsTheUserOrShowsWhyNot() throws Exception {
        // An empty username is caught before any request, so the prompt is already shown when
        // login returns.
        login("", "pw");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = login("admin", "wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing() || MyApplication.getInstance().isLogin());

        activity = login("admin", "pw");
        // The admin account from Screens.serve is the one whose login makes getIsAdmin true.
        assertTrue(activity.isFinishing() && MyApplication.getInstance().getIsAdmin());
    }

    @Test
    public void reportIsSentWithAReason() throws Exception {
        login("user", "pw");
        Intent intent = new Intent().putExtra("user_id", 7).putExtra("belong_type", 1).putExtra("type", 1).putExtra("belong_id", 26);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写举报理由", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_reason)).setText("广告");
        // Resetting here makes awaitToast wait for the server's answer instead of returning the
        // earlier prompt.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("举报成功", awaitToast());
        assertTrue(activity.isFinishing());
    }
}
