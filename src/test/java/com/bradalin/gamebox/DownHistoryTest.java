/*
 * Robolectric test of the download-history screen: names stored through HistoryDbDao are listed
 * newest first, a row's delete control removes its name from the list and from storage, and
 * tapping a row starts the search screen with that name. The rows helper reads only the
 * RecyclerView's attached child views, so it sees the rows that have been laid out, not every
 * adapter item.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradalin.gamebox.activity.DownHistoryActivity;
import com.bradalin.gamebox.activity.SearchThreeActivity;
import com.bradalin.gamebox.history.HistoryDbDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownHistoryTest {
    @Before
    public void setUp() {
        // Runs before each test; the returned server is not kept by this class.
        AppTest.server();
    }

    private DownHistoryActivity open() {
        // setup() drives create, start and resume, and visible() attaches the window so the list
        // lays out child views that rows can read.
        return Robolectric.buildActivity(DownHistoryActivity.class).setup().visible().get();
    }

    private List<String> rows(DownHistoryActivity activity) {
        // The condition is already true, so any effect comes from the helper itself rather than
        // from waiting on a state.
        AppTest.waitUntil(() -> true);
        RecyclerView list = activity.findViewById(R.id.rcv_history);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_record)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsDeletesAndSearchesTheDownloadedNames() {
        HistoryDbDao dao = new HistoryDbDao(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"仙剑情缘", "青云诀", "暗影刺客"}) {
            dao.insertData(name);
        }
        DownHistoryActivity activity = open();
        // The names were inserted in the opposite order, so the screen lists the latest insert
        // first.
        assertEquals(Arrays.asList("暗影刺客", "青云诀", "仙剑情缘"), rows(activity));

        RecyclerView list = activity.findViewById(R.id.rcv_history);
        // Child 1 is the second row, "青云诀", whose delete control is tapped.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList("暗影刺客", "仙剑情缘"), rows(activity));
        activity.finish();
        // Reopening reads storage again, so the same two names show the delete reached the
        // database, not only the adapter.
        activity = open();
        assertEquals(Arrays.asList("暗影刺客", "仙剑情缘"), rows(activity));

        ((RecyclerView) activity.findViewById(R.id.rcv_history)).getChildAt(1).performClick();
        // Child 1 is now "仙剑情缘"; the started intent is captured without launching the search
        // screen.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchThreeActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("仙剑情缘", search.getStringExtra("search"));
    }
}
