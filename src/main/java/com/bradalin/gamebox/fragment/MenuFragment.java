/*
 * Shows a vertical list of special-topic menu entries fetched with parentid 1, and reports the id
 * of a tapped entry to one listener. The fetch starts from onCreateView, and its reply fills the
 * adapter. Each tap first moves the selection in the adapter and then calls the listener set
 * through setOnDataTransmissionListener, if there is one.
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

public class MenuFragment extends Fragment {
    private RecyclerView mMenuRcv;
    private ClassifyMenuFragment.OnDataTransmissionListener mListener;
    private SpecialMenuAdapter specialMenuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_menu, null);
        mMenuRcv = (RecyclerView) inflate.findViewById(R.id.menu_rcv);
        initRcvSpecialMenu();
        return inflate;
    }

    private void initRcvSpecialMenu() {
        // The request starts before the adapter is created. Its reply comes back later through a
        // callback, which uses specialMenuAdapter once this method has assigned it.
        getInfoSpecialTitle();
        specialMenuAdapter = new SpecialMenuAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(specialMenuAdapter);
        specialMenuAdapter.setOnItemClickListener(new SpecialMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                // The selection changes even when no listener is set; the listener gets the entry
                // id, not the position.
                specialMenuAdapter.changeSelected(position);
                if (mListener != null) {
                    mListener.dataTransmission(id);
                }
            }
        });
    }

    private void getInfoSpecialTitle() {
        // The parentid parameter is fixed to 1, so the same menu is listed each time.
        OkHttpUtils
                .post()
                .url(NetAddress.APPSPECIAL_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("parentid", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed load only shows a toast; the list keeps whatever it held.
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("下载专题", "下载专题" + response);
                        Gson gson = new Gson();
                        SpecialBean specialBean = gson.fromJson(response, SpecialBean.class);
                        SpecialBean.DataBeanX data = specialBean.getData();
                        List<SpecialBean.DataBeanX.DataBean> data1 = data.getData();
                        // A null or empty list leaves the adapter as it was, so an earlier menu
                        // stays on screen.
                        if (data1 != null && data1.size() > 0) {
                            specialMenuAdapter.setData(data1);
                        }
                    }
                });
    }

    /**
     * Holds one listener; a second call replaces the first.
     */
    public void setOnDataTransmissionListener(ClassifyMenuFragment.OnDataTransmissionListener onDataTransmissionListener) {
        this.mListener = onDataTransmissionListener;
    }

    public interface OnDataTransmissionListener {
        void dataTransmission(String id);
    }
}
