/*
 * Shows a paged list of games related to the game named by the host TestActivity's titles, wrapped
 * in a StateLayout that switches between loading, success, empty and error views. onAttach reads
 * titles before onCreateView runs. getSuccessView then calls initRcvDownRanking, which starts a
 * detail request. Its callback stores catalogID and requests a list page, whose callback appends
 * the rows to pageInfo and hands the whole list to the adapter. Load-more and reload reuse
 * catalogID, num and pageInfo, so these fields carry state between the two requests.
 */
package com.bradalin.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.adapter.CommonAdapter;
import com.bradalin.gamebox.bean.SearchBean;
import com.bradalin.gamebox.bean.SearchDeatilBean;
import com.bradalin.gamebox.tool.MyApplication;
import com.bradalin.gamebox.tool.StateLayout;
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

public class GameDownTwoFragment extends Fragment implements OnLoadMoreListener {
    private RecyclerView mRcvDownRankingList;
    private SmartRefreshLayout mSmartRefresh;
    private CommonAdapter searchAdapter;
    private String rootID;
    /**
     * Set by the detail response; each list request sends it as catalogid.
     */
    private String catalogID;
    private StateLayout stateLayout;
    /**
     * Page number of the next list request: 1 at first, raised by load-more and set back to 1 by
     * reload.
     */
    private int num = 1;
    /**
     * Rows from every page loaded so far, in arrival order; the adapter always receives this whole
     * list.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when the first request is
     * built.
     */
    private String titles;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The StateLayout sits inside a plain vertical LinearLayout, and that wrapper is what the
        // fragment returns as its view.
        LinearLayout ll = new LinearLayout(MyApplication.context);
        ll.setOrientation(LinearLayout.VERTICAL);
        stateLayout = new StateLayout(MyApplication.context);
        ll.addView(stateLayout);
        View successView = getSuccessView();//拿到成功的View
        // The loading view is shown until the first list response picks the success or empty view.
        stateLayout.bindSuccessView(successView);
        stateLayout.showLoadingView();
        //设置重新加载监听
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // A reload runs the whole chain again, detail lookup first and then page 1, on a
                // new adapter and an emptied list.
                num = 1;
                pageInfo.clear();
                initRcvDownRanking();
            }
        });

        return ll;
    }


    public View getSuccessView() {
        View view = View.inflate(MyApplication.context, R.layout.fragment_appoitment, null);
        mRcvDownRankingList = (RecyclerView) view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        // Must exist before the first response appends to it and before a reload clears it.
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvDownRanking();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        titles = ((TestActivity) context).getTitles();
    }

    private void initSmartRefresh() {
        // Only load-more is enabled; a fresh start comes from the error view's reload.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        //设置默认的脚布局
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(MyApplication.context);
            }
        });
    }

    private void initRcvDownRanking() {
        // Only starts the detail request. The rows arrive later in a callback that uses the
        // searchAdapter built below.
        initUI(titles);

        // A new adapter is made on each call, so a reload also replaces the old adapter.
        searchAdapter = new CommonAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvDownRankingList.setLayoutManager(linearLayoutManager);
        mRcvDownRankingList.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new CommonAdapter.ItemClickListener() {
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

    private void initUI(String ids) {
        // titles is sent as the ID of the detail lookup; a failure shows the error view, whose
        // reload starts this chain again.
        OkHttpUtils.post()
                .url(NetAddress.GAME_DETAIL_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("ID", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stateLayout.showErrorView();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("查看返回数据", "查看" + response);
                        SearchDeatilBean searchDeatilBean = new Gson().fromJson(response, SearchDeatilBean.class);
                        rootID = searchDeatilBean.getRootID();
                        catalogID = searchDeatilBean.getCatalogID();
                        // num is 1 here on first load and after a reload.
                        getInfoRanking(num, rootID, catalogID);
                    }
                });
    }

    private void getInfoRanking(int pages, String rootIDs, String catalogIDs) {
        // Asks for 10 rows of page pages in catalogIDs. titles is sent as noid, with an empty
        // search and a fixed sort code.
        OkHttpUtils.post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", pages + "")
                .addParams("pagesize", "10")
                .addParams("noid", titles)
                .addParams("catalogid", catalogIDs)
                .addParams("search", "")
                .addParams("sort", "6")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stateLayout.showErrorView();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("下载榜", "第四个" + response);
                        SearchBean searchBean = new Gson().fromJson(response, SearchBean.class);
                        List<SearchBean.DataBeanX.DataBean> data = searchBean.getData().getData();
                        // Rows accumulate: after pages 1 and 2, pageInfo holds up to 20 rows.
                        pageInfo.addAll(data);

                        // The test is on the accumulated list, so an empty later page keeps the
                        // success view. Only zero rows in total gives the empty view.
                        if (pageInfo != null && pageInfo.size() > 0) {
                            stateLayout.showSuccessView();
                            searchAdapter.setData(pageInfo, titles);
                        } else {
                            stateLayout.showEmptyView();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // If this request fails, num stays raised and the error view is shown.
        num += 1;
        getInfoRanking(num, rootID, catalogID);
        // The request is asynchronous, so this only redraws the rows already present; the new page
        // appears through setData in the callback.
        searchAdapter.notifyDataSetChanged();
        // Closes the footer after 500 ms, whatever the request's outcome.
        refreshLayout.finishLoadMore(500);
    }
}
