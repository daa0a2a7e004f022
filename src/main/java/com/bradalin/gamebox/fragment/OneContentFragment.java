/*
 * Lists the games of one catalog in pages of 12 and starts downloads of them. On creation it
 * registers with Aria, asks for the catalog tree to pick a default catalog, and listens to the
 * OneMenuFragment in the same fragment manager; each menu choice clears the list and loads page 1.
 * Load-more raises num and asks for the next page, and each reply for the current catalogID is
 * appended to pageInfo and handed to the adapter. A download tap checks the storage write
 * permission and, when it is granted, queues an Aria task that saves under the app's files
 * directory. The fields catalogID, num and pageInfo are shared by all these callbacks.
 */
package com.bradalin.gamebox.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.adapter.FistPageAdapter;
import com.bradalin.gamebox.adapter.SearchAdapter;
import com.bradalin.gamebox.bean.ClassifyMenuBean;
import com.bradalin.gamebox.bean.FirstPageBean;
import com.bradalin.gamebox.bean.SearchBean;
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

public class OneContentFragment extends Fragment implements OnLoadMoreListener {
    private RecyclerView mRcvClassifyContent;
    /**
     * Request code and permission pair used when the write permission is missing.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private String download_url;
    private String titles;
    private String images;
    private FistPageAdapter fistPageAdapter;
    private SearchAdapter searchAdapter;
    /**
     * Every row loaded for catalogID so far, in page order. The whole list goes to searchAdapter,
     * and rows are also read by position for the download image.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Number of the page last asked for. It is reset to 1 on a menu choice, raised by load-more
     * and lowered again when a request fails.
     */
    private int num = 1;
    /**
     * Catalog being shown. It is null until the catalog reply or a menu choice sets it, and both
     * network callbacks compare against it to drop stale work.
     */
    private String catalogID;
    private List<FirstPageBean.DataBeanX.DataBean> data1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_classify_content, null);
        // Registration lets Aria deliver task events to the listener proxy and so to running.
        // onDestroyView undoes it, so each view gets one register and one unregister.
        Aria.download(this).register();
        mRcvClassifyContent = inflate.findViewById(R.id.rcv_classify_content);
        mSmartRefresh = inflate.findViewById(R.id.smart_refresh);
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvSearch();

        // The menu fragment must already be added under fl_one_menu in this fragment manager;
        // otherwise the lookup yields null and the next call fails.
        OneMenuFragment oneMenuFragment = (OneMenuFragment) getFragmentManager().findFragmentById(R.id.fl_one_menu);
        oneMenuFragment.setOnDataTransmissionListener(new OneMenuFragment.OnDataTransmissionListener() {
            @Override
            public void dataTransmission(String trim) {
                Log.e("携带的DD", trim);
                catalogID = trim;
                // The old catalog's rows are cleared and shown as gone at once, before the first
                // page of the new catalog arrives.
                pageInfo.clear();
                searchAdapter.notifyDataSetChanged();
                num = 1;
                initSearch(trim, num);
            }
        });
        return inflate;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Aria.download(this).unRegister();
    }

    private void initSmartRefresh() {
        // Only pulling up to load more is enabled; there is no pull-down refresh.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(OneContentFragment.this);

        // The footer creator is a static default, so it applies to every SmartRefreshLayout that
        // uses the default footer, not just this one.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(context);
            }
        });
    }

    /**
     * Asks for one page of 12 rows of a catalog with an empty search text. The id and num are
     * captured, so the callbacks know which request they answer.
     */
    private void initSearch(String id, int num) {
        OkHttpUtils
                .post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", num + "")
                .addParams("pagesize", "12")
                .addParams("catalogid", id)
                .addParams("search", "")
                .addParams("sort", "5")
                .build()
                .execute(new StringCallback() {
                    // Example: load-more moved num from 2 to 3 and this request fails. num goes
                    // back to 2, and the next load-more asks for page 3 again.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("分类数据", "搜索2" + call + e);
                        // The next load-more asks for this page again.
                        OneContentFragment.this.num = num - 1;
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("分类数据", "搜索2" + response);
                        // A late page of a catalog no longer shown is dropped.
                        if (!TextUtils.equals(id, catalogID)) {
                            return;
                        }
                        Gson gson = new Gson();
                        SearchBean searchBean = gson.fromJson(response, SearchBean.class);
                        SearchBean.DataBeanX data = searchBean.getData();
                        List<SearchBean.DataBeanX.DataBean> data1 = data.getData();
                        // Rows are appended, so pages build up in the order their replies arrive.
                        // The adapter receives the whole list, not only the new page.
                        pageInfo.addAll(data1);
                        if (pageInfo != null && pageInfo.size() > 0) {
                            searchAdapter.setData(pageInfo);
                        }
                    }
                });
    }

    private void initRcvSearch() {
        // The catalog request starts before searchAdapter exists. Its reply and the search that
        // follows run in later callbacks, after the adapter below is in place.
        getMenu();

        searchAdapter = new SearchAdapter(MyApplication.context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvClassifyContent.setLayoutManager(linearLayoutManager);
        mRcvClassifyContent.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id, String image) {
                Intent intent = new Intent();
                intent.setClass(MyApplication.context, TestActivity.class);
                intent.putExtra("ID",id);
                intent.putExtra("image",image);
                startActivity(intent);
            }
        });
        searchAdapter.setOnTouchClickListener(new SearchAdapter.TouchClickListener() {
            @Override
            public void onTouchClick(int position, String url, String name) {
                // The position indexes pageInfo, the same list given to the adapter. The activity
                // is passed because the permission request casts its context to Activity.
                verifyStoragePermissions(getActivity(), url, name, pageInfo.get(position).getSmallImg());
            }
        });
    }

    /**
     * Picks the default catalog: the first subclass of the second top-level entry. Example:
     * top-level entries [A, B, C], with B's subclasses [B1, B2], give catalogID = B1's id, and
     * page num of that catalog is then requested.
     */
    private void getMenu() {
        OkHttpUtils
                .post()
                .url(NetAddress.CATALOG_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("游戏类别", "类别" + response);
                        // A catalog picked from the menu meanwhile stays.
                        if (catalogID != null) {
                            return;
                        }
                        Gson gson = new Gson();
                        ClassifyMenuBean classifyMenuBean = gson.fromJson(response, ClassifyMenuBean.class);
                        ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                        List<ClassifyMenuBean.DataBeanX.DataBean> data1 = data.getData();
                        Log.e("游戏类别2", "名字" + data1.get(1).getCatalogName());
                        List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClass = data1.get(1).getSubClass();
                        catalogID = subClass.get(0).getCatalogID();
                        initSearch(catalogID, num);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Called by the generated download listener proxy while a task runs
    protected void running(DownloadTask task) {
        task.getKey().equals("");
        int p = task.getPercent();    //任务进度百分比
        String speed = task.getConvertSpeed();    //转换单位后的下载速度
        String speed1 = task.getSpeed()+"";    //原始byte长度速度
        long len = task.getEntity().getCurrentProgress();  //当前进度，长度单位为byte
    }

    private void initRcvContent() {
        getRcvContentData("1");
        fistPageAdapter = new FistPageAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvClassifyContent.setLayoutManager(linearLayoutManager);
        mRcvClassifyContent.setAdapter(fistPageAdapter);
        fistPageAdapter.setOnItemClickListener(new FistPageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, int id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TestActivity.class);
                intent.putExtra("ID", id + "");
                startActivity(intent);
            }
        });

        fistPageAdapter.setOnTouchClickListener(new FistPageAdapter.TouchClickListener() {
            @Override
            public void onTouchClick(int position, String url, String title, String image) {
                titles = title;
                download_url = url;
                images = image;
                verifyStoragePermissions(MyApplication.context, download_url, titles, images);
            }
        });
    }

    private void getRcvContentData(String page) {
        OkHttpUtils
                .post()
                .url(NetAddress.INDEX_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", page)
                .addParams("limit", "30")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("测试2", "出现2" + call + e + id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("测试", "出现" + response);
                        Gson gson = new Gson();
                        FirstPageBean firstPageBean = gson.fromJson(response, FirstPageBean.class);
                        FirstPageBean.DataBeanX data = firstPageBean.getData();
                        data1 = data.getData();
                    }
                });
    }

    /**
     * Checks if the app has permission to write to device storage
     *
     * If the app does not has permission then the user will be prompted to grant permissions,
     * otherwise the download is started
     */
    public static void verifyStoragePermissions(final Context context, final String download_url,final String title,final String image_url) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Without the permission, the user is asked and this call returns without queuing
        // anything. The context has to be an Activity for that cast.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            return;
        }
        // The file goes to the directory from getDiskFileDir plus the title; for example, the
        // title "Game.apk" gives that directory followed by /Game.apk. The image URL is stored in
        // the task's extend field.
        Aria.download(MyApplication.context)
                .load(download_url)
                .setFilePath(getDiskFileDir(MyApplication.context)+"/"+title) //设置文件保存的完整路径
                .setExtendField(image_url)
                .create();
    }


    /**
     * 获取保存文件的地址
     */
    public static String getDiskFileDir(Context context) {
        String cachePath = null;
        // External app files are used when external storage is mounted, or when it is built in and
        // not removable; otherwise the internal files directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            //外部存储可用
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            //外部存储不可用
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    /**
     * Example: with catalogID set and num at 2, num becomes 3 and page 3 is requested. The new
     * rows reach the list later through the search reply.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (catalogID == null) {
            // Without the catalog it is fetched again, which loads page 1.
            getMenu();
        } else {
            num++;
            initSearch(catalogID, num);
        }
        searchAdapter.notifyDataSetChanged();
        // The footer is closed after 500 ms whether or not the reply has come.
        refreshLayout.finishLoadMore(500);
    }
}
