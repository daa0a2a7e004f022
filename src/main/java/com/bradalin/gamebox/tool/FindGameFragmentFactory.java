/*
 * Maps the game tab's pager position to a new fragment: 0 online, 1 single, 2 downloads, 3 news.
 */
package com.bradalin.gamebox.tool;

import androidx.fragment.app.Fragment;

import com.bradalin.gamebox.fragment.GameDownFragment;
import com.bradalin.gamebox.fragment.GameNewsFragment;
import com.bradalin.gamebox.fragment.GameOnlineFragment;
import com.bradalin.gamebox.fragment.GameSingleFragment;

/**
 * Pages of the game tab, by position.
 */
public class FindGameFragmentFactory {

    public static Fragment create(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new GameOnlineFragment();
                break;
            case 1:
                fragment = new GameSingleFragment();
                break;
            case 2:
                fragment = new GameDownFragment();
                break;
            case 3:
                fragment = new GameNewsFragment();
                break;
        }
        // Positions other than 0 to 3 leave the result null.
        return fragment;
    }
}
