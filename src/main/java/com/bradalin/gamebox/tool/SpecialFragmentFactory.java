/*
 * Maps the special tab's pager position to a new fragment: 0 online games, 1 single games, 2 find
 * games.
 */
package com.bradalin.gamebox.tool;

import androidx.fragment.app.Fragment;

import com.bradalin.gamebox.fragment.FindGameFragment;
import com.bradalin.gamebox.fragment.SpecialOneFragment;
import com.bradalin.gamebox.fragment.SpecialOnlineGameFragment;

/**
 * Pages of the special tab, by position.
 */
public class SpecialFragmentFactory {

    public static Fragment create(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SpecialOnlineGameFragment();
                break;
            case 1:
                fragment = new SpecialOneFragment();
                break;
            case 2:
                fragment = new FindGameFragment();
                break;
        }
        // Positions other than 0 to 2 give null.
        return fragment;
    }
}
