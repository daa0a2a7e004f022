/*
 * Shows one game's detail page, chosen by the "ID" intent extra, and downloads its package through
 * Aria. onCreate registers the page for Aria events and takes the task list, then sends three
 * independent POST requests: one for the Wi-Fi/mobile-data preference, one for the comment count
 * (which builds the tabs) and one for the game details. The detail response fills the header, tags
 * and size and looks for an existing task with the same URL. A tap on the download bar checks the
 * network and preference, then creates the task after a storage-permission check or shows a
 * mobile-data dialog. Aria callbacks then rewrite the bar's text and swap its click listener,
 * first for pause/resume and later for install.
 */
package com.bradalin.gamebox.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.CommentBean;
import com.bradalin.gamebox.bean.SearchDeatilBean;
import com.bradalin.gamebox.bean.WifiFlowBean;
import com.bradalin.gamebox.history.HistoryDbDao;
import com.bradalin.gamebox.load.DownListingActivity;
import com.bradalin.gamebox.tool.ApplyFragmentFactoryTwo;
import com.bradalin.gamebox.tool.DeviceIdUtils;
import com.bradalin.gamebox.tool.FileSizeUtils;
import com.bradalin.gamebox.tool.InstallApkUtils;
import com.bradalin.gamebox.tool.MyApplication;
import com.bradalin.gamebox.tool.WiFiDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Implements OnClickListener so that one switch in onClick serves the close, download-list,
 * feedback and download-bar views.
 */
