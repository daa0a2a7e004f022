/*
 * Robolectric tests of the download manager screen, run against the shared content server with
 * storage granted and wifi active. Each download test starts a fresh game's download from its
 * detail screen while holding the server's lock, so the manager opens before any answer arrives.
 * It then polls that game's row as Aria reports progress, pause, resume, completion or failure.
 * The row helper finds the row again by name on every check, because the RecyclerView can rebind
 * or recycle its views. tearDown clears the throttle and all Aria tasks so the next test starts
 * clean.
 */
package com.bradalin.gamebox;

import static com.bradalin.gamebox.GameDetailTest.game;
import static com.bradalin.gamebox.GameDetailTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.bradalin.gamebox.activity.SearchActivity;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.load.DownListingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentData;
import contentserver.ContentServer;

/** The download manager; each test downloads its own game (Aria keeps its tasks). */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() {
        // The same server instance is kept so the tests can lock on it, throttle it and edit its
        // game list.
        server = AppTest.server();
        app = DownloadTest.readyToDownload();
        // readyToDownload grants only INTERNET, so storage is granted here for every test.
        shadowOf(app).grantPermissions(DownloadTest.STORAGE);
        DownloadTest.network(app, ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        DownloadTest.cleanUp(server, app);
    }

    /**
     * Starts the game's download from its detail screen and opens the download manager from there,
     * both while the server holds its answers, so the manager sees every callback.
     */
    private DownListingActivity startAndOpenManager(TestActivity detail) {
        synchronized (server) {
            // The first click starts the download and the second opens the manager, whose captured
            // intent is then used to build it.
            detail.findViewById(R.id.ll_download).performClick();
            detail.findViewById(R.id.iv_down_load).performClick();
            Intent intent = shadowOf(detail).getNextStartedActivity();
            return Robolectric.buildActivity(DownListingActivity.class, intent).setup().visible().get();
        }
    }

    /** The shown row of the game's task. */
    private static View row(DownListingActivity manager, String name) {
        RecyclerView list = manager.findViewById(R.id.rcv_down);
        // The position is the name's index among the list's shown name texts; scrolling to it lets
        // its view holder get bound.
        int position = rows(list, R.id.tv_down_name).indexOf(name);
        list.scrollToPosition(position);
        // A holder exists only once the list has laid out that position after the scroll, so the
        // test polls rather than reading it at once.
        AppTest.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTaskHasARowThatFollowsItsDownload() {
        // Throttling the APK keeps the task running long enough to observe progress, a pause and a
        // resume.
        server.apkThrottle = 512;
        ContentData.Game game = game(server, "2011");
        DownListingActivity manager = startAndOpenManager(DownloadTest.open(server, game.ID));
        RecyclerView list = manager.findViewById(R.id.rcv_down);
        // The adapter holds one item per task Aria reports, so the count is compared with Aria's
        // list rather than a fixed number.
        assertEquals(Aria.download(app).getTotalTaskList().size(), list.getAdapter().getItemCount());
        assertEquals(game.ResName, text(row(manager, game.ResName), R.id.tv_down_name));
        // running ticks move the percent
        AppTest.waitUntil(() -> !text(row(manager, game.ResName), R.id.tv_down_percent).equals("0%"));
        // Fetched again after the wait, since the earlier view may no longer be the bound one.
        View row = row(manager, game.ResName);
        assertEquals("下载中", text(row, R.id.tv_down_state));
        assertTrue(((ImageView) row.findViewById(R.id.iv_down_icon)).getDrawable() != null);
        assertEquals("暂停", text(row, R.id.tv_down_button));
        // Pause; the state and button texts change only after Aria's callback, so the next lines
        // poll.
        row.findViewById(R.id.tv_down_button).performClick();
        AppTest.waitUntil(() -> "已暂停".equals(text(row(manager, game.ResName), R.id.tv_down_state)));
        assertEquals("继续", text(row(manager, game.ResName), R.id.tv_down_button));
        // Resume, on the row found again by name, since it may have been rebound while paused.
        row(manager, game.ResName).findViewById(R.id.tv_down_button).performClick();
        AppTest.waitUntil(() -> "已完成".equals(text(row(manager, game.ResName), R.id.tv_down_state)));
        assertEquals("100%", text(row(manager, game.ResName), R.id.tv_down_percent));
    }

    @Test
    public void aFailedDownloadShowsInItsRow() {
        ContentData.Game game = game(server, "2013");
        TestActivity detail = DownloadTest.open(server, game.ID);
        // its APK is gone from the server
        synchronized (server) {
            // The game is removed only after the detail screen has loaded its size, so only the
            // later APK request finds it missing. The lock keeps this edit from racing a request
            // that is being answered.
            server.data.games.remove(game);
        }
        try {
            DownListingActivity manager = startAndOpenManager(detail);
            AppTest.waitUntil(() -> "失败".equals(text(row(manager, game.ResName), R.id.tv_down_state)));
            assertEquals("继续", text(row(manager, game.ResName), R.id.tv_down_button));
        } finally {
            // Restored in finally even if an assertion fails, because the server's game list is
            // shared with later tests.
            synchronized (server) {
                server.data.games.add(game);
            }
        }
    }

    @Test
    public void theSearchCardOpensSearch() {
        // Built without an intent and with no download started; only the search card's intent is
        // checked.
        DownListingActivity manager = Robolectric.buildActivity(DownListingActivity.class).setup().get();
        manager.findViewById(R.id.find_head_card).performClick();
        Intent search = shadowOf(manager).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
