/*
 * Shows the category menu and reports a picked catalog to one listener. onCreateView builds the
 * list, which also sends a classify request, and then fetches the catalog list, whose first
 * category's subclasses become the menu rows. A row tap marks that row selected in the adapter and
 * passes its catalog ID to the listener set through setOnDataTransmissionListener. With no
 * listener set, the tap only changes the selection.
 */
package com.bradalin.gamebox.fragment;

import android.os.Bundle;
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
import com.bradalin.gamebox.adapter.ClassifyMenuAdapter;
import com.bradalin.gamebox.bean.ClassifyMenuBean;
import com.bradalin.gamebox.bean.GameClassifyBean;
import com.bradalin.gamebox.tool.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ClassifyMenuFragment extends Fragment {

    private RecyclerView mMenuRcv;
    private ClassifyMenuAdapter classifyMenuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu, null);
        mMenuRcv = view.findViewById(R.id.menu_rcv);
        // initMenuRcv runs first, so classifyMenuAdapter exists before getMenu's response fills
        // it.
        initMenuRcv();
        getMenu();


        return view;
    }

    private void initMenuRcv() {

        // Sends the classify request for page 1 with limit 15; its onError is empty, so a failure
        // shows no message.
        getClassifyMenu();
        classifyMenuAdapter = new ClassifyMenuAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(classifyMenuAdapter);
        classifyMenuAdapter.setOnItemClickListener(new ClassifyMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String catalogID) {
                classifyMenuAdapter.changeSelected(position);
                //将信息传到Fragment
                if (mListener != null) {
                    mListener.dataTransmission(catalogID);
                }
            }
        });
    }

    /**
     * 获取游戏类别
     */
    private void getMenu() {
        // Same request as ClassifyContentFragment.getMenu. That fragment defaults to subclass 0 of
        // the first category, which is the first row set here.
        OkHttpUtils.post().url(NetAddress.CATALOG_URL).addHeader("sign", "YOUR_SIGN_KEY").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("游戏类别","类别"+call+e+i);
                Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.e("游戏类别","类别"+response);
                Gson gson=new Gson();
                ClassifyMenuBean menuBean = gson.fromJson(response, ClassifyMenuBean.class);
                // The response must have at least one category, since data.get(0) on an empty list
                // throws.
                List<ClassifyMenuBean.DataBeanX.DataBean> data = menuBean.getData().getData();
                Log.e("游戏类别","名字"+data.get(0).getCatalogName());
                //得到子类的名称，也就是左侧菜单的名称
                List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClass = data.get(0).getSubClass();
                // The first two subclasses are only logged, and only when there are two.
                if (subClass != null && subClass.size() > 1) {
                    String catalogName = subClass.get(0).getCatalogName();
                    String catalogName1 = subClass.get(1).getCatalogName();
                    Log.e("游戏类别","名字"+catalogName);
                    Log.e("游戏类别","名字"+catalogName1);
                    Log.e("携带的ID",catalogName+"接口ONE"+subClass.get(0).getCatalogID());
                }
                // A null or empty subclass list leaves the adapter unchanged.
                if (subClass != null && subClass.size() > 0) {
                    // Only the first category's subclasses are shown; any other categories in data
                    // are not used.
                    classifyMenuAdapter.setData(subClass);
                }
            }
        });
    }

    /**
     * 获取游戏分类
     */
    private void getClassifyMenu() {
        OkHttpUtils.post().url(NetAddress.INDEX_GAME_CLASSIFY_URL).addHeader("sign", "YOUR_SIGN_KEY").addParams("page", "1").addParams("limit", "15").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                GameClassifyBean gameClassifyBean = gson.fromJson(response, GameClassifyBean.class);
                List<GameClassifyBean.DataBeanX.DataBean> data = gameClassifyBean.getData().getData();
            }
        });
    }
    //1、定义接口
    public interface OnDataTransmissionListener {
        //实际上携带的数据是ID值
        void dataTransmission(String catalogID);
    }

    /**
     * Only one listener is kept, and each setOnDataTransmissionListener call replaces the previous
     * one. It is null until a listener, such as ClassifyContentFragment's, is set.
     */
    private OnDataTransmissionListener mListener;

    //2、定义方法传递接口
    public void setOnDataTransmissionListener(OnDataTransmissionListener listener) {
        mListener = listener;
    }


}
