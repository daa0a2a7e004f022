/*
 * Maps the game detail pager position to a new fragment: 0 intro, 1 comments, 2 downloads, 3 the
 * fourth page.
 */
package com.bradalin.gamebox.tool;

import androidx.fragment.app.Fragment;

import com.bradalin.gamebox.activity.CommentFragment;
import com.bradalin.gamebox.activity.FourFragment;
import com.bradalin.gamebox.activity.IntroFragment;
import com.bradalin.gamebox.fragment.GameDownTwoFragment;

/**
 * Pages of the game detail screen, by position.
 */
public class ApplyFragmentFactoryTwo {

    public static Fragment create(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new IntroFragment();
                break;
            case 1:
                fragment = new CommentFragment();
                break;
            case 2:
                fragment = new GameDownTwoFragment();
                break;
            case 3:
                fragment = new FourFragment();
                break;
        }
        // Each call builds a new instance. Positions other than 0 to 3 give null.
        return fragment;
    }
}
