/*
 * Lists the games of one catalog in a RecyclerView, twelve per page, and downloads a game when its
 * row is touched. Creating the view registers for download callbacks, sets up load-more and
 * fetches the catalog menu. Unless a catalog was already chosen, the menu reply picks a default
 * catalog and requests page 1. Choosing a category in the menu fragment clears the list and
 * restarts paging for that catalog. The rows in pageInfo, the page counter num and catalogID are
 * shared by every callback, and responses for a catalog no longer shown are dropped.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class ApplyContentFragment extends Fragment implements OnLoadMoreListener {
    private RecyclerView mRcvClassifyContent;
    private SearchAdapter searchAdapter;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Every loaded row in page order; the same list is handed to the adapter after each page and
     * is indexed by row position when a download starts.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Last page requested: raised before each load-more request and rolled back to page - 1 when
     * that request fails.
     */
    private int num = 1;
    /**
     * Stays null until the menu reply or the menu fragment supplies a catalog; getMenu and
     * onLoadMore branch on it.
     */
    private String catalogID;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both are requested together when write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_content,null);
        // Lets the download scheduler deliver running-task callbacks to running through the
        // generated proxy; onDestroyView undoes it.
        Aria.download(this).register();
        mRcvClassifyContent = view.findViewById(R.id.rcv_classify_content);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        // Created before initRcvSearch starts the menu request, since every page response appends
        // to it.
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvSearch();

        // The fragment in fl_apply_menu is cast to ApplyClassifyMenuFragment; its selections
        // replace the default catalog chosen by getMenu.
        ApplyClassifyMenuFragment menu = (ApplyClassifyMenuFragment) getFragmentManager().findFragmentById(R.id.fl_apply_menu);
        menu.setOnDataTransmissionListener(new ApplyClassifyMenuFragment.OnDataTransmissionListener() {


            @Override
            public void dataTransmission(String catalogId) {
                // A new category restarts paging: the old rows are cleared and redrawn before page
                // 1 of the new catalog is requested, and initSearch drops the old one's late pages.
                catalogID = catalogId;
                pageInfo.clear();
                searchAdapter.notifyDataSetChanged();
                num = 1;
                initSearch(catalogId,num);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops download callbacks from reaching this fragment once its view is gone.
        Aria.download(this).unRegister();
    }

    /**
     * Only load-more is enabled, and it is handled by this fragment's onLoadMore. The footer
     * creator is set through a static method, so it is a default shared by every
     * SmartRefreshLayout, and the other fragments set it too.
     */
    private void initSmartRefresh() {
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                BallPulseFooter footer = new BallPulseFooter(context);
                return footer;
            }
        });
    }

    /**
     * Fetches the catalog tree and, when no catalog is chosen yet, derives the default one and
     * loads its first page.
     */
    private void getMenu() {
        OkHttpUtils
                .post()
                .url(NetAddress.CATALOG_URL)
                .addHeader("sign","YOUR_SIGN_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("游戏类别","类别"+call+e+id);
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("游戏类别","类别"+response);
                        ClassifyMenuBean classifyMenuBean = new Gson().fromJson(response, ClassifyMenuBean.class);
                        // Any other code leaves catalogID unset and loads nothing; a catalog
                        // picked from the menu meanwhile stays.
                        if (classifyMenuBean.getCode() == 200 && catalogID == null) {
                            ClassifyMenuBean.DataBeanX dataBeanX = classifyMenuBean.getData();
                            List<ClassifyMenuBean.DataBeanX.DataBean> data = dataBeanX.getData();
                            // Fixed positions: the third top-level entry (index 2) and its first
                            // subclass (index 0) give the default catalog, so the reply needs at
                            // least three entries.
                            ClassifyMenuBean.DataBeanX.DataBean dataBean = data.get(2);
                            List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClass = dataBean.getSubClass();
                            catalogID = subClass.get(0).getCatalogID();
                            // num is still 1 here, since it only changes once a catalog is set.
                            initSearch(catalogID,num);
                        }

                    }
                });
    }

    /**
     * Posts one page request for rootID with page size 12 and sort 5; rows are appended to
     * pageInfo and the whole list is given to the adapter.
     */
    private void initSearch(String rootID,int page) {
        OkHttpUtils
                .post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign","YOUR_SIGN_KEY")
                .addParams("page",page+"")
                .addParams("pagesize","12")
                .addParams("catalogid",rootID)
                .addParams("search","")
                .addParams("sort","5")
                .build()
                .execute(new StringCallback() {
                    // Example: load-more raised num to 3 and page 3 fails, so num returns to 2 and
                    // the next load-more asks for page 3 again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The next load-more asks for this page again.
                        num = page - 1;
                        Toast.makeText(MyApplication.context, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("分类数据","搜索2"+response);
                        // A late page of a catalog no longer shown is dropped.
                        if (!TextUtils.equals(rootID, catalogID)) {
                            return;
                        }
                        SearchBean searchBean = new Gson().fromJson(response, SearchBean.class);
                        // Other codes add nothing, though num has already advanced.
                        if (searchBean.getCode() == 200) {
                            SearchBean.DataBeanX dataBeanX = searchBean.getData();
                            List<SearchBean.DataBeanX.DataBean> data = dataBeanX.getData();
                            pageInfo.addAll(data);
                            // pageInfo is never null here; an empty list skips setData.
                            if (pageInfo != null && pageInfo.size() >0 ) {
                                searchAdapter.setData(pageInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Starts the menu request, then wires the adapter: a row tap opens TestActivity with the game
     * ID and image, and a touch on a row starts its download.
     */
    private void initRcvSearch() {
        getMenu();
        searchAdapter = new SearchAdapter(MyApplication.context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvClassifyContent.setLayoutManager(layoutManager);
        mRcvClassifyContent.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id, String image) {
                Intent intent = new Intent();
                intent.setClass(MyApplication.context,TestActivity.class);
                intent.putExtra("ID",id);
                intent.putExtra("image",image);
                startActivity(intent);
            }
        });
        searchAdapter.setOnTouchClickListener(new SearchAdapter.TouchClickListener() {
            @Override
            public void onTouchClick(int position, String url, String name) {
                // The row's small image from pageInfo travels with the download as its extend
                // field.
                verifyStoragePermissions(getActivity(), url, name, pageInfo.get(position).getSmallImg());
            }
        });
    }

    /**
     * Called through the generated proxy for each running download task.
     */
    @Download.onTaskRunning
    protected void running(DownloadTask task) {
        String key = task.getKey();
        key.equals("");
        int p = task.getPercent();
        task.getConvertSpeed();
        String.valueOf(task.getSpeed());
        task.getEntity().getCurrentProgress();
    }

    /**
     * Without write permission it only requests both storage permissions and returns, so the user
     * must touch the row again after granting; the context must be an Activity for that request.
     * Otherwise the file goes to getDiskFileDir plus name: for example, name game.apk gives
     * <dir>/game.apk. Aria then creates the task with tag as its extend field.
     */
    public static void verifyStoragePermissions(Context activity,String url,String name,String tag) {
        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions((Activity) activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }else{
            String diskDir = getDiskFileDir(MyApplication.context);
            String filePath = diskDir + "/" + name;
            Aria.download(MyApplication.context)
                    .load(url)     //读取下载地址
                    .setFilePath(filePath) //设置文件保存的完整路径
                    .setExtendField(tag)
                    .create();         //启动下载
        }
    }

    //获取SD卡指定目录下的路径
    public static String getDiskFileDir(Context context) {
        // Prefers the app's external files directory when external storage is mounted or not
        // removable, and otherwise uses the internal files directory.
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (catalogID == null) {
            // Without the catalog it is fetched again, which loads page 1.
            getMenu();
        } else {
            // The page advances before the request. notifyDataSetChanged below runs before the
            // response appends, and the footer closes after 500 ms regardless.
            num = num + 1;
            initSearch(catalogID,num);
        }
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);
    }
}
