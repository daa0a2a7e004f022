/*
 * Lists games under the root of the third top-level catalog entry, ten per page with sort 2, with
 * both pull-to-refresh and load-more. Creating the view sets up the header, footer and list and
 * fetches the catalog menu, whose reply stores rootID and requests the page in num. Load-more
 * advances num for the next page, while refresh clears the rows, resets num to 1 and reloads. A
 * page response is dropped when its page is past num, which keeps pages requested before a refresh
 * out of the new list. Tapping a row opens TestActivity for that game.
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

import androidx.annotation.NonNull;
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

public class ApplyNewsFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    private RecyclerView mRcvNewGameList;
    /**
     * Null until the menu reply arrives; load-more and refresh fetch the menu again while it is
     * null.
     */
    private String rootID;
    private SearchAdapter searchAdapter;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Rows of every page since the last refresh, given whole to the adapter after each response.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Last page requested. Refresh sets it to 1, load-more raises it, a failure rolls it back to
     * page - 1, and responses compare their page against it.
     */
    private int num = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_update, null);
        mRcvNewGameList = view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvNewGame();
        return view;
    }


    /**
     * Enables both gestures on this fragment. The header and footer creators are static defaults
     * shared by every SmartRefreshLayout, and each is built on the application context.
     */
    private void initSmartRefresh() {
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        mSmartRefresh.setOnRefreshListener(this);

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {

                ClassicsHeader classicsHeader = new ClassicsHeader(MyApplication.context);
                return classicsHeader;
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                BallPulseFooter footer = new BallPulseFooter(MyApplication.context);
                return footer;
            }
        });
    }

    /**
     * Starts the menu request, then sets up the adapter and a row tap that opens TestActivity with
     * the game ID and image.
     */
    private void initRcvNewGame() {
        getMenu();
        searchAdapter = new SearchAdapter(getContext());
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext());
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvNewGameList.setLayoutManager(layoutManager3);
        mRcvNewGameList.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id, String image) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TestActivity.class);
                intent.putExtra("ID",id);
                intent.putExtra("image",image);
                startActivity(intent);
            }
        });
    }

    private void getMenu() {
        OkHttpUtils
                .post()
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
                        ClassifyMenuBean classifyMenu = new Gson().fromJson(response, ClassifyMenuBean.class);
                        ClassifyMenuBean.DataBeanX dataBeanX = classifyMenu.getData();
                        List<ClassifyMenuBean.DataBeanX.DataBean> data = dataBeanX.getData();
                        // The first entry is only read for its name in the log.
                        ClassifyMenuBean.DataBeanX.DataBean dataBean = data.get(0);
                        Log.e("下载榜获取ID", "名字" + dataBean.getCatalogName());

                        ClassifyMenuBean.DataBeanX.DataBean dataBean3 = data.get(2);
                        // The third top-level entry (index 2) supplies the root, so the reply
                        // needs at least three entries.
                        rootID = dataBean3.getRootID();

                        // When rootID was null, num is still 1, so this loads page 1.
                        getInfoNewGame(num, rootID);
                    }
                });
    }

    /**
     * Asks for one page under rootID with catalogid and search empty, ten rows and sort 2, then
     * appends the rows and passes the whole list to the adapter.
     */
    private void getInfoNewGame(int page, String rootID) {
        OkHttpUtils
                .post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", page + "")
                .addParams("pagesize", "10")
                .addParams("rootid", rootID)
                .addParams("catalogid", "")
                .addParams("search", "")
                .addParams("sort", "2")
                .build()
                .execute(new StringCallback() {
                    // Example: after a refresh num is 1; if page 1 fails, num becomes 0 and the
                    // next load-more requests page 1.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The next load-more asks for this page again.
                        num = page - 1;
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("第四个", "第四个" + response);
                        // A page asked for before a refresh is dropped.
                        if (page > num) {
                            return;
                        }
                        SearchBean searchBean = new Gson().fromJson(response, SearchBean.class);
                        SearchBean.DataBeanX dataBeanX = searchBean.getData();
                        List<SearchBean.DataBeanX.DataBean> data = dataBeanX.getData();
                        pageInfo.addAll(data);
                        // pageInfo is never null here; an empty result skips setData.
                        if (pageInfo != null && pageInfo.size() > 0) {
                            searchAdapter.setData(pageInfo);
                        }
                    }
                });
    }

    /**
     * The page advances before the request. The notify below runs before the response appends, and
     * the footer closes after 500 ms regardless.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (rootID == null) {
            // Without the root the catalog is fetched again, which loads page 1.
            getMenu();
        } else {
            num = num + 1;
            getInfoNewGame(num, rootID);
        }
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);
    }

    /**
     * Clears the rows and restarts at page 1. The notify shows an empty list until page 1 arrives,
     * and the header closes after 500 ms regardless.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageInfo.clear();
        num = 1;
        if (rootID == null) {
            getMenu();
        } else {
            getInfoNewGame(num, rootID);
        }
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(500);
    }
}
