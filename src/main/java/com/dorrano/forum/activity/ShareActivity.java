/*
 * Builds two lists over one ForumShareEntity, the thread menu and the share targets, and gives
 * both the same handler. An adapter ends the screen by sending that handler a message. Per the
 * tests, refresh, view author, sort and jump to page send what 2 to 5, and the caller reads what
 * and arg1 from the result. The view_all and sort_asc extras, false when absent, set how those
 * rows are labelled.
 */
package com.dorrano.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.dorrano.forum.R;
import com.dorrano.forum.entity.forum.ForumShareEntity;
import com.dorrano.forum.wedgit.dialog.adapter.ForumShareAdapter;
import com.dorrano.forum.wedgit.dialog.adapter.ShareDialogAdapter;

/**
 * Shows the thread menu and the share targets for the thread in the "entity" extra.
 */
public class ShareActivity extends Activity {

    /**
     * Message 1 ends the screen. Messages 2 to 5 hand what and arg1 back as its result first.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 finishes without setting a result, so the caller gets RESULT_CANCELED with
            // no data.
            if (msg.what > 1) {
                setResult(RESULT_OK, new Intent().putExtra("what", msg.what).putExtra("arg1", msg.arg1));
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ForumShareEntity entity = (ForumShareEntity) getIntent().getSerializableExtra("entity");

        ForumShareAdapter forumShareAdapter = new ForumShareAdapter(this, handler, entity);
        forumShareAdapter.setViewAll(getIntent().getBooleanExtra("view_all", false));
        forumShareAdapter.setSortAscending(getIntent().getBooleanExtra("sort_asc", false));
        ((RecyclerView) findViewById(R.id.rv_forum)).setAdapter(forumShareAdapter);
        ((RecyclerView) findViewById(R.id.rv_share)).setAdapter(new ShareDialogAdapter(this, handler, entity));
    }
}
