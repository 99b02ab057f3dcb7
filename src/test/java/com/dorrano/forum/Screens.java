/*
 * Gives the tests the steps they share: building a thread, opening ShareActivity on it, finding
 * and tapping rows, logging in, and starting or stopping the ForumServer on the port of
 * NetConfig.BASE_URL. Replies arrive as messages on the main looper, so every wait idles that
 * looper.
 */
package com.dorrano.forum;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrano.forum.activity.LoginActivity;
import com.dorrano.forum.activity.ShareActivity;
import com.dorrano.forum.entity.forum.ForumShareEntity;
import com.dorrano.forum.net.NetConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import forumserver.ForumServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a thread, its menus in ShareActivity, and the forum server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    /**
     * The field is static, so one server lives across tests until serve(false) stops it.
     */
    static HttpServer server;

    static ForumShareEntity thread(String tid, String link, int isCollect) {
        // Author 7 and an empty image are fixed; tid, link and isCollect vary by test.
        return new ForumShareEntity(tid, "标题", link, "内容", "", "论坛", 7, isCollect);
    }

    static ShareActivity open(ForumShareEntity thread) {
        return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("entity", thread)).setup().get();
    }

    static View row(Activity activity, int list, int position) {
        // Only bound rows have a view holder; a position outside the laid-out list gives null and
        // a NullPointerException here.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String label(Activity activity, int position) {
        return ((TextView) row(activity, R.id.rv_forum, position).findViewById(R.id.text_title)).getText().toString();
    }

    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void tap(Activity activity, int list, int position, int icon) {
        // Clearing toasts first means any toast seen afterwards came from this tap.
        ShadowToast.reset();
        row(activity, list, position).findViewById(icon).performClick();
        // Idling runs the handler messages the row sends, so finish and the result are in place
        // when tap returns.
        shadowOf(getMainLooper()).idle();
    }

    static void tap(Activity activity, int position) {
        tap(activity, R.id.rv_forum, position, R.id.icon_share);
    }

    /** Waits for the forum server's answer. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about five seconds, and idles the main looper
        // each time so ForumApi's posted callbacks run. It returns quietly on timeout and leaves
        // the failure to the caller's assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    static String awaitToast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the forum server on the port of forum.host, or stops it. */
    static void serve(boolean on) throws IOException {
        if (on && server == null) {
            // Of the two accounts, "admin" is the one that logs in as admin.
            server = ForumServer.start(URI.create(NetConfig.BASE_URL).getPort(), "user:pw", "admin:pw:admin");
        } else if (!on && server != null) {
            server.stop(0);
            server = null;
        }
    }

    static LoginActivity login(String username, String password) throws Exception {
        serve(true);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText(username);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        // Returns once the screen finishes on success or a toast shows, whichever comes first; a
        // blank field toasts at once, without a request.
        await(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }
}
