/*
 * Shows paged search results for the keyword passed in the "search" extra, which also becomes the
 * screen title. getSearch posts the page number, a page size of 10 and the keyword to the game
 * list endpoint. It appends each page it gets to pageInfo and hands that list to SearchAdapter.
 * Pull-to-refresh is off and only load-more is on: each pull raises num and fetches the next page.
 * Tapping a row opens TestActivity with that game's ID and image.
 */
package com.bradalin.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
 * 搜索结果：按 "search" 传来的关键字查游戏（服务端匹配名称或标签），上拉加载下一页。
 */
public class SearchThreeActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener {
    private ImageView mIvFinish;
    private TextView mTvTitle;
    private RecyclerView mRcvSearch;
    private SmartRefreshLayout mSmartRefresh;
    private SearchAdapter searchAdapter;
    /**
     * Holds every page received so far, in arrival order. It only grows, and the adapter is given
     * this same list each time.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    private String search;
    /**
     * Page number of the latest request, starting at 1. onLoadMore raises it before each new
     * fetch.
     */
    private int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_three);
        mIvFinish = findViewById(R.id.iv_finish);
        mTvTitle = findViewById(R.id.tv_title);
        mRcvSearch = findViewById(R.id.rcv_search);
        mSmartRefresh = findViewById(R.id.smart_refresh);
        mIvFinish.setOnClickListener(this);
        // Must be set before getSearch runs, because every request sends this value as the search
        // param.
        search = getIntent().getStringExtra("search");
        mTvTitle.setText(search);
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvSearch();
        getSearch(num);
    }

    private void initSmartRefresh() {
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        // This static setter sets the default footer for SmartRefreshLayout as a whole, not just
        // this screen's layout. The ball-pulse footer is built from the application context, not
        // from the creator's context parameter.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(MyApplication.context);
            }
        });
    }

    private void initRcvSearch() {
        searchAdapter = new SearchAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvSearch.setLayoutManager(linearLayoutManager);
        mRcvSearch.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String ids, String image) {
                Intent intent = new Intent();
                // TestActivity gets the row's ID and image under the keys "ID" and "image".
                intent.setClass(SearchThreeActivity.this, TestActivity.class);
                intent.putExtra("ID", ids);
                intent.putExtra("image", image);
                startActivity(intent);
            }
        });
    }

    /**
     * 不带 keytype：服务端用 search 同时匹配游戏名称和标签
     */
    private void getSearch(final int pages) {
        // The page goes out as text, so 2 becomes "2". The pagesize, catalogid and sort params are
        // the same on every call.
        OkHttpUtils.post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN")
                .addParams("page", pages + "")
                .addParams("pagesize", "10")
                .addParams("catalogid", "")
                .addParams("search", search)
                .addParams("sort", "5")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged. Nothing is shown to the user and the list
                        // stays as it was.
                        Log.e("搜索结果", "搜索" + call + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("搜索结果", "搜索" + response);
                        SearchBean searchBean = new Gson().fromJson(response, SearchBean.class);
                        List<SearchBean.DataBeanX.DataBean> data = searchBean.getData().getData();
                        // The rows are appended before the size check. So the toast shows only
                        // while no page has returned any rows, and an empty later page keeps the
                        // existing list on screen.
                        pageInfo.addAll(data);
                        if (pageInfo.size() > 0) {
                            // The adapter gets the whole accumulated list, so it redraws every
                            // page, not only the new one.
                            searchAdapter.setData(pageInfo);
                        } else {
                            Toast.makeText(SearchThreeActivity.this, "没有找到相关内容", Toast.LENGTH_SHORT).show();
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
        // onCreate fetches page 1, so the first pull asks for page 2 and the next for page 3.
        num += 1;
        getSearch(num);
        // Closes the footer after 500 ms without waiting for the request to finish.
        refreshLayout.finishLoadMore(500);
    }
}
