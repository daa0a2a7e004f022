/*
 * Shows a vertical menu of game sub-categories and passes the chosen one on. onCreateView builds
 * the list, which starts the catalog request and attaches an empty adapter. When the response
 * arrives, the sub-classes of the third catalog entry fill the adapter. A tap marks the row
 * selected and, if a listener has been registered, hands it that row's string.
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

public class ApplyClassifyMenuFragment extends Fragment {
    private RecyclerView mMenuRcv;
    private ClassifyMenuAdapter classifyMenuAdapter;
    private OnDataTransmissionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the layout's root element are ignored, since
        // there is no parent to build them for.
        View view = inflater.inflate(R.layout.fragment_menu, null);
        mMenuRcv = view.findViewById(R.id.menu_rcv);
        initMenuRcv();
        return view;
    }



    //菜单
    private void initMenuRcv() {

        // The request starts before the adapter exists. The response callback reads
        // classifyMenuAdapter only when it runs, so the field must be assigned by then.
        getMenu();
        classifyMenuAdapter = new ClassifyMenuAdapter(getActivity());
        LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(classifyMenuAdapter);

        classifyMenuAdapter.setOnItemClickListener(new ClassifyMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int v, String data) {
                // v is the tapped position. The highlight moves even when no listener is set, so
                // the menu still reacts before anyone registers.
                classifyMenuAdapter.changeSelected(v);
                if (mListener != null) {
                    mListener.dataTransmission(data);
                }
            }
        });

    }


    private void getMenu() {
        //获取菜单
        OkHttpUtils.post()
                .url(NetAddress.CATALOG_URL)
                .addHeader("sign", "YOUR_SIGN")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("游戏类别", "类别" + call + e + id);
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("游戏类别", "类别" + response);
                        Gson gson = new Gson();
                        ClassifyMenuBean bean = gson.fromJson(response, ClassifyMenuBean.class);
                        // Only a code of 200 is handled; any other code is dropped without a
                        // toast.
                        if (bean.getCode() == 200) {

                            // Uses index 2 only, the third catalog entry, so the list needs at
                            // least three entries; that entry's sub-classes become the menu.
                            List<ClassifyMenuBean.DataBeanX.DataBean> data = bean.getData().getData();
                            Log.e("游戏类别2", "名字" + data.get(2).getCatalogName());
                            List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> ListData = data.get(2).getSubClass();
                            // Logs the first two names and the first ID only when there are at
                            // least two sub-classes.
                            if (ListData != null && ListData.size() > 1) {
                                String name0 = ListData.get(0).getCatalogName();
                                String name1 = ListData.get(1).getCatalogName();
                                Log.e("游戏类别2", "名字" + name0);
                                Log.e("游戏类别2", "名字" + name1);
                                Log.e("携带的ID", name0 + "接口TWO" + ListData.get(0).getCatalogID());
                            }


                            // A null or empty list leaves the adapter as it was, which is empty on
                            // first load.
                            if (ListData != null && ListData.size() > 0) {

                                classifyMenuAdapter.setData(ListData);

                            }


                        }
                    }
                });
    }

    //传值输出数据
    public interface OnDataTransmissionListener {
        void dataTransmission(String id);
    }


    /**
     * This is the only way to receive selections. A tap before it is called still changes the
     * highlight, but its data is not passed on.
     */
    public void setOnDataTransmissionListener(OnDataTransmissionListener listener) {
        this.mListener = listener;
    }

}
