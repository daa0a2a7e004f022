package com.bradalin.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bradalin.gamebox.R;

//找游戏
public class FindGameFragment extends Fragment {

    private FrameLayout mFlyMenu;
    private FrameLayout mFlyContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_find_game,null);
        mFlyMenu = view.findViewById(R.id.fl_menu);
        mFlyContent = view.findViewById(R.id.fl_content);

        // Both children go into this fragment's own manager, replacing those of an earlier view. The
        // menu comes first because ContentFragment looks up MenuFragment by fl_menu when its view is
        // created.
        MenuFragment menuFragment = new MenuFragment();
        ContentFragment contentFragment = new ContentFragment();

        getChildFragmentManager().beginTransaction().replace(R.id.fl_menu, menuFragment, "menuFragment").commit();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content,contentFragment,"contentFragment").commit();

        return view;
    }
}
