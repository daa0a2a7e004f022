/*
 * Robolectric tests of keyword search and tag search. Both lead to SearchThreeActivity. expected()
 * recomputes from the server's games the names the results list must show, in order. results()
 * builds the result screen from the started intent, waits until the row count matches, and binds
 * every row to compare names in order. A result row opens the detail screen with that game's ID.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradalin.gamebox.activity.SearchActivity;
import com.bradalin.gamebox.activity.SearchThreeActivity;
import com.bradalin.gamebox.activity.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentData;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppTest.server();
    }

    /** The names the server should answer for the keyword (tag, or part of the name if byName), most downloaded first. */
    private List<String> expected(String keyword, boolean byName) {
        List<ContentData.Game> found = new ArrayList<>();
        for (ContentData.Game g : server.data.games) {
            // && binds before ||, so a game matches on an exact tag, or on a name substring only
            // when byName is set.
            if (Arrays.asList(g.Keys.split(",")).contains(keyword) || byName && g.ResName.contains(keyword)) {
                found.add(g);
            }
        }
        // Sorts by HitsTotal parsed as an int, descending. For example, hits of 5, 40 and 12 give
        // the order 40, 12, 5.
        found.sort((a, b) -> Integer.parseInt(b.HitsTotal) - Integer.parseInt(a.HitsTotal));
        List<String> names = new ArrayList<>();
        for (ContentData.Game g : found) {
            names.add(g.ResName);
        }
        return names;
    }

    /** Builds the result screen from the intent and waits for its rows. */
    @SuppressWarnings("unchecked")
    private SearchThreeActivity results(Intent intent, List<String> expected) {
        assertEquals(SearchThreeActivity.class.getName(), intent.getComponent().getClassName());
        SearchThreeActivity activity = Robolectric.buildActivity(SearchThreeActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.rcv_search);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Waits for the exact expected count, so a list with extra or missing rows times out here.
        AppTest.waitUntil(() -> rows.getItemCount() == expected.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // binds each row as scrolling to it would; only the first ones fit on screen
            RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
            rows.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(expected, names);
        return activity;
    }

    @Test
    public void keywordListsNameAndTagMatchesAndRowOpensDetail() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        // An empty keyword shows a toast, starts nothing and keeps the search screen open.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());

        ((EditText) search.findViewById(R.id.et_search)).setText(" 传奇 ");
        search.findViewById(R.id.tv_search).performClick();
        List<String> expected = expected("传奇", true);
        // More than one match makes the order check meaningful.
        assertTrue(expected.size() > 1);
        SearchThreeActivity results = results(shadowOf(search).getNextStartedActivity(), expected);
        // The padded input is shown trimmed in the results title.
        assertEquals("传奇", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());

        ((RecyclerView) results.findViewById(R.id.rcv_search)).getChildAt(0).performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), detail.getComponent().getClassName());
        for (ContentData.Game g : server.data.games) {
            if (g.ResName.equals(expected.get(0))) {
                assertEquals(g.ID, detail.getStringExtra("ID"));
            }
        }
    }

    @Test
    public void detailTagListsTheGamesCarryingIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("ID", "1001");
        TestActivity detail = Robolectric.buildActivity(TestActivity.class, intent).setup().visible().get();
        ViewGroup tags = detail.findViewById(R.id.flow_layout);
        AppTest.waitUntil(() -> tags.getChildCount() > 1);
        TextView tag = (TextView) tags.getChildAt(1);
        String name = tag.getText().toString();
        tag.performClick();
        // A chip's search matches tags only, so games whose name merely contains the tag are left
        // out.
        results(shadowOf(detail).getNextStartedActivity(), expected(name, false));
    }
}
