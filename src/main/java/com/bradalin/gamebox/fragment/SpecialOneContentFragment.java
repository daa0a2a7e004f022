/*
 * Shows the items of one topic in a 3-column grid, 15 per page, and appends further pages on
 * load-more. The topic comes from one of three places: the first catalog entry fetched at view
 * creation when none is set yet, the sibling menu fragment's dataTransmission callback, or
 * setData. Each of these sets mId and calls getRcvContent, and the last two also reset num and
 * clear pageInfo first. Each response appends to pageInfo and hands that list to the adapter, and
 * the pagecount from the latest response bounds onLoadMore. onCreateView expects the menu fragment
 * to be attached already under fl_special_one_menu in the same fragment manager.
 */
package com.bradalin.gamebox.fragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.adapter.SpecialContentAdapter;
import com.bradalin.gamebox.bean.SpecialBean;
import com.bradalin.gamebox.bean.SpecialContentBean;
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
 * 专题 内容界面
 */
public class SpecialOneContentFragment extends Fragment implements OnLoadMoreListener {
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Every loaded item of the current topic, in page order. It is cleared on a topic change and
     * handed whole to the adapter after each page.
     */
    private List<SpecialContentBean.DataBeanX.DataBean> pageInfo;
    private SpecialContentAdapter specialContentAdapter;
   private  RecyclerView mContentRcv;
   /**
    * Last requested page, counting from 1. onLoadMore raises it before checking pagecount, and a
    * failed request lowers it back by one.
    */
   private int num=1;
   /**
    * Total pages from the latest response. It stays 0 until a response arrives, so a load-more
    * before that reports no more data.
    */
   private int  pagecount;
   /**
    * Topic now shown, null until a topic is chosen. getRcvContent drops responses whose id differs
    * from it, and the catalog default applies only while it is null.
    */
   private String mId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appoitment, null);
         mContentRcv = (RecyclerView) view.findViewById(R.id.rcv_new_product_list);
         mSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        // Created before the init calls below, because the responses they lead to append to it.
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvContent();
        // getFragmentManager() gives the manager this fragment was added to. The menu must already
        // be attached there under this container id for the lookup to find it.
        SpecialOneMenuFragment specialOneMenuFragment = (SpecialOneMenuFragment) getFragmentManager().findFragmentById(R.id.fl_special_one_menu);
        specialOneMenuFragment.setOnDataTransmissionListener(new SpecialOneMenuFragment.OnDataTransmissionListener() {
            @Override
            public void dataTransmission(String id) {
                Log.e("携带的ID",id);
             // Reset the page and drop the old topic's items, and getRcvContent drops the old topic's
             // late pages, so pages from two topics never mix in one list.
             num=1;
             pageInfo.clear();

               mId = id;
                getRcvContent(id,num);
                Log.e("查看分类的ID","分类ID"+id);
            }
        });
        return view;
    }

    /**
     * Pull-down refresh is off and only load-more is on, with this fragment as its listener.
     */
    private void initSmartRefresh() {
        // 禁止下拉刷新
        mSmartRefresh.setEnableRefresh(false);


        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        // Called on the class, not on mSmartRefresh, so it sets the default footer for
        // SmartRefreshLayout in general.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为 BallPulseFooter
                return new BallPulseFooter(MyApplication.context);
            }
        });

    }

    /**
     * Public entry with the same reset as the menu callback: page 1, an empty list and the new
     * mId, then the request.
     */
    public  void setData(String id){

        num=1;
        pageInfo.clear();
        mId = id;
        getRcvContent(id,num);
        Log.e("查看分类的ID","分类ID"+id);
    }

    private void initRcvContent() {
        // Starts the catalog request whose response picks a default topic if the menu has not
        // supplied one yet.
        getInfoSpecialTitle();
        specialContentAdapter = new SpecialContentAdapter(getContext());
        // Three columns, with rows stacked vertically.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentRcv.setLayoutManager(linearLayoutManager);
        mContentRcv.setAdapter(specialContentAdapter);
        specialContentAdapter.setOnItemClickListener(new SpecialContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id,String image) {
                // Opens TestActivity with the tapped item's id under "ID" and its image under
                // "image".
                Intent intent = new Intent();
                intent.setClass(getContext(), TestActivity.class);
                intent.putExtra("ID",id);
                intent.putExtra("image",image);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the same request as the menu's list (parentid 2), used here only to choose the first
     * topic.
     */
    private void getInfoSpecialTitle() {
        OkHttpUtils.post()
                .url(NetAddress.APPSPECIAL_URL)
                .addHeader("sign", "YOUR_SIGN")
                .addParams("parentid", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("下载专题", "下载专题" + response);
                        SpecialBean specialBean = new Gson().fromJson(response, SpecialBean.class);

                        // A topic picked from the menu meanwhile stays.
                        if (specialBean.getCode() == 200 && mId == null) {
                            List<SpecialBean.DataBeanX.DataBean> data = specialBean.getData().getData();
                        // Example: catalog entries with ids A and B make the grid start on A's
                        // items, and a later menu tap on B resets the list and reloads.
                        mId=data.get(0).getId();
                            Log.e("查看分类的ID","第一个"+mId);
                            getRcvContent(mId,num);

                        }

                    }
                });
    }
//专题 内容列表

    private void getRcvContent(String id,int page) {
        // Requests page `page` of topic id, 15 items per page. id is captured so the response can
        // be checked against mId when it arrives.
        OkHttpUtils.post()
                .url(NetAddress.GET_SPLIST_URL)
                .addHeader("sign", "YOUR_SIGN")
                .addParams("spid",id)
                .addParams("pagesize","15")
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The next load-more asks for this page again.
                        num = page - 1;
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("专题下面的数据", "专题" + response);
                        // A late page of a topic no longer shown is dropped.
                        if (!TextUtils.equals(id, mId)) {
                            return;
                        }
                        SpecialContentBean specialContentBean = new Gson().fromJson(response, SpecialContentBean.class);

                        SpecialContentBean.DataBeanX data = specialContentBean.getData();
                        // Overwritten by every accepted response, so the load-more bound follows
                        // the latest page.
                        pagecount = data.getPagecount();
                        Log.e("查看页面","页面"+pagecount);
                        Log.e("","");
                        List<SpecialContentBean.DataBeanX.DataBean> data1 = data.getData();
                        // Pages are appended in arrival order, so after pages 1 and 2 the list
                        // holds up to 30 items.
                        pageInfo.addAll(data1);
                        if (pageInfo != null && pageInfo.size() > 0) {
                            // The adapter gets the same list object each time, and the notify
                            // below redraws it.
                            specialContentAdapter.setData(pageInfo);
                        }
                        specialContentAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with pagecount 3 and num 3, num becomes 4, which exceeds 3, so the toast shows.
        // num stays 4, so every later load-more also reports no more until a topic change resets
        // it.
        num=num+1;
        if (num>pagecount){
            Toast.makeText(MyApplication.context,"没有更多数据",Toast.LENGTH_SHORT).show();
            refreshLayout.finishLoadMore();
            return;
        }
        if (num<=pagecount) {
            // Requests the next page of the current topic. finishLoadMore(500) closes the footer
            // after 500 ms without waiting for the response.
            getRcvContent(mId,num);
            specialContentAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore(500);
        }
    }
}
