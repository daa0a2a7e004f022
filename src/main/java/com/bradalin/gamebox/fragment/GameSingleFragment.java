/*
 * Places a OneMenuFragment and a OneContentFragment into the two containers of its layout, using
 * the child fragment manager each time the view is created.
 */
package com.bradalin.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradalin.gamebox.R;

public class GameSingleFragment extends Fragment {
    private FrameLayout mFlyClassifyMenu;
    private FrameLayout mFlyClassifyContent;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_game, null);
        mFlyClassifyMenu = (FrameLayout) view.findViewById(R.id.fl_one_menu);
        mFlyClassifyContent = (FrameLayout) view.findViewById(R.id.fl_one_content);

        //创建MenuFragment和ContentFragment并替换
        OneMenuFragment mMenuFragment = new OneMenuFragment();
        // A new pair is made on every onCreateView. replace removes whatever fragment already sits
        // in each container, so repeated view creation does not stack copies.
        OneContentFragment mContentFragment = new OneContentFragment();

        // Goes through this fragment's own manager in two separate commits. The tags let each
        // fragment be found later by name.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_one_menu, mMenuFragment, "OneMenuFragment")
                .commit();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_one_content, mContentFragment, "OneContentFragment")
                .commit();

        // commit only schedules each transaction, so the children are attached after this view has
        // been returned.
        return view;
    }
}
