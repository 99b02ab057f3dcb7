/*
 * Takes a reason from the user and posts it to the report endpoint with the four int extras as the
 * caller set them; a missing extra is sent as 0. The server's text is shown whatever the outcome,
 * and the screen closes only when ret is 0.
 */
package com.dorrano.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrano.forum.R;
import com.dorrano.forum.api.ForumApi;
import com.dorrano.forum.entity.SimpleReplyEntity;
import com.dorrano.forum.net.RequestCallback;
import com.dorrano.forum.util.StringUtil;
import com.squareup.okhttp.Request;

/**
 * Sends a report, with a reason, on what the extras name: user_id, belong_type, belong_id and type.
 */
public class ReportActivity extends Activity implements View.OnClickListener {

    private EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        reasonEdit = findViewById(R.id.et_reason);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String reason = reasonEdit.getText().toString();
        // A blank reason stops here with a prompt, so no request goes out.
        if (StringUtil.isEmpty(reason)) {
            Toast.makeText(this, "请填写举报理由", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getIntent();
        // The token comes from the user held in MyApplication, so this screen needs a logged-in
        // user; ShareMenusTest shows the menu opening it only after login.
        new ForumApi<SimpleReplyEntity>().report(intent.getIntExtra("user_id", 0), intent.getIntExtra("belong_type", 0),
                intent.getIntExtra("belong_id", 0), intent.getIntExtra("type", 0), reason, new RequestCallback<SimpleReplyEntity>() {
            @Override
            public void onError(Request request, Exception error) {
                super.onError(request, error);
                Toast.makeText(ReportActivity.this, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // The toast comes before the ret check, so a refusal and a success both show the
                // server's text.
                Toast.makeText(ReportActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                if (response.getRet() == 0) {
                    finish();
                }
            }
        });
    }
}
