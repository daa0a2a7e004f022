/*
 * Shows a game's introduction text. onAttach takes the game id from the host activity, and
 * onCreateView inflates the view and posts a detail request; the returned content is shown after
 * HTML entities are decoded.
 */
package com.bradalin.gamebox.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.SearchDeatilBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.apache.commons.lang3.StringEscapeUtils;

import okhttp3.Call;

/**
 * 详情页“简介”：显示游戏的介绍内容。
 */
public class IntroFragment extends Fragment {
    private TextView mTvIntro;
    private String titles;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TestActivity or the cast throws. Reading the id here makes it
        // available before onCreateView.
        titles = ((TestActivity) context).getTitles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        mTvIntro = view.findViewById(R.id.tv_intro);
        initIntro();
        return view;
    }

    private void initIntro() {
        // The detail endpoint takes the game id under the ID parameter, unlike the comment list,
        // which uses resourceid.
        OkHttpUtils.post()
                .url(NetAddress.GAME_DETAIL_URL)
                .addHeader("sign", "YOUR_SIGN")
                .addParams("ID", titles)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("游戏简介", "简介" + call + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("游戏简介", "简介" + response);
                        SearchDeatilBean searchDeatilBean = new Gson().fromJson(response, SearchDeatilBean.class);
                        // 内容带 HTML 实体，例如 "&amp;" 显示为 "&"
                        mTvIntro.setText(StringEscapeUtils.unescapeHtml3(searchDeatilBean.getContent()));
                    }
                });
    }
}
