/*
 * A screen that lists every Aria download task and keeps the rows updated as the tasks change.
 * onCreate registers the activity with Aria and builds the list in initData from the full task
 * list. Aria callbacks that reach it through the listener proxy then pass each task's entity to
 * the adapter: state changes go to updateState and running progress goes to setProgress. A search
 * card opens SearchActivity, and a close icon finishes the screen.
 */
package com.bradalin.gamebox.load;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.activity.SearchActivity;

import java.util.List;

public class DownListingActivity extends AppCompatActivity implements View.OnClickListener {

    private DownloadAdapter downListAdapter;
    private RecyclerView mRcvDown;
    private ImageView mIvFinish;
    private CardView mCardSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listview_lay);
        // Registers this activity for Aria task callbacks. Those callbacks use downListAdapter,
        // which initData creates.
        Aria.download(this).register();
        mRcvDown = findViewById(R.id.rcv_down);
        mIvFinish = findViewById(R.id.iv_finish);
        mCardSearch = findViewById(R.id.find_head_card);
        mCardSearch.setOnClickListener(this);
        mIvFinish.setOnClickListener(this);
        initData();

    }

    private void initData() {
        // The whole task list goes to the adapter as its data, so the rows match the tasks in this
        // returned order.
        List<AbsEntity> allTasks = Aria.download(this).getTotalTaskList();
        Log.e("获取下载列表", "列表" + allTasks);

        for (int i = 0; i < allTasks.size(); i++) {
            Log.e("获取下载列表", "ID" + allTasks.get(i).getId());
            Log.e("获取下载列表", "状态" + allTasks.get(i).getState());
            Log.e("获取下载列表", "进度" + allTasks.get(i).getSpeed());
            Log.e("获取下载列表", "名字" + allTasks.get(i).getKey());
            Log.e("获取下载列表", "尺寸" + allTasks.get(i).getConvertFileSize());
            long currentProgress = allTasks.get(i).getCurrentProgress();
            long fileSize = allTasks.get(i).getFileSize();
            int progress;
            // A size of zero would cause a division by zero, so the progress shows 0 instead.
            // Otherwise, for example, 512 of 2048 bytes gives 512*100/2048 = 25, and the
            // multiplication is done in long before the cast to int.
            if (fileSize == 0) {
                progress = 0;
            } else {
                progress = (int) (currentProgress * 100 / fileSize);
            }

            Log.e("获取下载列表", "百分比" + progress);
        }
        downListAdapter = new DownloadAdapter(this, allTasks);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvDown.setLayoutManager(linearLayoutManager);
        mRcvDown.setAdapter(downListAdapter);
    }

    /**
     * Each state callback passes the task's entity to updateState, which refreshes the matching
     * row.
     */
    void onPre(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        Log.e("算个什么", "onPre" + task.getTaskName());
    }

    void onWait(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        Log.e("算个什么", "onWait" + task.getTaskName());
    }

    void taskStart(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        Log.e("算个什么", "taskStart" + task.getTaskName());
    }

    void taskResume(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        Log.e("算个什么", "taskResume" + task.getTaskName());
    }

    void taskStop(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        Log.e("算个什么", "taskStop" + task.getTaskName());
    }

    void taskCancel(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        Log.e("算个什么", "taskCancel" + task.getTaskName());
    }

    void taskFail(DownloadTask task) {
        // Only the failure callback checks for a null task or entity before the update.
        if (task != null && task.getEntity() != null) {
            downListAdapter.updateState(task.getEntity());
        }
    }

    void taskComplete(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        Log.e("算个什么", "taskComplete" + task.getTaskName());
    }

    //下载中的进度回调
    void taskRunning(DownloadTask task) {
        downListAdapter.setProgress(task.getEntity());
        task.getTaskName();
    }

    @Override
    public void onClick(View view) {
        // Tapping the search card opens SearchActivity on top of this screen, and the close icon
        // finishes this screen.
        switch (view.getId()) {
            case R.id.find_head_card:
                Intent intent = new Intent();
                intent.setClass(DownListingActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_finish:
                finish();
                break;

        }
    }
}
