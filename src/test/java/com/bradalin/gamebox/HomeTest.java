/*
 * Robolectric tests of the home page, which is the FirstFragment inside MainActivity. The four
 * sections are shown in the order of server.data.desk, each section's grid holds at most 12 games,
 * and tapping a game starts the detail screen with its ID and icon URL. Two tests change the
 * server for a while: one stops it to reach the error view and then restarts it, and one swaps in
 * an empty or shorter desk. Both put the server back in finally, so later tests see it whole.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bradalin.gamebox.activity.MainActivity;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.fragment.FirstFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentData;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppTest.server();
    }

    /**
     * Maps a game ID from a desk group to its display name. An unknown ID fails the test.
     */
    private String name(String id) {
        for (ContentData.Game g : server.data.games) {
            if (g.ID.equals(id)) {
                return g.ResName;
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void showsSectionTitlesAndTheirFirstGames() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        int[] titles = {R.id.tv_new_game, R.id.tv_order_game, R.id.tv_down_game, R.id.tv_player};
        int[] grids = {R.id.new_game_rcv, R.id.order_game_rcv, R.id.order_game_down, R.id.player_rcv};
        RecyclerView last = activity.findViewById(grids[3]);
        // Only the last grid is waited on, and the loop then checks all four.
        AppTest.waitUntil(() -> last.getChildCount() > 0);
        for (int i = 0; i < 4; i++) {
            ContentData.Group section = server.data.desk.get(i);
            assertEquals(section.name, ((TextView) activity.findViewById(titles[i])).getText().toString());
            RecyclerView grid = activity.findViewById(grids[i]);
            // A grid holds a section's games up to 12. For example, 15 games give 12 rows and 5
            // games give 5.
            assertEquals(Math.min(12, section.games.size()), grid.getAdapter().getItemCount());
            TextView firstGame = grid.getChildAt(0).findViewById(R.id.tv_title);
            assertEquals(name(section.games.get(0)), firstGame.getText().toString());
        }
    }

    @Test
    public void aGameOpensItsDetailWithIdAndIcon() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // order_game_rcv is the second grid, so it shows desk group 1 and its child 1 is that
        // group's second game.
        RecyclerView grid = home(activity).findViewById(R.id.order_game_rcv);
        AppTest.waitUntil(() -> grid.getChildCount() > 1);
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String id = server.data.desk.get(1).games.get(1);
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("ID"));
        assertEquals(server.baseUrl() + "icon/" + id + ".png", intent.getStringExtra("image"));
    }

    @Test
    public void serverDownShowsTheErrorViewAndATapReloadsOnceItIsBack() throws Exception {
        try {
            // With the server stopped, the home request fails and the fragment shows its retry
            // text.
            AppTest.stop();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            View root = home(activity);
            AppTest.waitUntil(() -> AppTest.texts(root).contains("加载失败，点击重试"));
            // Restarted before the tap, so the reload the tap triggers can succeed.
            server = AppTest.restart();
            TextView error = find(root, "加载失败，点击重试");
            error.performClick();
            RecyclerView grid = root.findViewById(R.id.player_rcv);
            AppTest.waitUntil(() -> grid.getChildCount() > 0);
            assertTrue(grid.isShown());
            assertEquals(name(server.data.desk.get(3).games.get(0)),
                    ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        } finally {
            // Runs even after a failed assertion, so the server is up for the next test. It runs
            // after the restart above too.
            AppTest.restart();
        }
    }

    @Test
    public void anEmptyDeskShowsTheEmptyViewAndAShortOneItsSections() {
        List<ContentData.Group> desk = server.data.desk;
        // Assigns a new list instead of clearing it, so the saved list stays intact for the
        // restore in finally.
        server.data.desk = new ArrayList<>();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            View root = home(activity);
            AppTest.waitUntil(() -> AppTest.texts(root).contains("暂无数据"));
            // With no groups, the section titles are hidden along with the empty view's
            // appearance.
            assertTrue(!root.findViewById(R.id.tv_new_game).isShown());

            // Two groups fill only the first two sections, and the page still shows them instead
            // of the empty view.
            server.data.desk = desk.subList(0, 2);
            View two = home(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
            TextView order = two.findViewById(R.id.tv_order_game);
            AppTest.waitUntil(() -> desk.get(1).name.equals(order.getText().toString()));
            assertEquals(desk.get(0).name, ((TextView) two.findViewById(R.id.tv_new_game)).getText().toString());
        } finally {
            server.data.desk = desk;
        }
    }

    private static View home(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    static TextView find(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Finds every view under view whose text contains text. found.get(0) throws if none
        // matched.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }
}
