package com.bradalin.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradalin.gamebox.R;

//专题 一级标题
public class SpecialOneFragment  extends Fragment {
    /**
     * Holder page: puts the topic menu and the topic content into its two frame layouts.
     */
    private FrameLayout mFlyMenu;
    private FrameLayout mFlyContent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_one,null);
        mFlyMenu = (FrameLayout)view. findViewById(R.id.fl_special_one_menu);
        mFlyContent = (FrameLayout) view.findViewById(R.id.fl_special_one_content);

        SpecialOneMenuFragment specialOneMenuFragment = new SpecialOneMenuFragment();
        SpecialOneContentFragment specialOneContentFragment = new SpecialOneContentFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The menu must be committed first. The content fragment finds it by this container id in
        // onCreateView. Both use this fragment's child manager, so the lookup works, and replace
        // those of an earlier view.
        fragmentTransaction.replace(R.id.fl_special_one_menu, specialOneMenuFragment,"specialOneMenuFragment").commit();

        FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
        fragmentTransaction1.replace(R.id.fl_special_one_content, specialOneContentFragment,"specialOneContentFragment").commit();
        return view;
    }
}