public class TestActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTvTitle,mTvGameName,mTvEdition,mTvSpecial,mTvSize,mTvUpdateTime;
    private ImageView mIvFinish,mIvDownLoad,mIvGameIcon,mIvFeedBack;
    private TabLayout mTabLayout;
    private TagFlowLayout mFlowLayout;
    /**
     * Tab titles for the pager, appended only by the comment-count callbacks; FindGamePagerAdapter
     * reads both its page count and its titles from this list.
     */
    private List list;
    private ViewPager mViewPager;
    /**
     * resName, url and smallImg stay null until the detail response sets them, and the
     * download-bar tap refuses to start while any of them is empty. wifiFlowStatus holds the
     * server's preference, and the value "1" lets a mobile-data download start without the dialog.
     */
    private String catalogID,resName,id,url,image,wifiFlowStatus,smallImg;
    private HistoryDbDao historyDbDao;
    /**
     * Set from the comment response; zero leaves the second tab title without a count.
     */
    private int recordCount;
    /**
     * Last percent reported by onTaskRunning, cut to an int; the resume paths reuse it to restore
     * the bar text.
     */
    private int p;
    private TextView mTvDownLoad;
    private LinearLayout mLlDownLoad;
    /**
     * True while this page's task is paused; the listener installed by onTaskRunning reads it to
     * choose between stop and resume. It starts as false, so unboxing it never meets null.
     */
    private Boolean status=false;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test_two);
        // Binds this activity to Aria, so its annotated methods receive task events through the
        // generated listener proxy.
        Aria.download(this).register();
        mTvTitle = findViewById(R.id.tv_title);
        mTabLayout = findViewById(R.id.tab);
        mViewPager = findViewById(R.id.viewPager);
        mIvFinish = findViewById(R.id.iv_finish);
        mIvDownLoad = findViewById(R.id.iv_down_load);
        mIvGameIcon = findViewById(R.id.iv_game_image);
        mTvGameName = findViewById(R.id.tv_game_title);
        mTvEdition = findViewById(R.id.tv_edition);
        mTvUpdateTime = findViewById(R.id.tv_update_time);
        mTvSpecial = findViewById(R.id.tv_special);
        mFlowLayout = findViewById(R.id.flow_layout);
        mTvSize=findViewById(R.id.tv_size);
        mTvDownLoad = findViewById(R.id.tv_download);
        mLlDownLoad = findViewById(R.id.ll_download);
        mIvFeedBack=findViewById(R.id.iv_feedback);
        mIvFeedBack.setOnClickListener(this);
        mLlDownLoad.setOnClickListener(this);
        mIvFinish.setOnClickListener(this);
        mIvDownLoad.setOnClickListener(this);
        // Assigned before initUI is called, so the detail response and verifyStoragePermissions,
        // which both loop over it, never see a null list.
        taskList = Aria.download(this).getTotalTaskList();
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");
        image = intent.getStringExtra("image");
            // The icon comes from the launching intent rather than the detail response, so it can
            // appear before any request returns; without an "image" extra the view keeps its
            // layout default.
            if (!TextUtils.isEmpty(image)){
                Glide.with(MyApplication.context)
                        .load(image)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(40)))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIvGameIcon);

            }
        // Created before initComment, whose callbacks append the tab titles to it.
        list = new ArrayList();
        // The three requests run independently and their callbacks may arrive in any order; only
        // initComment builds the tabs and only initUI sets resName and url, which the task
        // callbacks and the download tap compare against.
        getWifiOrFlow();
        initComment(id);
        initUI(id);
        initHistory();
    }

    private void initHistory() {
        historyDbDao = new HistoryDbDao(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the Umeng analytics SDK can time the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    protected void running(DownloadTask task) {
        Log.e("GameDetailActivity", "running"+taskList);
        if (task.getKey().equals(""))return;
        String speed = task.getConvertSpeed();    // 转换单位后的下载速度
        long speed1 = task.getSpeed();          // 原始byte长度速度
    }
    /**
     * Aria reports stops for every task, so only a task whose name equals resName changes this
     * page. Until the detail response arrives resName is null and equals returns false, so earlier
     * events are ignored.
     */
    @Download.onTaskStop
    void taskStop(DownloadTask task) {
        String taskName = task.getTaskName();
        Log.e("GameDetailActivity", "我被暂停了" + taskName);
        if (taskName.equals(resName)) {
            Aria.download(this).load(taskId).stop();
            mTvDownLoad.setText("继续下载");
            status = true;
        }
    }
    /**
     * For this game's task, clearing status makes the next tap on the bar pause again.
     */
    @Download.onTaskResume
    void taskResume(DownloadTask task) {
        String taskName = task.getTaskName();
        if (taskName.equals(resName)){
            Aria.download(this).load(taskId).resume();
            status = false;
        }
        Log.e("GameDetailActivity", "taskResume"+taskName);
    }
    /**
     * On this game's completion it posts the download to the click endpoint, starts the install
     * and replaces the bar's listener, so later taps install again instead of toggling pause.
     */
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        if (task.getTaskName().equals(resName)) {
            initDown();
            mTvDownLoad.setText("下载完成");
            InstallApkUtils.setInstallApk(resName);
            mLlDownLoad.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstallApkUtils.setInstallApk(resName);
                }
            });
        }
    }
    /**
     * Empty, but the generated proxy calls onPre here, so the proxy depends on this method
     * existing.
     */
    @Download.onPre void onPre(DownloadTask task) {}
    //所有下载模块都执行这里，列表和item
    private List<AbsEntity> taskList;
    /**
     * Called repeatedly while any task runs. For this game's task it writes the percent, for
     * example 42 giving "已下载42%", and sets a fresh pause/resume listener each time, which replaces
     * the previous one.
     */
    @Download.onTaskRunning public void onTaskRunning(DownloadTask task) {
        long len = task.getFileSize();  //文件总大小
        String taskName = task.getTaskName(); //任务名
        String key = task.getKey();//下载地址
        // Stored before the name check, so it holds the percent of whichever task reported last.
        p = (int) task.getPercent();
        Log.e("GameDetailActivity", "下载状态"+task.getState());
        if (taskName.equals(resName)){
            mTvDownLoad.setText("已下载"+p+"%");
            mLlDownLoad.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With status false the tap stops the task and shows the continue label; with
                    // status true it resumes the task and shows the last stored percent.
                    if (!status){
                        //点击后暂停下载
                       Aria.download(TestActivity.this).load(taskId).stop();
                        mTvDownLoad.setText("继续下载");
                        status = true;
                    }else {
                        //点击继续下载
                        Aria.download(TestActivity.this).load(taskId).resume();
                        mTvDownLoad.setText("已下载"+p+"%");
                        status = false;
                    }
                }
            });

        }

    }
    /**
     * Posts the game id to the click endpoint once for each completion event of this game; both
     * outcomes are only logged.
     */
    private void initDown() {
        String url = NetAddress.CLICK_URL;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("sign", "YOUR_API_SIGN")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id1) {
                        Log.e("查看下载量", "下载量" + call + e + id1);

                    }

                    @Override
                    public void onResponse(String response, int id1) {
                        Log.e("查看下载量", "下载量" + response);

                    }
                });
    }

    /**
     * Pages come from ApplyFragmentFactoryTwo by position, so the order of titles in list must
     * match the positions that factory handles.
     */
    class FindGamePagerAdapter extends FragmentPagerAdapter {
        public FindGamePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ApplyFragmentFactoryTwo.create(position);
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        //利用getPageTitle(int position)就可以实现
        @Override
        public CharSequence getPageTitle(int position) {

            // list is a raw List holding only the String titles added in initComment, so the cast
            // holds.
            return (CharSequence) list.get(position);
        }
    }
    /**
     * Requests the comment list only to read its record count for the second tab title; pagesize
     * and page are sent empty.
     */
    private void initComment(String id) {
        String url = NetAddress.COMMENT_LIST_URL;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("sign", "YOUR_API_SIGN")
                .addParams("resourceid", id)
                .addParams("pagesize", "")
                .addParams("page", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id1) {
                        // Without the count the tabs still show, with a plain comment title.
                        Collections.addAll(list, "简介", "评论", "发现", "相似内容");
                        mViewPager.setAdapter(new FindGamePagerAdapter(getSupportFragmentManager()));
                        mTabLayout.setupWithViewPager(mViewPager);
                    }

                    @Override
                    public void onResponse(String response, int id1) {
                        Gson gson = new Gson();
                        CommentBean commentBean = gson.fromJson(response, CommentBean.class);
                        CommentBean.DataBeanX data = commentBean.getData();
                        recordCount = data.getRecordcount();

                        // Example: recordcount 12 gives the titles 简介, 评论(12), 发现, 相似内容; 0 leaves
                        // the second title bare, the same as the error path.
                        if (recordCount == 0) {
                            list.add("简介");
                            list.add("评论");
                            list.add("发现");
                            list.add("相似内容");
                        } else {
                            list.add("简介");
                            list.add("评论(" + recordCount + ")");
                            list.add("发现");
                            list.add("相似内容");
                        }
                        //初始化适配器
                        FindGamePagerAdapter adapter = new FindGamePagerAdapter(getSupportFragmentManager());
                        // The adapter is set before setupWithViewPager so the TabLayout can build
                        // one tab for each adapter title.
                        mViewPager.setAdapter(adapter);
                        mTabLayout.setupWithViewPager(mViewPager);
                    }

                });

    }

    /**
     * Returns the game id taken from the "ID" extra.
     */
    public String getTitles() {

            return id;
    }

    /**
     * The only place that sets resName, url, smallImg and catalogID, which the download tap and
     * all task callbacks rely on.
     */
    private void initUI(String id) {
        OkHttpUtils
                .post()
                .url(NetAddress.GAME_DETAIL_URL)
                .addHeader("sign", "YOUR_API_SIGN")
                .addParams("ID", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("新的详情界面", "新的详情界面" + call + id);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("新的详情界面", "新的详情界面" + response);
                        Gson gson = new Gson();
                        SearchDeatilBean detailBean = gson.fromJson(response, SearchDeatilBean.class);
                        //初始化资源名称，图片地址，下载地址
                        resName = detailBean.getResName();
                        smallImg = detailBean.getSmallImg();
                        url = detailBean.getUrl();
                        Log.e("新的详情界面", "新的详情界面" + url);
                        catalogID = detailBean.getCatalogID();
                        //游戏名称
                        mTvTitle.setText(resName);
                        //获取返回的status和size
                        String resSize = detailBean.getResSize();
                        // This local String shadows the Boolean status field: it is the server's
                        // availability flag, not the pause state.
                        String status = detailBean.getStatus();
                        //判断status
                        if (status.equals("0")) {
                            //下载的地址null时，
                            //下载地址有时
                            if (resSize.equals("0")) {
                                // With status "0", a size of "0" only greys the bar and it stays
                                // clickable; the status "1" branch also disables it.
                                mTvDownLoad.setText("暂无下载地址");
                                mLlDownLoad.setBackgroundColor(Color.GRAY);
                            }else {
                                String formattedSize = FileSizeUtils.formatFileSize(Double.parseDouble(resSize));
                                mTvDownLoad.setText("下载(" + formattedSize + ")");
                            }
                        } else if (status.equals("1")) {
                            mTvDownLoad.setText("暂无下载地址");
                            mLlDownLoad.setBackgroundColor(Color.GRAY);
                            mLlDownLoad.setEnabled(false);
                        }
                        //截取大小的单位
                        Double resSizes = Double.parseDouble(resSize);
                        String formattedSize = FileSizeUtils.formatFileSize(resSizes);
                        mTvSize.setText(formattedSize);
                        // Matches on the download URL rather than the name to pick up a task left
                        // from an earlier visit; if several match, the last one sets taskId and
                        // the label.
                        for (int i = 0; i < taskList.size(); i++) {
                            if (url != null && url.equals(taskList.get(i).getKey())) {
                                // A task from an earlier visit: the pause button stops this one.
                                taskId = taskList.get(i).getId();
                                long currentProgress = taskList.get(i).getCurrentProgress();
                                long fileSize = taskList.get(i).getFileSize();
                                // Multiplying before dividing keeps the percent from truncating to
                                // 0: 30,000,000 of 120,000,000 gives 3,000,000,000 / 120,000,000 =
                                // 25, shown as "已下载25%". A zero fileSize shows 0 instead of
                                // dividing by zero.
                                int p = fileSize == 0 ? 0 : (int) (currentProgress * 100 / fileSize);
                                mTvDownLoad.setText("已下载" + p + "%");
                            }
                        }
                        //获取关键字段，将字符串变成集合
                        String keys = detailBean.getKeys();
                        // Example: "RPG, Puzzle ,Action" becomes [RPG, Puzzle, Action] after
                        // trimming; an empty keys string yields one empty tag.
                        String[] split = keys.split(",");
                        // This local list of tags shadows the tab-title field list and leaves that
                        // field untouched.
                        List list = new ArrayList<>();
                        for (int i = 0; i < split.length; i++) {
                            String strTemp = split[i].trim();
                            list.add(strTemp);
                        }
                        //初始化标签
                        initFlowLayout(list);
                        Log.e("查看切割后的标签", "切割思密达" + list);
                        //标签下的类型
                        String catalogName = detailBean.getCatalogName();
                        mTvSpecial.setText(catalogName);
                        //游戏名称
                        mTvGameName.setText(resName);
                        //版本
                        String resVer = detailBean.getResVer();
                        String regex="[\u4e00-\u9fa5]";
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(resVer);
                        String version = matcher.replaceAll("");
                        mTvEdition.setText(version);
                        String updateTime = detailBean.getUpdateTime();
                        // Drops the last 8 characters: a 19-character value keeps characters 0 to
                        // 10. A value shorter than 8 gives a negative index, and substring throws.
                        int index = updateTime.length() - 8;
                        String substring = updateTime.substring(0, index);
                        mTvUpdateTime.setText(substring);
                    }


                });

    }

    /**
     * Each tag is inflated from R.layout.tv and cast, so that layout's root must be a TextView.
     * Tapping a tag opens SearchThreeActivity with its text as "search", and returning true marks
     * the tap as handled.
     */
    private void initFlowLayout(final List list) {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        mFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView view = (TextView) mInflater.inflate(R.layout.tv,
                        mFlowLayout, false);
                view.setText(o);
                return view;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent();
                intent.setClass(TestActivity.this, SearchThreeActivity.class);
                intent.putExtra("search", "" + list.get(position));
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_down_load:
                Intent intent = new Intent(this, DownListingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.instanim, R.anim.outanim);
                break;
            case R.id.iv_feedback:
                Intent intent1 = new Intent();
                intent1.setClass(TestActivity.this,FeedbackActivity.class);
                intent1.putExtra("gameTitle",resName);
                intent1.putExtra("gameId",id);
                startActivity(intent1);
                break;
            case R.id.ll_download:

                // Copied into locals because the dialog listeners below can capture only
                // effectively final locals; url and id are fields and are read when the listeners
                // run.
                String resName = this.resName;
                String smallImg = this.smallImg;
                boolean wifi = isWifi(MyApplication.context);
                // This is the usual outcome for taps made before the detail response arrives: a
                // hint to use the feedback button, and no download.
                if (TextUtils.isEmpty(url)||TextUtils.isEmpty(resName)||TextUtils.isEmpty(smallImg)||TextUtils.isEmpty(id)){
                    Toast.makeText(this,"若游戏无法下载，右上角可进行反馈哦",Toast.LENGTH_SHORT).show();
                    return;
                }
                // On Wi-Fi the download starts through the permission check, and the name is
                // recorded in history only if hasData does not already find it.
                if (wifi) {
                    verifyStoragePermissions(TestActivity.this, url, resName,smallImg);  //动态添加读写权限
                   HistoryDbDao dao = new HistoryDbDao(this);
                        if (dao.hasData(resName)){
                        } else {
                            dao.insertData(resName);
                        }
                }else {
                    // The server preference "1" is handled the same way as Wi-Fi.
                    if(!TextUtils.isEmpty(wifiFlowStatus)&&wifiFlowStatus.equals("1")){
                        verifyStoragePermissions(TestActivity.this, url, resName,smallImg);  //动态添加读写权限
                        HistoryDbDao dao = new HistoryDbDao(this);
                        if (!dao.hasData(resName)) {
                            dao.insertData(resName);
                        }
                    }else {
                        // On this path the positive button adds the task directly with add(), with
                        // no permission check and no history entry, while the negative button runs
                        // the same steps as the Wi-Fi branch.
                        final WiFiDialog wiFiDialog = new WiFiDialog(TestActivity.this);
                        TextView tv_dialog_point = wiFiDialog.getTv_dialog_point();
                        TextView tv_dialog_content = wiFiDialog.getTv_dialog_content();
                        tv_dialog_point.setText("提示");
                        tv_dialog_content.setText("当前处于2G/3G/4G网络，下载将耗费流量，是否继续下载？");
                        wiFiDialog.setOnPositiveListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                wiFiDialog.dismiss();
                                taskId = Aria.download(MyApplication.context).load(url)
                                        .setFilePath(getDiskFileDir(MyApplication.context) + "/" + resName)//设置文件保存路径
                                        .setExtendField(smallImg)
                                        .add();
                                Toast.makeText(TestActivity.this, "已添加到下载管理", Toast.LENGTH_SHORT).show();
                            }
                        });
                        wiFiDialog.setOnNegativeListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyStoragePermissions(TestActivity.this, url, resName,smallImg);  //动态添加读写权限
                                HistoryDbDao dao = new HistoryDbDao(TestActivity.this);
                                    if (dao.hasData(resName)){
                                    } else {
                                        dao.insertData(resName);
                                    }
                                wiFiDialog.dismiss();
                            }
                        });
                        wiFiDialog.show();
                    }
                }
        }
    }

    /**
     * Sends the device id as user_id. Until the response sets wifiFlowStatus, or if the request
     * fails, it stays null, and mobile-data taps show the dialog.
     */
    private void getWifiOrFlow() {
        String deviceId = DeviceIdUtils.getDeviceId(this);
        String url = NetAddress.WIFI_STATUS_GET_URL;
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("token", "YOUR_API_TOKEN")
                .addHeader("sign", "YOUR_API_SIGN")
                .addParams("user_id", deviceId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("查看下载环境", "环境" + call + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("查看下载环境", "环境" + response);
                        Gson gson = new Gson();
                        WifiFlowBean wifiFlowBean = gson.fromJson(response, WifiFlowBean.class);
                        wifiFlowStatus = wifiFlowBean.getData();
                    }
                });
    }
    private void sendFailInfo(String url, final String resName, final String image) {
        String url1 = NetAddress.FAIL_LOG_URL;
        String type = "2265";
        OkHttpUtils
                .post()
                .url(url1)
                .addHeader("token", "YOUR_API_TOKEN")
                .addHeader("sign", "YOUR_API_SIGN")
                .addParams("type", type)
                .addParams("game_id", id)
                .addParams("title", resName)
                .addParams("image", image)
                .addParams("url", url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }
    /**
     * Id of this page's Aria task, set when a task is created or added, or when initUI finds one
     * by URL; the stop and resume calls act on it. It is 0 until then.
     */
    private long taskId;
    /**
     * Without write permission it only asks for it, and onRequestPermissionsResult then creates
     * the task from the fields url, resName and smallImg rather than these parameters. With
     * permission it creates the task at once and resumes any stopped task with the same URL.
     */
    public void verifyStoragePermissions(Activity activity, String url, String resName,String smallImg) {

        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }else {

            taskId = Aria.download(MyApplication.context).load(url)
                    .setFilePath(getDiskFileDir(MyApplication.context) + "/" + resName)//设置文件保存路径
                    .setExtendField(smallImg)
                    .create();

            // Scans the task list taken in onCreate for a stopped task with this URL, resumes it
            // and resets the bar to the last stored percent.
            for (int i = 0; i < taskList.size(); i++) {
                if (url.equals(taskList.get(i).getKey()) && taskList.get(i).getState() == IEntity.STATE_STOP) {
                    long id = taskList.get(i).getId();
                    Aria.download(this).load(id).resume();
                    mTvDownLoad.setText("已下载" + p + "%");
                    status = false;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // An empty grantResults means the request was cancelled and leads to the failure
                // toast; grantResults[0] belongs to the first entry of PERMISSIONS_STORAGE, the
                // read permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意使用write
                    taskId = Aria.download(MyApplication.context).load(url)
                            .setFilePath(getDiskFileDir(MyApplication.context) + "/" + resName)//设置文件保存路径
                            .setExtendField(smallImg)
                            .create();
                } else {
                    Toast.makeText(this, "获取文件读写权限失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * 获取保存文件的地址
     */
    public static String getDiskFileDir(Context context) {
        // Uses the app's external files directory when shared storage is mounted or built in, and
        // the internal files directory otherwise; the file is saved as that directory plus "/"
        // plus resName.
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }
    /**
     * wifi状态下返回true
     * 每次点击下载的时候判断是不是WiFi如果不是则提示；
     */
    public static boolean isWifi(Context context) {
        //创建连接类
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        //系统获取网络信息类
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

        //如果网络可用
        //判断网络信息是否为空，判断是不是WiFi的网络
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        // Having no active network also returns false, so an offline tap is treated like mobile
        // data.
        return false;
    }
}
