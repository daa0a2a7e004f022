/*
 * Shows the signed-in user's name and avatar, fetched from the user info endpoint with the stored
 * token, and offers logout. onCreate wires the two clickable views and starts the request. The
 * response fills the views only on code 200. Logout clears the stored token and closes the screen.
 */
package com.bradalin.gamebox.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.UserInfoBean;
import com.bradalin.gamebox.tool.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 个人资料：显示用户名和头像，可退出登录。
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvFinish;
    private ImageView mIvAvatar;
    private TextView mTvUsername;
    private LinearLayout mLlExitLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_profile);
        mIvFinish = findViewById(R.id.iv_finish);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvUsername = findViewById(R.id.tv_username);
        mLlExitLogin = findViewById(R.id.ll_exit_login);
        mIvFinish.setOnClickListener(this);
        mLlExitLogin.setOnClickListener(this);
        // An absent token is read as an empty string and still sent, so the request goes out
        // whether or not the user has logged in.
        initUserInfo(SpUtils.getString("token", ""));
    }

    private void initUserInfo(String token) {
        OkHttpUtils.post()
                .url(NetAddress.USERINFO_URL)
                .addHeader("token", token)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("个人资料", "用户信息" + call + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("个人资料", "用户信息" + response);
                        UserInfoBean userInfoBean = new Gson().fromJson(response, UserInfoBean.class);
                        // Any other code leaves the name and avatar views as laid out, and nothing
                        // is shown to the user.
                        if (userInfoBean.getCode() == 200) {
                            UserInfoBean.DataBean data = userInfoBean.getData();
                            mTvUsername.setText(data.getUsername());
                            // Glide is bound to this activity, and circleCropTransform crops the
                            // image to a circle before it is set on the avatar view.
                            Glide.with(EditProfileActivity.this)
                                    .load(data.getAvatar())
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(mIvAvatar);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.ll_exit_login:
                // Logout stores an empty token rather than removing the key. That equals the
                // default this screen reads with, so a reopened profile sends an empty token.
                SpUtils.putString("token", "");
                Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
