/*
 * Shows a game's comments in a vertical list. onAttach takes the game id from the host activity,
 * onCreateView sets up the list and its adapter, and then one request is posted whose response
 * fills the adapter.
 */
package com.bradalin.gamebox.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.adapter.CommentAdapter;
import com.bradalin.gamebox.bean.CommentBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 详情页“评论”：该游戏的全部评论。
 */
public class CommentFragment extends Fragment {
    private RecyclerView mRcvComment;
    private CommentAdapter commentAdapter;
    private String titles;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TestActivity or this cast throws. Reading the id here makes it
        // available before onCreateView sends the request.
        titles = ((TestActivity) context).getTitles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        mRcvComment = view.findViewById(R.id.rcv_comment);
        // The adapter is attached before the request starts, so the response callback always has
        // an adapter to fill.
        commentAdapter = new CommentAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvComment.setLayoutManager(linearLayoutManager);
        mRcvComment.setAdapter(commentAdapter);
        initComment();
        return view;
    }

    /**
     * 与 TestActivity 统计评论数时的参数相同：不分页，取全部评论
     */
    private void initComment() {
        OkHttpUtils.post()
                .url(NetAddress.COMMENT_LIST_URL)
                .addHeader("sign", "YOUR_SIGN")
                .addParams("resourceid", titles)
                .addParams("pagesize", "")
                .addParams("page", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("游戏评论", "评论" + call + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("游戏评论", "评论" + response);
                        CommentBean commentBean = new Gson().fromJson(response, CommentBean.class);
                        // The comments sit two levels down: the response's data object holds
                        // another data field, which is the list handed to the adapter.
                        commentAdapter.setData(commentBean.getData().getData());
                    }
                });
    }
}
