/*
 * Checks both fields locally, then posts them through ForumApi. The reply arrives on the main
 * thread. When ret is 0 the whole reply is stored in MyApplication as the user and the screen
 * closes; any other ret shows the server's text.
 */
package com.dorrano.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrano.forum.MyApplication;
import com.dorrano.forum.R;
import com.dorrano.forum.api.ForumApi;
import com.dorrano.forum.entity.UserEntity;
import com.dorrano.forum.net.RequestCallback;
import com.dorrano.forum.util.StringUtil;
import com.squareup.okhttp.Request;

/**
 * Logs a user in with the forum server and keeps the user in MyApplication.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameEdit = findViewById(R.id.et_username);
        passwordEdit = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // An empty username or password sends nothing and only shows a prompt, so the server never
        // sees a blank field.
        if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        new ForumApi<UserEntity>().login(username, password, new RequestCallback<UserEntity>() {
            @Override
            public void onError(Request request, Exception error) {
                super.onError(request, error);
                Toast.makeText(LoginActivity.this, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(UserEntity response) {
                super.onResponse(response);
                // The reply itself becomes the user, so its token is what later collect and report
                // calls send.
                if (response.getRet() == 0) {
                    MyApplication.getInstance().setUserEntity(response);
                    // The screen finishes only on success, so a failed login leaves the fields
                    // filled for another try.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
