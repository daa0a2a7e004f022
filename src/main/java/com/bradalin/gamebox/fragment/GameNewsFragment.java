/*
 * Fetches the catalog list and keeps the roots of its first two entries. It then requests game
 * list pages for both roots together and appends each page to pageInfo for the SearchAdapter.
 * rootID, rootID1 and num are shared by the callbacks, pull-to-refresh and load-more. Refresh
 * clears the list and resets num. Load-more raises num. Each list callback compares the page it
 * asked for against num, so late replies do not mix into a refreshed list.
 */
package com.bradalin.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.adapter.SearchAdapter;
import com.bradalin.gamebox.bean.ClassifyMenuBean;
import com.bradalin.gamebox.bean.SearchBean;
import com.bradalin.gamebox.tool.MyApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Game list drawn from the first two catalog roots, with pull-to-refresh and load-more. Failed
 * requests show a toast, and there is no empty or error view.
 */
public class GameNewsFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    private RecyclerView mRcvNewGameList;
    private SmartRefreshLayout mSmartRefresh;
    private SearchAdapter searchAdapter;
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Stays null until the catalog response arrives. Load-more and refresh test it to choose
     * between fetching the catalog and fetching a page.
     */
    private String rootID;
    /**
     * Highest page requested so far.
     */
    private int num = 1;
    private String rootID1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appoitment, null);
        mRcvNewGameList = (RecyclerView) view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);

        // Created before initRcvNewGame, because the list callback and onRefresh both use it.
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvNewGame();
        return view;
    }

    private void initSmartRefresh() {
        // Both gestures are on: pull to refresh and pull up to load more.
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        mSmartRefresh.setOnRefreshListener(this);
        //设置默认的头布局
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(MyApplication.context);
            }
        });

        //设置默认的脚布局
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(MyApplication.context);
            }
        });
    }

    private void initRcvNewGame() {
        // Starts the catalog request; the first page arrives later, through the searchAdapter
        // built below.
        getMenu();

        searchAdapter = new SearchAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvNewGameList.setLayoutManager(linearLayoutManager);
        mRcvNewGameList.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String ids, String image) {
                //传递数据
                Intent intent = new Intent();
                intent.setClass(getContext(), TestActivity.class);
                intent.putExtra("ID", ids);
                intent.putExtra("image", image);
                startActivity(intent);
            }
        });

    }

    private void getMenu() {
        OkHttpUtils.post()
                .url(NetAddress.CATALOG_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("下载榜获取ID", "类别" + response);
                        // The response must list at least two catalogs, because get(1) throws
                        // otherwise.
                        ClassifyMenuBean classifyMenuBean = new Gson().fromJson(response, ClassifyMenuBean.class);
                        List<ClassifyMenuBean.DataBeanX.DataBean> data = classifyMenuBean.getData().getData();
                        Log.e("下载榜获取ID", "名字" + data.get(0).getCatalogName());
                        rootID = data.get(0).getRootID();
                        rootID1 = data.get(1).getRootID();
                        Log.e("下载榜获取ID", "名字" + rootID);
                        // Requests page num, which is 1 on first load and after a refresh.
                        getInfoNewGame(num, rootID, rootID1);
                    }
                });
    }

    private void getInfoNewGame(int pages, String ids, String id1) {
        // Both roots go into one comma-joined rootid; for example, roots 3 and 7 give "3,7". The
        // request asks for 10 rows per page with an empty catalogid and search and a fixed sort
        // code.
        OkHttpUtils.post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", pages + "")
                .addParams("pagesize", "10")
                .addParams("rootid", ids + "," + id1)
                .addParams("catalogid", "")
                .addParams("search", "")
                .addParams("sort", "2")
                .build()
                .execute(new StringCallback() {
                    // pages is captured by each request, so the handler knows which page it asked
                    // for; for example, page 3 failing sets num to 2.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The next load-more asks for this page again.
                        num = pages - 1;
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("第四个", "第四个" + response);
                        // A page asked for before a refresh is dropped.
                        if (pages > num) {
                            return;
                        }
                        // A reply for page 4 that arrives after a refresh has reset num to 1 is
                        // dropped above and never gets here.
                        SearchBean searchBean = new Gson().fromJson(response, SearchBean.class);
                        List<SearchBean.DataBeanX.DataBean> data = searchBean.getData().getData();

                        pageInfo.addAll(data);

                        // An empty result changes nothing on screen; the previous rows, if any,
                        // stay.
                        if (pageInfo != null && pageInfo.size() > 0) {
                            searchAdapter.setData(pageInfo);
                        }
                    }
                });
    }

    //上拉加载
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (rootID == null) {
            // Without the roots the catalog is fetched again, which loads page 1.
            getMenu();
        } else {
            num += 1;
            getInfoNewGame(num, rootID, rootID1);
        }
        // The request is asynchronous, so this redraws only the current rows, and the footer
        // closes after 500 ms whatever the outcome.
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The list is cleared and num reset before the request, so any older page reply in flight
        // fails the pages > num test.
        pageInfo.clear();
        num = 1;
        if (rootID == null) {
            getMenu();
        } else {
            getInfoNewGame(num, rootID, rootID1);
        }
        // Redraws right away; the fresh page arrives through setData in the callback.
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(500);
    }
}
