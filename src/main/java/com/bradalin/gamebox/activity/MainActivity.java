/*
 * Hosts the app's six top-level pages in a ViewPager tied to a TabLayout. The title list drives
 * both the page count and the tab labels, while getItem maps each position to its page fragment,
 * so adding a page means changing both.
 */
package com.bradalin.gamebox.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.fragment.FirstFragment;
import com.bradalin.gamebox.fragment.MainApplyFragment;
import com.bradalin.gamebox.fragment.MainGameFragment;
import com.bradalin.gamebox.fragment.MainMineFragment;
import com.bradalin.gamebox.fragment.MainSpecialFragment;
import com.bradalin.gamebox.fragment.SquareFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: six pages with their tabs at the bottom.
 */
public class MainActivity extends AppCompatActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        mTabLayout = findViewById(R.id.main_tab);
        mViewPager = findViewById(R.id.main_viewpager);
        // The order here must match the cases in getItem; for example, index 2 titles the page
        // built by case 2.
        list = new ArrayList<>();
        list.add("首页");
        list.add("广场");
        list.add("游戏");
        list.add("应用");
        list.add("专题");
        list.add("我的");

        // The offscreen page limit stays at its default: child pages commit fragments into
        // containers by id, so fewer live pages keep those ids apart.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per page using getPageTitle and keeps the selected tab
        // and page in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FirstFragment();
                case 1:
                    return new SquareFragment();
                case 2:
                    return new MainGameFragment();
                case 3:
                    return new MainApplyFragment();
                case 4:
                    return new MainSpecialFragment();
                // Position 5, the last of the six titles, falls to default.
                default:
                    return new MainMineFragment();
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }
    }
}
