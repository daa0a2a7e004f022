/*
 * Lists games under the root of the third top-level catalog entry, ten per page with sort 5, and
 * adds pages on load-more. Creating the view sets up the footer and list and fetches the catalog
 * menu; its reply stores rootID and requests the page in num. Load-more then advances num and asks
 * for the next page. rootID, num and the accumulated pageInfo are shared by all callbacks, and
 * tapping a row opens TestActivity for that game.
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
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ApplyDownLoadFragment extends Fragment implements OnLoadMoreListener {
    private RecyclerView mRcvDownRankingList;
    /**
     * Null until the menu reply arrives; onLoadMore fetches the menu again while it is null.
     */
    private String rootID;
    private SearchAdapter searchAdapter;
    /**
     * Rows of every page loaded so far, handed whole to the adapter after each response.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Last page requested; raised on load-more and rolled back to page - 1 when a request fails.
     */
    private int num = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_download,null);
        mRcvDownRankingList = view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvDownRanking();
        return view;
    }

    /**
     * Pull-to-refresh is off, and load-more calls onLoadMore. The footer creator is a static
     * default shared by every SmartRefreshLayout.
     */
    private void initSmartRefresh() {
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The footer is built on the application context, not on the context passed in.
                BallPulseFooter footer = new BallPulseFooter(MyApplication.context);
                return footer;
            }
        });
    }

    /**
     * The menu request starts first. The adapter is set up after it, with a row tap that opens
     * TestActivity with the game ID and image.
     */
    private void initRcvDownRanking() {
        getMenu();
        searchAdapter = new SearchAdapter(getContext());
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getContext());
        layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvDownRankingList.setLayoutManager(layoutManager4);
        mRcvDownRankingList.setAdapter(searchAdapter);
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

    /**
     * Each reply, whatever its code, overwrites rootID and requests page num, which is still 1
     * while rootID was null.
     */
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
                        // The third top-level entry (index 2) supplies the root, so the reply
                        // needs at least three entries.
                        ClassifyMenuBean.DataBeanX.DataBean dataBean = data.get(2);
                        rootID = dataBean.getRootID();
                        Log.e("下载榜获取ID", "名字" + rootID);
                        getInfoRanking(num, rootID);
                    }
                });
    }

    /**
     * Asks for one page under rootID with catalogid and search empty, ten rows and sort 5, then
     * appends the rows and passes the whole list to the adapter.
     */
    private void getInfoRanking(int page, String rootID) {
        OkHttpUtils
                .post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", page + "")
                .addParams("pagesize", "10")
                .addParams("rootid", rootID)
                .addParams("catalogid", "")
                .addParams("search", "")
                .addParams("sort", "5")
                .build()
                .execute(new StringCallback() {
                    // Example: num reached 4 and page 4 fails, so num returns to 3 and the next
                    // load-more requests page 4 again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The next load-more asks for this page again.
                        num = page - 1;
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("下载榜", "第四个" + response);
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

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page advances before the request, and the response appends asynchronously after this
        // notify. The footer closes after 500 ms regardless. Without the root the catalog is
        // fetched again, which loads page 1.
        if (rootID == null) {
            getMenu();
        } else {
            num = num+1;
            getInfoRanking(num, rootID);
        }
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);
    }
}
