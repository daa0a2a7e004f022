/*
 * Robolectric test of MainActivity's six bottom tabs. Each tab's title must appear in order, and
 * selecting a tab must move the ViewPager to the same page and show that page's fragment class.
 * The server is started first because some pages load content when shown.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bradalin.gamebox.activity.MainActivity;
import com.bradalin.gamebox.fragment.FirstFragment;
import com.bradalin.gamebox.fragment.MainApplyFragment;
import com.bradalin.gamebox.fragment.MainGameFragment;
import com.bradalin.gamebox.fragment.MainMineFragment;
import com.bradalin.gamebox.fragment.MainSpecialFragment;
import com.bradalin.gamebox.fragment.SquareFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        AppTest.server();
    }

    @Test
    public void showsSixTabsAndEachTabsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        // titles and pages are parallel arrays, so index i pairs a tab title with the fragment
        // class of pager page i.
        String[] titles = {"首页", "广场", "游戏", "应用", "专题", "我的"};
        Class<?>[] pages = {FirstFragment.class, SquareFragment.class, MainGameFragment.class,
                MainApplyFragment.class, MainSpecialFragment.class, MainMineFragment.class};
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // The condition is already true, so this only gives the call's own pass a chance to
            // run before the fragments are checked.
            AppTest.waitUntil(() -> true);
            Fragment shown = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The pager can keep neighbouring pages alive, so only a fragment of the current
                // page's class that is also visible counts.
                if (f.getClass() == pages[pager.getCurrentItem()] && f.isVisible()) {
                    shown = f;
                }
            }
            assertEquals(i, pager.getCurrentItem());
            assertTrue(titles[i], shown != null && pages[i].isInstance(shown));
        }
    }
}
