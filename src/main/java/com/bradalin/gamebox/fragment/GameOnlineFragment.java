package com.bradalin.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradalin.gamebox.R;

/**
 * Shows a ClassifyMenuFragment and a ClassifyContentFragment in the two frames of
 * fragment_download.
 */
public class GameOnlineFragment extends Fragment {
    private FrameLayout mFlyClassifyMenu;
    private FrameLayout mFlyClassifyContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, null);
        mFlyClassifyMenu = (FrameLayout) view.findViewById(R.id.fl_classify_menu);
        mFlyClassifyContent = (FrameLayout) view.findViewById(R.id.fl_classify_content);

        //创建MenuFragment和ContentFragment并替换
        ClassifyMenuFragment mMenuFragment = new ClassifyMenuFragment();
        ClassifyContentFragment mContentFragment = new ClassifyContentFragment();

        // Uses the child manager, so the children live and are restored with this fragment's view.
        // The two commits are separate, and the tags let each fragment be found later with
        // findFragmentByTag.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_classify_menu, mMenuFragment, "classifyMenuFragment")
                .commit();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_classify_content, mContentFragment, "classifyContentFragment")
                .commit();

        return view;
    }


}
