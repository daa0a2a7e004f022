/*
 * Shows a paged game list sorted by downloads inside a StateLayout with pull-up loading. Loading
 * happens in two steps: getMenu fetches the category list and takes the root IDs of its first two
 * entries, and only then calls getInfoRanking for page num. Each page response is appended to
 * pageInfo, and the whole accumulated list is handed to the adapter, so pages build up in one
 * list. onLoadMore advances num and requests the next page with the stored root IDs; reload resets
 * num and the list before starting again from the menu request.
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

/**
 * 游戏下载Fragment
 */
public class GameDownFragment extends Fragment implements OnLoadMoreListener {
  private RecyclerView mRcvDownRankingList;
  /**
   * Current page, starting at 1; it is incremented before each load-more request and reset to 1 on
   * reload.
   */
  private int num = 1;
  //适配器
  private SearchAdapter searchAdapter;
  /**
   * All items loaded so far across pages; the adapter always receives this whole list. For
   * example, two pages of 10 give 20 rows.
   */
  private List<SearchBean.DataBeanX.DataBean> pageInfo;
  private SmartRefreshLayout mSmartRefresh;
  /**
   * Root IDs of the first two categories from getMenu, kept so that load-more can reuse them
   * without requesting the menu again.
   */
  private String rootID;
  private String rootID1;
  //加载状态布局
  private StateLayout stateLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(MyApplication.context);
    root.setOrientation(LinearLayout.VERTICAL);
    //添加StateLayout布局
    stateLayout = new StateLayout(MyApplication.context);
    root.addView(stateLayout);
    //绑定成功视图
    View successView = getsuccessView();
    stateLayout.bindSuccessView(successView);
    stateLayout.showLoadingView();
    //重新加载
    stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
      @Override
      public void onReload() {
        // Resetting the page and the list first keeps the reloaded first page from being appended
        // after stale items.
        num = 1;
        pageInfo.clear();
        initRcvDownRanking();//重新调用请求便可
      }
    });
    return root;
  }

  public View getsuccessView() {
    View view = View.inflate(MyApplication.context, R.layout.fragment_appoitment, null);
    mRcvDownRankingList = view.findViewById(R.id.rcv_new_product_list);//下载排行列表
    mSmartRefresh = view.findViewById(R.id.smart_refresh);
    pageInfo = new ArrayList<>();
    initSmartRefresh();
    //获取ID，再抛出去
    initRcvDownRanking();
    return view;
  }

  //SmartRefresh
  private void initSmartRefresh() {
    // Pull-down refresh is off; only pull-up load-more is enabled, and onLoadMore handles it.
    mSmartRefresh.setEnableRefresh(false);
    mSmartRefresh.setEnableLoadMore(true);
    mSmartRefresh.setOnLoadMoreListener(this);
    // This is a static setter, so the footer creator becomes the default for SmartRefreshLayout
    // across the app, not just for this layout.
    SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
      @Override
      public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return new BallPulseFooter(MyApplication.context);
      }
    });
  }

  //下载排行
  private void initRcvDownRanking() {
    // Starts the menu-then-list request chain; the adapter set up below is already in place when
    // the asynchronous callback fills it.
    getMenu();
    // A new adapter is created on every call, including reload, and it is given the complete
    // pageInfo when data arrives.
    searchAdapter = new SearchAdapter(getContext());
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRcvDownRankingList.setLayoutManager(linearLayoutManager);
    mRcvDownRankingList.setAdapter(searchAdapter);
    searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
      @Override
      public void onItemClick(int pos, String id, String image) {
        Intent intent = new Intent();
        intent.setClass(getContext(), TestActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("image", image);
        startActivity(intent);
      }
    });
  }

  //获取Menu
  private void getMenu() {
    OkHttpUtils.post()
      .url(NetAddress.CATALOG_URL)
      .addHeader("sign", "YOUR_SIGN_KEY")
      .build()
      .execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
          stateLayout.showErrorView();
        }

        @Override
        public void onResponse(String response, int id) {
          Log.e("下载榜获取ID", "类别" + response);
          Gson gson = new Gson();
          ClassifyMenuBean menuData = gson.fromJson(response, ClassifyMenuBean.class);
          List<ClassifyMenuBean.DataBeanX.DataBean> data = menuData.getData().getData();
          // Reads indices 0 and 1, so the menu response needs at least two categories for the list
          // request to be made.
          Log.e("下载榜获取ID", "名字" + data.get(0).getCatalogName());
          rootID = data.get(0).getRootID();
          rootID1 = data.get(1).getRootID();
          Log.e("下载榜获取ID", "名字" + rootID);
          // num is 1 here on the first load and after a reload.
          getInfoRanking(num, rootID, rootID1);
        }
      });
  }

  private void getInfoRanking(int page, String id, String id1) {
    OkHttpUtils.post()
      .url(NetAddress.GAME_LIST_URL)
      .addHeader("sign", "YOUR_SIGN_KEY")
      .addParams("page", page + "")//请求第几页
      .addParams("pagesize", "10")
      .addParams("rootid", id + "," + id1)//两个分类ID以逗号拼接
      .addParams("catalogid", "")//默认
      .addParams("search", "")//搜索
      .addParams("sort", "5")//下载排行sort=5
      .build()
      .execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
          stateLayout.showErrorView();
        }

        @Override
        public void onResponse(String response, int id) {
          //加载成功
          Log.e("下载榜", "第四个" + response);
          SearchBean searchBean = new Gson().fromJson(response, SearchBean.class);
          List<SearchBean.DataBeanX.DataBean> data = searchBean.getData().getData();
          // Appends rather than replaces, which is how load-more pages accumulate.
          pageInfo.addAll(data);
          // The empty view appears only when nothing has been loaded at all; an empty later page
          // keeps the rows already shown.
          if (pageInfo != null && pageInfo.size() > 0) {
            stateLayout.showSuccessView();
            searchAdapter.setData(pageInfo);
          } else {
            stateLayout.showEmptyView();
          }
        }
      });
  }

  //上拉加载
  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // num += 1 yields the incremented value, so from page 1 this requests page 2 and leaves num at
    // 2.
    getInfoRanking(num += 1, rootID, rootID1);
    searchAdapter.notifyDataSetChanged();
    // Ends the footer animation after 500 ms, whether or not the page request has finished.
    refreshLayout.finishLoadMore(500);
  }
}
