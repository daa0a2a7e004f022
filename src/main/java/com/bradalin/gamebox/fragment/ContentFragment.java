/*
 * Shows a three-column grid of games for one special, paged 15 at a time with load-more. When the
 * view is created it fetches the specials with parentid 1 and, if none was picked yet, loads the
 * first special's first page. A pick from the MenuFragment at fl_menu, or a call to setData,
 * resets to page 1 for the new ID. mId, num, pagecount and pageInfo are shared: requests go out
 * for mId, responses for any other ID are dropped, and each accepted page is appended to pageInfo
 * and sets pagecount, which bounds load-more. Tapping a cell opens TestActivity with the item's ID
 * and image.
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

/*
 *
 * 预约版本对应的列表
 */
public class ContentFragment extends Fragment implements OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefresh;

    private RecyclerView mContentRcv;

    private SpecialContentAdapter specialContentAdapter;
    /**
     * Last page asked for; after load-more pulls past the end it can exceed pagecount.
     */
    private int num = 1;
    /**
     * Total pages for mId from the latest accepted response. It is 0 until then, which makes
     * onLoadMore report no more data.
     */
    private int pagecount;

    /**
     * ID of the special whose rows are shown. It stays null until the specials response or a pick
     * sets it.
     */
    private String mId;
    private List<SpecialContentBean.DataBeanX.DataBean> pageInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //预约版本对应的内容
        View view = inflater.inflate(R.layout.fragment_appoitment, null);
        mContentRcv = view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        // Created before the specials request starts, since its response chain appends to this
        // list.
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvContent();

        // Looked up in the manager that holds this fragment, where FindGameFragment commits
        // MenuFragment to fl_menu first. A null result would make the next call throw.
        MenuFragment menuFragment = (MenuFragment) getFragmentManager().findFragmentById(R.id.fl_menu);
        menuFragment.setOnDataTransmissionListener(new ClassifyMenuFragment.OnDataTransmissionListener() {
            @Override
            public void dataTransmission(String id) {
                Log.e("携带的ID", id);
                // Resets to page 1 and empties the list before requesting, so the new ID's rows
                // replace the old ones when the response arrives; the old ID's late pages are dropped.
                num = 1;
                pageInfo.clear();
                // Set before the request, so getRcvContent's response check accepts this ID.
                mId = id;
                getRcvContent(id, num);
                Log.e("查看分类的ID","分类ID"+id);
            }
        });

        return view;
    }

    private void initSmartRefresh() {
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        // Static default, shared with ClassifyContentFragment, which sets the same footer.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(MyApplication.context);
            }
        });
    }

    /**
     * Lets outside code switch specials with the same reset as a menu pick: page 1, an empty
     * pageInfo, and mId set before the request.
     */
    public void setData(String mId){
        num = 1;
        pageInfo.clear();
        this.mId = mId;
        getRcvContent(mId, num);
        Log.e("查看分类的ID","分类ID"+mId);

    }

    //配置预约游戏显示界面
    private void initRcvContent() {
        // Only a code of 200 triggers a load. Unless one was picked, the first special's ID becomes
        // mId, and page num is loaded for it.
        getInfoSpecialTitle();
        // Created after the specials request is sent; that response leads to getRcvContent, whose
        // response writes to this adapter.
        specialContentAdapter = new SpecialContentAdapter(getContext());
        // Three cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mContentRcv.setLayoutManager(gridLayoutManager);
        mContentRcv.setAdapter(specialContentAdapter);
        specialContentAdapter.setOnItemClickListener(new SpecialContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String accountid, String image) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TestActivity.class);
                intent.putExtra("ID", accountid);
                intent.putExtra("image", image);
                startActivity(intent);
            }
        });
    }


    private void getInfoSpecialTitle() {
        OkHttpUtils.post().url(NetAddress.APPSPECIAL_URL).
                addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("parentid", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.e("下载专题", "下载专题" + response);
                Gson gson = new Gson();
                SpecialBean bean = gson.fromJson(response, SpecialBean.class);
                // With any code other than 200 nothing is loaded and pagecount stays 0, so
                // load-more keeps showing the no-more-data toast.
                int code = bean.getCode();
                // A special picked from the menu meanwhile stays.
                if (code == 200 && mId == null) {
                    // data must hold at least one special, since get(0) on an empty list throws.
                    List<SpecialBean.DataBeanX.DataBean> data = bean.getData().getData();
                    mId = data.get(0).getId();
                    Log.e("查看分类的ID","第一个"+mId);
                    // num is normally 1 here, so the first page of the first special is loaded.
                    getRcvContent(mId, num);
                }
            }
        });
    }

    //专题下面的数据
    private void getRcvContent(String id, int num) {
        // Requests one page of 15 items of special id. id and num are captured, so the callbacks
        // know which special and page they answer.
        OkHttpUtils.post().url(NetAddress.GET_SPLIST_URL).addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("spid", id)
                .addParams("pagesize", "15")
                .addParams("page", num + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The next load-more asks for this page again.
                ContentFragment.this.num = num - 1;
                Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.e("专题下面的数据", "专题" + response);
                // A late page of a special no longer shown is dropped.
                if (!TextUtils.equals(id, mId)) {
                    return;
                }
                Gson gson = new Gson();
                SpecialContentBean bean = gson.fromJson(response, SpecialContentBean.class);
                SpecialContentBean.DataBeanX data = bean.getData();
                // Updated on every accepted page; onLoadMore compares num against it.
                pagecount = data.getPagecount();
                Log.e("查看页面", "页面" + pagecount);
                Log.e("", "");
                List<SpecialContentBean.DataBeanX.DataBean> dataBeans = bean.getData().getData();
                // Appended: pages 1 and 2 of 15 items each give 30 rows.
                pageInfo.addAll(dataBeans);
                // An empty page leaves the adapter's data as it was.
                if (pageInfo != null && pageInfo.size() > 0) {
                    specialContentAdapter.setData(pageInfo);
                }
                specialContentAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //进行上拉加载数据
        num += 1;
        // num is raised before the check. With pagecount 4 and page 4 shown, num becomes 5 and the
        // toast shows, and each further pull raises num again. Before any page arrives pagecount
        // is 0, so every pull ends here.
        if (num > pagecount) {
            Toast.makeText(MyApplication.context,"没有更多数据",Toast.LENGTH_SHORT).show();
            // Ends the footer at once, since no request is sent.
            refreshLayout.finishLoadMore();
        } else if (num <= pagecount) {
            // Sent for mId; the rows are appended in getRcvContent's response.
            getRcvContent(mId, num);
            specialContentAdapter.notifyDataSetChanged();
            // Ends the footer after 500 ms, whether or not the response has arrived.
            refreshLayout.finishLoadMore(500);
        }
    }



}
