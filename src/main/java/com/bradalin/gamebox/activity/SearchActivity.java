/*
 * Search entry screen: the back icon closes it, and the search label sends the trimmed keyword to
 * SearchThreeActivity under the extra key "search". Blank input shows a toast and starts nothing.
 */
package com.bradalin.gamebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradalin.gamebox.R;

/**
 * 搜索页：输入关键字，结果在 SearchThreeActivity 里显示。
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvFinish;
    private EditText mEtSearch;
    private TextView mTvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, since window features cannot be requested once content
        // has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        mIvFinish = findViewById(R.id.iv_finish);
        mEtSearch = findViewById(R.id.et_search);
        mTvSearch = findViewById(R.id.tv_search);
        mIvFinish.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_search:
                // Trimming first means input of only spaces, such as "   ", counts as empty and is
                // rejected below.
                String search = mEtSearch.getText().toString().trim();
                if (search.isEmpty()) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this, SearchThreeActivity.class);
                // SearchThreeActivity reads the keyword back with this same "search" key.
                intent.putExtra("search", search);
                startActivity(intent);
                break;
        }
    }
}
