package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradalin.gamebox.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentData;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppTest.server();
    }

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
        TextView first = activity.findViewById(titles[0]);
        AppTest.waitUntil(() -> server.data.desk.get(0).name.equals(first.getText().toString()));
        for (int i = 0; i < 4; i++) {
            ContentData.Group section = server.data.desk.get(i);
            assertEquals(section.name, ((TextView) activity.findViewById(titles[i])).getText().toString());
            RecyclerView grid = activity.findViewById(grids[i]);
            assertEquals(Math.min(12, section.games.size()), grid.getAdapter().getItemCount());
            TextView firstGame = grid.getChildAt(0).findViewById(R.id.tv_title);
            assertEquals(name(section.games.get(0)), firstGame.getText().toString());
        }
    }
}
