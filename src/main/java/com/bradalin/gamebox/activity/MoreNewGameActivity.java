/*
 * Shows the newest games ten at a time, adding the next page each time the user pulls up at the
 * bottom. num holds the last page requested and pageInfo holds all items loaded so far. onCreate
 * loads page 1, and onLoadMore bumps num and requests the next page, whose items are appended.
 * Pull-down refresh is off, so nothing resets num or pageInfo. Tapping a game opens TestActivity
 * with its id and image.
 */
package com.bradalin.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.adapter.SearchAdapter;
import com.bradalin.gamebox.bean.SearchBean;
import com.bradalin.gamebox.tool.MyApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 更多新游：按更新时间排的最新游戏，上拉加载下一页。
 */
public class MoreNewGameActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener {
    private ImageView mIvFinish;
    private RecyclerView mRcvMoreNewGame;
    private SmartRefreshLayout mSmartRefresh;
    private SearchAdapter searchAdapter;
    /**
     * Accumulates every page received, in arrival order; the adapter is given this same list each
     * time.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * 1-based page number of the latest request.
     */
    private int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more_new_game);
        mIvFinish = findViewById(R.id.iv_finish);
        mRcvMoreNewGame = findViewById(R.id.rcv_more_new_game);
        mSmartRefresh = findViewById(R.id.smart_refresh);
        mIvFinish.setOnClickListener(this);
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvNewGame();
        getNewGame(num);
    }

    private void initSmartRefresh() {
        // Only pull-up loading is used on this screen.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        // This is a static default on SmartRefreshLayout, so it is shared process-wide rather than
        // set on this layout alone. Footers are built with MyApplication.context instead of the
        // context passed in.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(MyApplication.context);
            }
        });
    }

    private void initRcvNewGame() {
        searchAdapter = new SearchAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvMoreNewGame.setLayoutManager(linearLayoutManager);
        mRcvMoreNewGame.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String ids, String image) {
                Intent intent = new Intent();
                intent.setClass(MoreNewGameActivity.this, TestActivity.class);
                // The game id and image travel as the "ID" and "image" extras.
                intent.putExtra("ID", ids);
                intent.putExtra("image", image);
                startActivity(intent);
            }
        });
    }

    private void getNewGame(int pages) {
        // For example, after two load-mores num is 3, so the request carries page=3 and
        // pagesize=10. catalogid and search are sent empty, and sort is sent as "2".
        OkHttpUtils.post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", pages + "")
                .addParams("pagesize", "10")
                .addParams("catalogid", "")
                .addParams("search", "")
                .addParams("sort", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("更多新游", "新游" + call + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("更多新游", "新游" + response);
                        SearchBean searchBean = new Gson().fromJson(response, SearchBean.class);
                        List<SearchBean.DataBeanX.DataBean> data = searchBean.getData().getData();
                        // 每页追加在已显示的后面
                        pageInfo.addAll(data);
                        // An empty first page leaves the adapter untouched. On later pages the
                        // list is already non-empty, so setData runs even if nothing new came.
                        if (pageInfo.size() > 0) {
                            searchAdapter.setData(pageInfo);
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
        }
    }

    //上拉加载
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // num is raised before the request is sent, and onError does not lower it.
        num += 1;
        getNewGame(num);
        // The footer is closed after 500 ms, whether or not the response has arrived yet.
        refreshLayout.finishLoadMore(500);
    }
}
