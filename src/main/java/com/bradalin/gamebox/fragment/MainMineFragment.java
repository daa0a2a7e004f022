/*
 * Shows the account header and four menu rows of the "mine" page. The stored token is read from
 * SpUtils when the view is built and again on every resume. With a token, the header is filled
 * from a user-info request; without one, it shows the login prompt and the default avatar. The
 * token field is shared with onClick, so a header tap opens login or profile editing according to
 * the value read last. The other rows open feedback or download history, or only show a toast.
 */
package com.bradalin.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.DownHistoryActivity;
import com.bradalin.gamebox.activity.EditProfileActivity;
import com.bradalin.gamebox.activity.FeedbackActivity;
import com.bradalin.gamebox.activity.LoginTwoActivity;
import com.bradalin.gamebox.bean.UserInfoBean;
import com.bradalin.gamebox.tool.MyApplication;
import com.bradalin.gamebox.tool.RoundImageView;
import com.bradalin.gamebox.tool.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MainMineFragment extends Fragment implements View.OnClickListener {
    private LinearLayout mLlLogin;
    private TextView mTvUsername;
    private RoundImageView mRoundImage;
    private LinearLayout mLlTab1;
    private LinearLayout mLlTab2;
    private LinearLayout mLlTab3;
    private LinearLayout mLlTab4;
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_main_mine, null);
        mLlLogin = inflate.findViewById(R.id.ll_login);
        mTvUsername = inflate.findViewById(R.id.tv_username);
        mRoundImage = inflate.findViewById(R.id.round_image);
        mLlTab1 = inflate.findViewById(R.id.ll_tab1);
        mLlTab2 = inflate.findViewById(R.id.ll_tab2);
        mLlTab3 = inflate.findViewById(R.id.ll_tab3);
        mLlTab4 = inflate.findViewById(R.id.ll_tab4);

        mLlLogin.setOnClickListener(this);
        mLlTab1.setOnClickListener(this);
        mLlTab2.setOnClickListener(this);
        mLlTab3.setOnClickListener(this);
        mLlTab4.setOnClickListener(this);

        // Read here so that clicks have a value even before the first onResume. The log shows only
        // whether a token exists, never its value.
        token = SpUtils.getString("token", "");
        Log.e("查看本地存储的Token", "呢哼" + (TextUtils.isEmpty(token) ? "" : "***"));
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a token saved or cleared while another screen was in
        // front is picked up on return.
        token = SpUtils.getString("token", "");
        Log.e("查看本地存储的Token", "呢哼" + (TextUtils.isEmpty(token) ? "" : "***"));
        if (!TextUtils.isEmpty(token)) {
            initHeader(token);
        } else {
            mTvUsername.setText("点击登录");
            mRoundImage.setImageResource(R.drawable.ic_avatar);
        }
    }

    /**
     * Posts the token to the user-info endpoint; the header changes only when the reply arrives.
     */
    private void initHeader(String token) {
        OkHttpUtils.post().url(NetAddress.USERINFO_URL)
                .addHeader("token", token)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("用户信息", "用户信息" + call + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("用户信息", "用户信息" + response);
                Gson gson = new Gson();
                UserInfoBean userInfoBean = gson.fromJson(response, UserInfoBean.class);
                int code = userInfoBean.getCode();
                UserInfoBean.DataBean data = userInfoBean.getData();
                // The prompt is set first, so any code other than 200 leaves the header reading as
                // logged out. Only 200 replaces it with the username and loads the avatar URL with
                // Glide.
                mTvUsername.setText("点击登录");
                if (code == 200) {
                    mTvUsername.setText(data.getUsername());
                    Glide.with(getActivity()).load(data.getAvatar()).into(mRoundImage);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login:
                // Depends on the token from the last onResume or onCreateView, not on a fresh
                // read. Empty opens login with request code 1; otherwise the profile editor opens.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginTwoActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(new Intent(getContext(), EditProfileActivity.class));
                }
                break;
            case R.id.ll_tab1:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.ll_tab2:
                startActivity(new Intent(getContext(), DownHistoryActivity.class));
                break;
            case R.id.ll_tab3:
                // Rows 3 and 4 open nothing and only show a short toast through the application
                // context.
                Toast.makeText(MyApplication.context, "该功能正紧急开发中...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_tab4:
                Toast.makeText(MyApplication.context, "该功能正加速开发中...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; the header is refreshed by onResume, which runs again when the login
        // screen closes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
