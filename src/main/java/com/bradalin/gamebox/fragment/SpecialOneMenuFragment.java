/*
 * Lists the topics under parentid 2 in a vertical list and reports which one is tapped.
 * onCreateView builds the adapter and starts the catalog request, whose response fills the adapter
 * only when the code is 200 and the list is non-empty. A tap first marks its position as selected
 * in the adapter. It then passes the item's id to the single listener set through
 * setOnDataTransmissionListener, which SpecialOneContentFragment uses to reload its grid.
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
import com.bradalin.gamebox.adapter.SpecialMenuAdapter;
import com.bradalin.gamebox.bean.SpecialBean;
import com.bradalin.gamebox.tool.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 专题 一级 菜单
 */

public class SpecialOneMenuFragment extends Fragment{
    private RecyclerView mMenuRcv;
    private SpecialMenuAdapter specialMenuAdapter;
    /**
     * The only listener kept. It is null until set, and while it is null a tap only moves the
     * selection.
     */
    private OnDataTransmissionListener mListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, null);
        mMenuRcv = (RecyclerView) view.findViewById(R.id.menu_rcv);
        initRcvSpecialMenu();
        return view;
    }

    private void initRcvSpecialMenu() {
        // The request is sent before the adapter is built, and its response reaches the adapter
        // through the specialMenuAdapter field.
        getInfoSpecialTitle();
        specialMenuAdapter = new SpecialMenuAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(specialMenuAdapter);
        specialMenuAdapter.setOnItemClickListener(new SpecialMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                // The selection is updated before the listener runs, so the highlight moves even
                // when nobody listens.
                specialMenuAdapter.changeSelected(position);
                //内容 Fragment 改变
                if (mListener!=null){
                  mListener.dataTransmission(id);
                  }

            }
        });
    }
    //专题 一级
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

                        // Any other code, or a null or empty list, leaves the menu as it was.
                        // onError shows a load-failed toast instead.
                        if (specialBean.getCode() == 200) {
                            List<SpecialBean.DataBeanX.DataBean> data = specialBean.getData().getData();

                            if (data != null && data.size() > 0) {
                                specialMenuAdapter.setData(data);
                            }

                        }

                    }
                });
    }

    //定义接口
    public interface OnDataTransmissionListener{
        /**
         * Receives the id of the tapped topic.
         */
        public  void dataTransmission(String id);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void  setOnDataTransmissionListener(OnDataTransmissionListener listener){
        mListener = listener;
    }
}
