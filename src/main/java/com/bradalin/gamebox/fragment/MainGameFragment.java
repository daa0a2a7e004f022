/*
 * Builds a four-tab screen on the same layout as the apply screen. A ViewPager gets its pages from
 * FindGameFragmentFactory by position through a FragmentPagerAdapter on the child manager, and the
 * TabLayout takes its labels from getPageTitle. The list of titles sets both the page count and
 * the labels.
 */
package com.bradalin.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.tool.FindGameFragmentFactory;

import java.util.ArrayList;
import java.util.List;

public class MainGameFragment extends Fragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Page titles in tab order; its size of four is the page count.
     */
    private List list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_apply, null);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        list = new ArrayList();
        list.add("网游");
        list.add("单机");
        list.add("下载榜");
        list.add("新品榜");

        //创建pagerAdapter
        FindGamePagerAdapter pagerAdapter = new FindGamePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, so that one tab is created and labelled for each page.
        mTabLayout.setupWithViewPager(mViewPager);

        return view;
    }

    class FindGamePagerAdapter extends FragmentPagerAdapter {
        public FindGamePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 are passed to the factory in the same order as the titles.
            return FindGameFragmentFactory.create(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //父类方法不要注销掉
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The raw list element is cast back to CharSequence for the tab label.
            return (CharSequence) list.get(position);
        }
    }
}
