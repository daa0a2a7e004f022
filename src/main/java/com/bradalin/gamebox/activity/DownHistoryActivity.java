/*
 * Lists history names stored through HistoryDbDao in a vertical list. The activity keeps the list
 * it read and passes it to the adapter. Deleting a row removes the name from the database and from
 * that list by position, and tapping a row opens SearchThreeActivity with the name.
 */
package com.bradalin.gamebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradalin.gamebox.R;
import com.bradalin.gamebox.history.HistoryBaseRecycleAdapter;
import com.bradalin.gamebox.history.HistoryDbDao;
import com.bradalin.gamebox.history.HistoryRecordAdapter;

import java.util.List;

/**
 * 下载历史：列出下载过的游戏名称，可逐条删除，点击按名称搜索。
 */
public class DownHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvFinish;
    private RecyclerView mRcvHistory;
    private HistoryRecordAdapter historyRecordAdapter;
    private HistoryDbDao historyDbDao;
    private List<String> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_down_history);
        mIvFinish = findViewById(R.id.iv_finish);
        mRcvHistory = findViewById(R.id.rcv_history);
        mIvFinish.setOnClickListener(this);
        historyDbDao = new HistoryDbDao(this);
        initRcvHistory();
    }

    private void initRcvHistory() {
        // Read once in onCreate; the list is not reloaded when the screen comes back to the
        // foreground.
        historyList = historyDbDao.queryData();
        historyRecordAdapter = new HistoryRecordAdapter(historyList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvHistory.setLayoutManager(linearLayoutManager);
        mRcvHistory.setAdapter(historyRecordAdapter);
        //删除一条
        historyRecordAdapter.setRvItemOnclickListener(new HistoryBaseRecycleAdapter.RvItemOnclickListener() {
            @Override
            public void RvItemOnclick(int position) {
                // The name is read before remove, so the database delete uses this row's own
                // value. Swapping the two lines would delete the next row's name.
                historyDbDao.deleteData(historyList.get(position));
                historyList.remove(position);
                // 每行绑定时记下了自己的位置，删除后全部重新绑定
                historyRecordAdapter.notifyDataSetChanged();
            }
        });
        //按名称搜索
        historyRecordAdapter.setOnItemClickListener(new HistoryBaseRecycleAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String data) {
                Intent intent = new Intent();
                intent.setClass(DownHistoryActivity.this, SearchThreeActivity.class);
                // The tapped name goes to the search screen under the "search" extra.
                intent.putExtra("search", data);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener.
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
        }
    }
}
