/*
 * Collects a username and password, rejects empty input locally, and posts the pair to the login
 * endpoint. On a response with code 200, the token is stored for other screens and the activity
 * finishes with RESULT_OK. Any other code shows the server's message and leaves the form open.
 * Closing with the back icon sets no result, so the caller gets RESULT_CANCELED.
 */
package com.bradalin.gamebox.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.LoginBean;
import com.bradalin.gamebox.tool.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录：成功后保存 token 并返回 RESULT_OK。
 */
public class LoginTwoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvFinish;
    private EditText mEtUsername;
    private EditText mEtPassword;
    private TextView mTvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_two);
        mIvFinish = findViewById(R.id.iv_finish);
        mEtUsername = findViewById(R.id.et_username);
        mEtPassword = findViewById(R.id.et_password);
        mTvLogin = findViewById(R.id.tv_login);
        mIvFinish.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_login:
                // Only the username is trimmed. The password is sent exactly as typed, so leading
                // or trailing spaces stay part of it.
                String username = mEtUsername.getText().toString().trim();
                String password = mEtPassword.getText().toString();
                // An all-space username trims to empty and is rejected here without a network
                // call.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(username, password);
                break;
        }
    }

    private void login(String username, String password) {
        OkHttpUtils.post()
                .url(NetAddress.LOGIN_URL)
                .addHeader("sign", "YOUR_SIGN")
                .addParams("username", username)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("用户登录", "登录" + call + e);
                        // This toast covers transport failures; a server reply with an error code
                        // is handled by the else branch below, which shows the server's message.
                        Toast.makeText(LoginTwoActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                        if (loginBean.getCode() == 200) {
                            SpUtils.putString("token", loginBean.getData().getToken());
                            Toast.makeText(LoginTwoActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // setResult must come before finish so the caller sees RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(LoginTwoActivity.this, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
