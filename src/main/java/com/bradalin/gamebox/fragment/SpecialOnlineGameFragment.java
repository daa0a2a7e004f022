/*
 * Requests the catalog, then chains a second request from inside its response, because the list
 * request needs the catalog's rootID. The second response fills the grid. Failures of either
 * request are ignored, and the grid stays as it was. Tapping an item opens TestActivity with that
 * item's id and image. Only one list is requested, and no load-more listener is attached to
 * mSmartRefresh.
 */
package com.bradalin.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.adapter.SpecialContentAdapter;
import com.bradalin.gamebox.bean.ClassifyMenuBean;
import com.bradalin.gamebox.bean.SpecialContentBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 专题
 */
public class SpecialOnlineGameFragment extends Fragment {

    /**
     * Topic page for online games. It loads the catalog, takes the first entry's rootID, and
     * requests that root's list, whose rows fill a 3-column grid.
     */
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRcvSpecialOnlineGame;
    private SpecialContentAdapter specialContentAdapter;
    /**
     * rootID of the first catalog entry, kept after getMenu. A null or empty value skips the list
     * request.
     */
    private String rootID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_online_game, null);
        mSmartRefresh= (SmartRefreshLayout)view.findViewById(R.id.smart_refresh);
        mRcvSpecialOnlineGame = (RecyclerView)view.findViewById(R.id.rcv_special_online_game);
        // The adapter and layout exist before getMenu below starts the requests that fill them.
        specialContentAdapter = new SpecialContentAdapter(getContext());
        mRcvSpecialOnlineGame.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRcvSpecialOnlineGame.setAdapter(specialContentAdapter);
        specialContentAdapter.setOnItemClickListener(new SpecialContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id, String image) {
                // Same extras as the topic content grid: the item's id under "ID" and its image
                // under "image".
                Intent intent = new Intent();
                intent.setClass(getContext(), TestActivity.class);
                intent.putExtra("ID", id);
                intent.putExtra("image", image);
                startActivity(intent);
            }
        });
        getMenu();
        return view;
    }

    private  void getRcvContent(String rootId){
        // Sends rootid with pagesize 15 and an empty page value, so no page number is given. The
        // returned list is passed to setData in one go.
        OkHttpUtils.post()
                .url(NetAddress.ZTLIST_URL)
                .addHeader("sign", "YOUR_SIGN")
                .addParams("rootid",rootId)
                .addParams("pagesize","15")
                .addParams("page","")
                .build()
                .execute(new StringCallback() {
                    // Empty handler: on a failure nothing is shown and the grid keeps its current
                    // content.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("查看专题数据返回", "新专题" + response);
                        SpecialContentBean bean = new Gson().fromJson(response, SpecialContentBean.class);
                        specialContentAdapter.setData(bean.getData().getData());
                    }
                });
    }

    private void getMenu() {
        // The catalog request carries only the sign header and no parameters.
        OkHttpUtils.post()
                .url(NetAddress.CATALOG_URL)
                .addHeader("sign", "YOUR_SIGN")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("专题网游数据", "专题网游" + response);
                        ClassifyMenuBean classifyMenuBean = new Gson().fromJson(response, ClassifyMenuBean.class);
                        ClassifyMenuBean.DataBeanX dataBeanX = classifyMenuBean.getData();
                        List<ClassifyMenuBean.DataBeanX.DataBean> data = dataBeanX.getData();
                        // Only the first entry is used; the other entries are parsed and not read.
                        ClassifyMenuBean.DataBeanX.DataBean dataBean = data.get(0);
                       rootID = dataBean.getRootID();
                        Log.e("专题网游数据", "专题网游" + rootID);
                        //根据第一个 rootID 查询数据
                        if (!TextUtils.isEmpty(rootID) && rootID != null){
                            getRcvContent(rootID);
                        }
                    }
                });
    }

}
