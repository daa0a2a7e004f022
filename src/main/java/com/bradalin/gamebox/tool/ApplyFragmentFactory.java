/*
 * Maps the apply tab's pager position to a new fragment: 0 classify, 1 downloads, 2 news.
 */
package com.bradalin.gamebox.tool;

import androidx.fragment.app.Fragment;

import com.bradalin.gamebox.fragment.ApplyClassifyFragment;
import com.bradalin.gamebox.fragment.ApplyDownLoadFragment;
import com.bradalin.gamebox.fragment.ApplyNewsFragment;

/**
 * Pages of the apply tab, by position.
 */
public class ApplyFragmentFactory {

    public static Fragment create(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ApplyClassifyFragment();
                break;
            case 1:
                fragment = new ApplyDownLoadFragment();
                break;
            case 2:
                fragment = new ApplyNewsFragment();
                break;
        }
        // Any position outside 0 to 2 returns null.
        return fragment;
    }
}
