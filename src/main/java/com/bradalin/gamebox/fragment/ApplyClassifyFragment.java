package com.bradalin.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bradalin.gamebox.R;

/**
 * Hosts the category menu and the content list in two frames of one layout.
 */
public class ApplyClassifyFragment extends Fragment {
    private FrameLayout mFlyApplyMenu;
    private FrameLayout mFlyApplyContent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout_* attributes from the XML are ignored.
        View  view = inflater .inflate(R.layout.fragment_apply_game,null);
        mFlyApplyMenu = view.findViewById(R.id.fl_apply_menu);
        mFlyApplyContent = view.findViewById(R.id.fl_apply_content);

        ApplyClassifyMenuFragment applyFg = new ApplyClassifyMenuFragment();
        ApplyContentFragment applyContentFragment = new ApplyContentFragment();
        // Tags let other code find these children by name. Each commit is separate and
        // asynchronous, and replace swaps in fresh instances whenever the view is recreated. The
        // children live in this fragment's own manager, with their containers.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_apply_menu,applyFg,"ApplyMenuFragment").commit();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_apply_content,applyContentFragment,"ApplyContentFragment").commit();


        return view;
    }

}
