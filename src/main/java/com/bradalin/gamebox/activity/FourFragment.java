/*
 * Lists games related to the one shown by the host TestActivity. It fetches that game's detail,
 * splits its comma-separated keys into tags and requests one page of the game list per tag,
 * leaving out the game itself. Results from all tags and pages pile up in pageInfo, are cut to one
 * row per game ID and handed to the adapter. Each load-more raises the page number and repeats the
 * whole round. onAttach must run before onCreateView because the host's titles value drives every
 * request, and tapping a row opens TestActivity for that game.
 */
package com.bradalin.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.adapter.CommonAdapter;
import com.bradalin.gamebox.bean.SearchBean;
import com.bradalin.gamebox.bean.SearchDeatilBean;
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
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class FourFragment extends Fragment implements OnLoadMoreListener {
    private SmartRefreshLayout mSmartRefresh;
    private CommonAdapter searchAdapter;
    private RecyclerView mRcvSimilarContent;
    private String titles;
    /**
     * Accumulates rows across every tag and page; removeDuplicate rewrites this same list in
     * place, so it is also the list the adapter receives.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    private List tags;
    /**
     * Page number shared by every tag request; it starts at 1, only grows in onLoadMore and is
     * never reset.
     */
    private int num = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the root of fragment_four aren't
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_four, null);
        pageInfo = new ArrayList<>();
        mRcvSimilarContent = view.findViewById(R.id.rcv_similar_content);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        initSmartRefresh();
        initRcvDownRanking();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any other activity;
        // titles is the game identifier sent as ID and noid.
        TestActivity activity= (TestActivity) context;
        titles=activity.getTitles();

    }

    /**
     * 加载更多
     *
     */
    private void initSmartRefresh() {
        // Pull-down refresh is off, so the only gesture is load-more, handled by onLoadMore.
        mSmartRefresh.setEnableRefresh(false);//是否启用下拉刷新功能
        mSmartRefresh.setEnableLoadMore(true);//是否启用上拉加载功能
        mSmartRefresh.setOnLoadMoreListener(this);
        // Static call: it sets the footer creator on the SmartRefreshLayout class rather than this
        // instance, and builds the footer from the application context instead of the one passed
        // in.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //设置Footer样式
                return new BallPulseFooter(MyApplication.context);
            }
        });
    }

    /**
     * 初始化标签
     *
     */
    private void initUI() {
        OkHttpUtils.post().url(NetAddress.GAME_DETAIL_URL)
                .addHeader("sign", "YOUR_SIGN")
                .addParams("ID",titles)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson=new Gson();
                SearchDeatilBean searchDeatilBean= gson.fromJson(response, SearchDeatilBean.class);
                // Splitting on commas and trimming turns "action, puzzle" into the tags [action,
                // puzzle].
                String keys = searchDeatilBean.getKeys();
                String[] split = keys.split(",");
                // Rebuilt on every response, so tags from an earlier round are not kept.
                tags = new ArrayList();
                for (int i = 0; i < split.length; i++) {
                    tags.add(split[i].trim());
                }
                Log.e("查看标签集合","查看标签"+tags);
                // One list request per tag for the current page num; with pagesize 10, two tags
                // can add up to 20 rows before duplicates are removed.
                for (int i = 0; i < tags.size(); i++) {
                    initSearch(tags.get(i).toString(), num);
                }
            }
        });
    }

    /**
     * 查看更多-标签
     *
     */
    private void initRcvDownRanking() {
        // Without a title no request is made and the list stays empty. Any reordering must keep
        // searchAdapter assigned before a list response is handled, since the callback in
        // initSearch calls setData on it.
        if (!TextUtils.isEmpty(titles)) {
            initUI();
        }
        searchAdapter = new CommonAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //默认是VERTICAL 竖向
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvSimilarContent.setLayoutManager(linearLayoutManager);
        mRcvSimilarContent.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String str,String str1) {
                Intent intent=new Intent();
                intent.setClass(getContext(), TestActivity.class);
                intent.putExtra("ID",str);
                intent.putExtra("image",str1);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询标签数据
     * @param search 标签
     * @param num 页码
     */
    private void initSearch(String search, final int num) {
        // noid carries this game's identifier; keytype and sort are sent as fixed values and
        // catalogid as an empty string.
        OkHttpUtils.post().url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN")
                .addParams("page", num + "")
                .addParams("noid", titles)
                .addParams("pagesize", "10")
                .addParams("catalogid", "")
                .addParams("keytype", "1")
                .addParams("search", search + "")
                .addParams("sort", "50")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("搜索结果", "搜索2" + response);
                Gson gson = new Gson();
                SearchBean searchBean = gson.fromJson(response, SearchBean.class);
                SearchBean.DataBeanX dataX = searchBean.getData();
                List<SearchBean.DataBeanX.DataBean> dataInfo = dataX.getData();
                // Each response appends rather than replaces, so rows from earlier pages and other
                // tags remain. Example: tag A returns IDs 5 and 7 and tag B returns 7 and 9, so
                // pageInfo becomes [5, 7, 7, 9] and removeDuplicate turns it into [5, 7, 9].
                pageInfo.addAll(dataInfo);
                List list = removeDuplicate(pageInfo);//去重
                // An empty result leaves the adapter's current data untouched.
                if (list != null && list.size() > 0) {
                    searchAdapter.setData(list, titles);
                }

            }
        });
    }

    /**
     * 再次扩大加载数据
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // initUI fetches the detail and tags again each time, then queries the new page for every
        // tag.
        num++;
        initUI();
        // Runs before the new responses arrive, so it only redraws rows already held; new rows
        // reach the adapter through setData in initSearch.
        searchAdapter.notifyDataSetChanged();
        // Ends the footer animation after 500 ms, whatever the requests do.
        refreshLayout.finishLoadMore(500);
    }

    /**
     * 去除重复数据
     *
     */
    public static List removeDuplicate(List<SearchBean.DataBeanX.DataBean> list) {
        // the beans have no equals(): keep the first row of each ID
        LinkedHashMap<String, SearchBean.DataBeanX.DataBean> byId = new LinkedHashMap<>();
        // LinkedHashMap keeps first-seen order, so the row kept for each ID holds its earliest
        // position; rows with a null ID share one key.
        for (SearchBean.DataBeanX.DataBean bean : list) {
            byId.putIfAbsent(bean.getID(), bean);
        }
        // The caller's list is cleared and refilled, so the argument itself is modified and
        // returned rather than a copy.
        list.clear();
        list.addAll(byId.values());
        return list;

    }

}
