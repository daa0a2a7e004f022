/*
 * Shows a paged vertical list of games for one catalog and starts downloads from it. When the view
 * is created it registers with Aria, fetches the catalog list to choose a default catalog, and
 * listens to the ClassifyMenuFragment at fl_classify_menu for picks. catalogID, num and pageInfo
 * are shared by the menu callback, load-more and the network callbacks. A pick or a load-more sets
 * them before sending a request, and a page is appended to pageInfo only if its catalog still
 * equals catalogID. Tapping a row opens TestActivity, and the adapter's touch callback checks
 * storage permission and then creates an Aria download into the app's files directory.
 */
package com.bradalin.gamebox.fragment;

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

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.adapter.SearchAdapter;
import com.bradalin.gamebox.bean.ClassifyMenuBean;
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

/*
 * 类别对应的搜索数据
 */
public class ClassifyContentFragment extends Fragment implements OnLoadMoreListener {

    private RecyclerView mRcvClassifyContent;
    private SmartRefreshLayout mSmartRefresh;

    /**
     * Page number of the last page asked for. It is 1 after a pick, is raised by load-more, and is
     * lowered again when that page's request fails.
     */
    private int num = 1;
    /**
     * Catalog whose pages are shown. It stays null until the catalog list answers or a menu pick
     * arrives, and each page response is compared against it.
     */
    private String catalogID;
    /**
     * All rows loaded so far for catalogID, in page order. The same list is handed to the adapter,
     * and positions from the adapter's touch callback index into it.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    private SearchAdapter searchAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_classify_content, null);

        // Registered here and unregistered in onDestroyView, so Aria reaches running, through the
        // listener proxy, only while this view exists.
        Aria.download(this)
                .register();
        mRcvClassifyContent = view.findViewById(R.id.rcv_classify_content);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);

        // Created before initRcvSearch starts the catalog request, because that response leads to
        // initSearch appending to this list.
        pageInfo = new ArrayList<>();

        //获取MenuFragment
        ClassifyMenuFragment menuFragment = (ClassifyMenuFragment) getFragmentManager().findFragmentById(R.id.fl_classify_menu);
        // The menu lookup just above needs ClassifyMenuFragment to already sit at fl_classify_menu
        // in this fragment's manager; a null result would make the listener call below throw.
        initSmartRefresh();
        initRcvSearch();
        //监听
        menuFragment.setOnDataTransmissionListener(new ClassifyMenuFragment.OnDataTransmissionListener() {
            @Override
            public void dataTransmission(String id) {
                Log.e("携带的ID", id);
                // Set before initSearch, so the response's check against catalogID accepts this
                // catalog's page and rejects pages of earlier ones.
                catalogID = id;
                // The list is cleared and the adapter notified before the request, and initSearch
                // drops the previous catalog's late pages, so the two are not mixed.
                pageInfo.clear();
                searchAdapter.notifyDataSetChanged();
                // Page 1 for the new catalog, so the next load-more asks for page 2.
                num = 1;
                initSearch(id,num);
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView and stops Aria's task callbacks to this
        // fragment once its view is gone.
        Aria.download(this).unRegister();
    }

    private void initSmartRefresh() {
        // Pull-to-refresh is off and only load-more is enabled; onLoadMore below handles it.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        // This is a static default, so it is set process-wide and not only for mSmartRefresh;
        // ContentFragment sets the same ball-pulse footer.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(context);
            }
        });
    }

    /**
     * 配置游戏搜索
     */
    private void initRcvSearch() {
        // Started before searchAdapter is created. Its response path ends in initSearch, which
        // writes to searchAdapter, so the adapter must be assigned in this same method.
        getMenu();

        searchAdapter = new SearchAdapter(MyApplication.context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvClassifyContent.setLayoutManager(linearLayoutManager);
        mRcvClassifyContent.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String accountid, String image) {
                Intent intent = new Intent();
                intent.setClass(MyApplication.context, TestActivity.class);
                intent.putExtra("ID", accountid);
                intent.putExtra("image", image);
                startActivity(intent);
            }
        });
        searchAdapter.setOnTouchClickListener(new SearchAdapter.TouchClickListener() {
            @Override
            public void onTouchClick(int position, String url, String name) {
                // position indexes pageInfo, so this relies on the adapter listing pageInfo in the
                // same order. The row's small image goes along as the download's extension field.
                verifyStoragePermissions(getActivity(), url, name, pageInfo.get(position).getSmallImg());
            }
        });
    }

    /**
     * 获取游戏类别
     */
    private void getMenu() {
        // Same catalog request and parsing as ClassifyMenuFragment.getMenu. Here only the first
        // subclass of the first category is kept, which is the first row that menu shows.
        OkHttpUtils.post().url(NetAddress.CATALOG_URL).addHeader("sign", "YOUR_SIGN_KEY").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.e("游戏类别","类别"+response);
                // A catalog picked from the menu meanwhile stays.
                if (catalogID != null) {
                    return;
                }
                Gson gson=new Gson();
                ClassifyMenuBean menuBean = gson.fromJson(response, ClassifyMenuBean.class);
                // Both data and its first entry's subClass must be non-empty, or the get(0) calls
                // below throw.
                List<ClassifyMenuBean.DataBeanX.DataBean> data = menuBean.getData().getData();
                Log.e("游戏类别","名字"+data.get(0).getCatalogName());
                List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClass = data.get(0).getSubClass();
                // This becomes the default catalog; once catalogID is set, a later load-more pages
                // through it instead of calling getMenu again.
                catalogID = subClass.get(0).getCatalogID();
                Log.e("最新查看","名字"+catalogID);
                //进行初始化加载
                initSearch(catalogID,num);


            }
        });
    }

    /*
    搜索数据加载
     */
    private void initSearch(String id, int num) {
        // Requests one page of 12 games for catalog id with an empty search term. id and num are
        // captured by the callbacks below, so each response knows which catalog and page it
        // answers.
        OkHttpUtils.post().url(NetAddress.GAME_LIST_URL).addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", num + "")
                .addParams("pagesize", "12")
                .addParams("catalogid", id)
                .addParams("search", "")
                .addParams("sort", "5")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                Log.e("分类数据","搜索2"+response);
                // A late page of a catalog no longer shown is dropped.
                if (!TextUtils.equals(id, catalogID)) {
                    return;
                }
                Gson gson = new Gson();
                SearchBean searchBean = gson.fromJson(response, SearchBean.class);
                List<SearchBean.DataBeanX.DataBean> data = searchBean.getData().getData();
                // Pages are appended, not replaced: after pages 1 and 2 of 12 rows each, pageInfo
                // holds 24 rows.
                pageInfo.addAll(data);
                // An empty page adds nothing and leaves the adapter's data as it was.
                if (pageInfo != null && pageInfo.size() > 0) {
                    searchAdapter.setData(pageInfo);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // The next load-more asks for this page again.
                ClassifyContentFragment.this.num = num - 1;
                Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Aria calls this through the listener proxy's onTaskRunning while a task runs and this
     * fragment is registered; it reads the task's key, percent, speeds and current progress.
     */
    @Download.onTaskRunning
    protected void running(DownloadTask task){
        String key = task.getKey();
        key.equals("");
        int p = task.getPercent();//百分比
        String speed = task.getConvertSpeed();//带单位换算后的下载速度
        String s = String.valueOf(task.getSpeed());//原始byte为单位的下载速度，如果要自己换算单位，可是使用这个
        long len = task.getEntity().getCurrentProgress();//当前下载进度
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are requested together, though only write is checked before downloading.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * 检测是否开启存储权限
     *
     * @param context
     */
    public static void verifyStoragePermissions(Context context, String url, String fileName, String asin) {

        // 检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Without write permission the method only asks for it and returns, so no download is
        // created and the user must start it again once permission is granted. context must be an
        // Activity for the cast in the request.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {

            //  下载内容
            Aria.download(MyApplication.context)
                    .load(url)
                    .setFilePath(ClassifyContentFragment.getDiskFileDir(MyApplication.context) + "/" + fileName)
                    .setExtendField(asin)
                    .create();

        }
    }

    // 获取安卓手机的默认存储目录
    public static String getDiskFileDir(Context context) {
        String cachePath = null;
        // The external app files directory is used when external storage is mounted or built in,
        // and the internal files directory otherwise. The download path is this directory, a slash
        // and fileName, so game.apk lands at the directory followed by /game.apk.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    /**
     * 上拉加载
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (catalogID == null) {
            // Without the catalog it is fetched again, which loads page 1.
            getMenu();
        } else {
            // After page 1 is shown, the first load-more raises num to 2 and asks for page 2.
            num +=1;
            initSearch(catalogID,num);
        }
        // The new page is appended later, in initSearch's response, not by this call.
        searchAdapter.notifyDataSetChanged();
        // Ends the footer animation after 500 ms, whether or not the response has arrived.
        refreshLayout.finishLoadMore(500);
    }


}
