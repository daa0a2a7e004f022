/*
 * Builds the left-hand classify menu. onCreateView sets up the list and adapter, then starts an
 * asynchronous post to the catalog endpoint. When that request answers, the sub-classes of the
 * catalog at index 1 fill the menu. A tap moves the highlight to the tapped row and passes its
 * catalogID on, if a listener is set.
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
import com.bradalin.gamebox.tool.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Left-hand list of the sub-classes of the second catalog (index 1). It reports the catalogID of
 * the clicked item to the one registered listener.
 */
public class OneMenuFragment extends Fragment {

    private RecyclerView mMenuRcv;
    private ClassifyMenuAdapter classifyMenuAdapter;
    private OnDataTransmissionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the top-level layout_ attributes in the layout are not applied at
        // inflate time.
        View view = inflater.inflate(R.layout.fragment_menu, null);
        mMenuRcv = view.findViewById(R.id.menu_rcv);
        // The adapter must exist before getMenu runs, because the response callback writes to it.
        initMenuRcv();
        getMenu();
        return view;
    }

    private void initMenuRcv() {
        classifyMenuAdapter = new ClassifyMenuAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(classifyMenuAdapter);
        classifyMenuAdapter.setOnItemClickListener(new ClassifyMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String catalogID) {
                // Moves the highlight first, then forwards the id. With a null listener the tap
                // only moves the highlight.
                classifyMenuAdapter.changeSelected(position);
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
        OkHttpUtils.post().url(NetAddress.CATALOG_URL).addHeader("sign", "YOUR_SIGN_KEY").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("游戏类别", "类别" + call + e + i);
                // Load failures show the shared load_failed string as a short toast.
                Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.e("游戏类别", "类别" + response);
                ClassifyMenuBean menuBean = new Gson().fromJson(response, ClassifyMenuBean.class);
                List<ClassifyMenuBean.DataBeanX.DataBean> data = menuBean.getData().getData();
                // Index 1 is the second top-level catalog, so the response must hold at least two
                // catalogs. Its sub-classes become the menu rows.
                List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClass = data.get(1).getSubClass();
                // A null or empty sub-class list leaves the menu as it was.
                if (subClass != null && subClass.size() > 0) {
                    classifyMenuAdapter.setData(subClass);
                }
            }
        });
    }

    public interface OnDataTransmissionListener {
        //携带的数据是ID值
        void dataTransmission(String catalogID);
    }

    /**
     * Holds one listener at a time. A new call replaces the previous listener, and null stops
     * forwarding.
     */
    public void setOnDataTransmissionListener(OnDataTransmissionListener listener) {
        mListener = listener;
    }
}
