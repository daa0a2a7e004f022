/*
 * Hosts a three-tab pager whose tab titles and page count both come from one title list. Each page
 * fragment is built by SpecialFragmentFactory from its position. The TabLayout is tied to the
 * ViewPager, so tapping a tab and swiping stay in step.
 */
package com.bradalin.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.tool.SpecialFragmentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航
 */
public class MainSpecialFragment extends Fragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_main_apply, null);
        mTabLayout = inflate.findViewById(R.id.tabLayout);
        mViewPager = inflate.findViewById(R.id.viewpager);

        //创建集合 添加title
        list = new ArrayList();
        // The order here fixes the position each title maps to: 0, 1 and 2 are passed to the
        // factory for these three tabs.
        list.add("网游");
        list.add("单机");
        list.add("应用");

        // The child fragment manager is used because the pages are nested inside this fragment.
        FindGamePagerAdapter findGamePagerAdapter = new FindGamePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(findGamePagerAdapter);
        // The tabs are built from the adapter's getCount and getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        return inflate;
    }

    class FindGamePagerAdapter extends FragmentPagerAdapter {
        public FindGamePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 返回fragment 填充viewpager
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = SpecialFragmentFactory.create(position);
            return fragment;
        }

        /**
         * 获取item数量和布局方式一样
         */
        @Override
        public int getCount() {
            // Adding a title adds a page, so the factory has to accept every index up to
            // list.size() - 1.
            return list.size();
        }

        /**
         * 销毁布局和FragmentStatePagerAdapter类似
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * 根据postion获取title
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return (String) list.get(position);
        }
    }
}
