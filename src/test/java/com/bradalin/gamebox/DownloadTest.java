/*
 * Robolectric tests of starting game downloads from the detail screen and from a category row.
 * They are checked through the button text, toasts, dialogs, Aria's task entities, the history
 * table and the installer intent. The static helpers are shared with DownloadManagerTest:
 * readyToDownload grants INTERNET and registers room on external storage, network picks wifi or
 * mobile data, open waits for the loaded detail, and cleanUp resets the throttle, Aria's tasks and
 * the FileProvider cache. Storage permission is granted per test, so tests can still see the
 * request and denial paths. Holding the server's lock delays its answers, which lets a test act
 * before loading finishes.
 */
package com.bradalin.gamebox;

import static com.bradalin.gamebox.GameDetailTest.game;
import static com.bradalin.gamebox.GameDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;


import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.bradalin.gamebox.activity.MainActivity;
import com.bradalin.gamebox.activity.TestActivity;
import com.bradalin.gamebox.fragment.ClassifyContentFragment;
import com.bradalin.gamebox.history.HistoryDbDao;
import com.bradalin.gamebox.load.DownListingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import contentserver.ContentData;
import contentserver.ContentServer;

/** Downloading a game from its detail screen or a category row; each test downloads its own games (Aria keeps its tasks). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Both storage permissions are granted as a pair and also passed back in the denied result
     * below.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ContentServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTest.server();
        // readyToDownload leaves storage ungranted; each test grants it when it needs it.
        app = readyToDownload();
    }

    @After
    public void tearDown() {
        cleanUp(server, app);
    }

    /** The application with room on external storage and INTERNET, which is granted on install; Aria refuses to start without it. */
    static Application readyToDownload() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Registers 100_000 total, free and available blocks for the external files directory, so
        // free-space checks pass.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100_000, 100_000, 100_000);
        // The cache is cleared before each test as well as in cleanUp after it.
        AppTest.clearFileProviderCache();
        return app;
    }

    /** Leaves no throttle, task or FileProvider root behind for the next test. */
    static void cleanUp(ContentServer server, Application app) {
        // The throttle lives on the shared server, so it would otherwise slow the next test's
        // downloads.
        server.apkThrottle = 0;
        // Aria keeps tasks across tests, so every task is removed here.
        Aria.download(app).removeAllTask(true);
        AppTest.clearFileProviderCache();
    }

    /** Sets the active network to wifi or mobile data. */
    static void network(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network info is replaced: connected and available, with subtype 0 and
        // the given type, such as ConnectivityManager.TYPE_WIFI.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the detail screen and waits until its download button shows the size. */
    static TestActivity open(ContentServer server, String id) {
        TestActivity activity = GameDetailTest.open(server, id);
        // The size appears only after the detail answer arrives; a tap before that takes the
        // early-tap path tested below.
        AppTest.waitUntil(() -> text(activity, R.id.tv_download).startsWith("下载("));
        return activity;
    }

    private int historyRows(String name) {
        // Resources close in reverse order, the cursor before the helper. A COUNT query always
        // returns one row, so moveToFirst succeeds and the count is 0 when the name is absent.
        try (HistoryDbDao dao = new HistoryDbDao(app); Cursor c = dao.getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM history WHERE name = ?", new String[]{name})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** With storage granted, on wifi, a slow download of the game started on its detail screen, once it runs. */
    private TestActivity startSlowly(ContentData.Game game) {
        // With storage granted and wifi active, the click neither asks for permission nor shows
        // the mobile-data dialog.
        shadowOf(app).grantPermissions(STORAGE);
        network(app, ConnectivityManager.TYPE_WIFI);
        // A 1024 throttle keeps the download running long enough to pause it; cleanUp resets it to
        // 0.
        server.apkThrottle = 1024;
        TestActivity activity = open(server, game.ID);
        activity.findViewById(R.id.ll_download).performClick();
        // The pattern needs the progress prefix, digits and a percent sign, text that appears only
        // once progress is reported.
        AppTest.waitUntil(() -> text(activity, R.id.tv_download).matches("已下载\\d+%"));
        return activity;
    }

    @Test
    public void onWifiDownloadsWithPauseAndResumeThenOffersTheInstaller() {
        ContentData.Game game = game(server, "1003");
        TestActivity activity = startSlowly(game);
        // A tap on the running download pauses it; the text changes at once, before Aria has
        // stopped the task.
        activity.findViewById(R.id.ll_download).performClick();
        assertEquals("继续下载", text(activity, R.id.tv_download));
        // a second tap before Aria has stopped the task would be lost, as on a phone
        String url = server.baseUrl() + "apk/" + game.ID + ".apk";
        AppTest.waitUntil(() -> Aria.download(app).getFirstDownloadEntity(url).getState() == IEntity.STATE_STOP);
        assertEquals("继续下载", text(activity, R.id.tv_download));
        // Resume; the text shows progress again right away.
        activity.findViewById(R.id.ll_download).performClick();
        assertTrue(text(activity, R.id.tv_download).startsWith("已下载"));
        AppTest.waitUntil(() -> "下载完成".equals(text(activity, R.id.tv_download)));
        // The installer intent is read from the application's shadow, not the activity's.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(game.ResName, install.getData().getLastPathSegment());
        File apk = new File(app.getExternalFilesDir(null), game.ResName);
        // The saved file must be exactly the game's ResSize in bytes.
        assertEquals(Long.parseLong(game.ResSize), apk.length());
        // Exactly one history row exists for the finished download.
        assertEquals(1, historyRows(game.ResName));
    }

    @Test
    public void theScreenOpenedAgainPausesTheRunningDownload() {
        ContentData.Game game = game(server, "1013");
        startSlowly(game);
        // A second detail screen for the same game, opened while the first one's download is
        // running.
        TestActivity again = GameDetailTest.open(server, game.ID);
        View button = again.findViewById(R.id.ll_download);
        // the pause handler is set by the first progress report
        AppTest.waitUntil(() -> shadowOf(button).getOnClickListener() != again);
        button.performClick();
        assertEquals("继续下载", text(again, R.id.tv_download));
        String url = server.baseUrl() + "apk/" + game.ID + ".apk";
        AppTest.waitUntil(() -> Aria.download(app).getFirstDownloadEntity(url).getState() == IEntity.STATE_STOP);
    }

    @Test
    public void onMobileDataTheDialogAsksThenAddsOrStarts() {
        shadowOf(app).grantPermissions(STORAGE);
        // On mobile data the click shows a confirmation dialog instead of starting.
        network(app, ConnectivityManager.TYPE_MOBILE);
        // "稍后": the task only goes into the download manager
        ContentData.Game later = game(server, "1005");
        TestActivity first = open(server, later.ID);
        first.findViewById(R.id.ll_download).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前处于2G/3G/4G网络，下载将耗费流量，是否继续下载？", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The positive control queues the task without starting it, so the toast shows and no
        // history row exists.
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        assertEquals("已添加到下载管理", ShadowToast.getTextOfLatestToast());
        assertEquals(0, historyRows(later.ResName));
        // The header icon's started intent builds the manager, whose list must include the queued
        // game.
        first.findViewById(R.id.iv_down_load).performClick();
        DownListingActivity manager = Robolectric.buildActivity(DownListingActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        assertTrue(GameDetailTest.rows(manager.findViewById(R.id.rcv_down), R.id.tv_down_name).contains(later.ResName));
        // "确定": the download starts now
        ContentData.Game now = game(server, "1007");
        TestActivity second = open(server, now.ID);
        second.findViewById(R.id.ll_download).performClick();
        // The negative control starts at once, so the download completes and leaves one history
        // row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_negative).performClick();
        AppTest.waitUntil(() -> "下载完成".equals(text(second, R.id.tv_download)));
        assertEquals(1, historyRows(now.ResName));
    }

    @Test
    public void tapBeforeTheDetailLoadsHintsAndADeniedPermissionToasts() {
        network(app, ConnectivityManager.TYPE_WIFI);
        ContentData.Game game = game(server, "1009");
        Intent intent = new Intent(app, TestActivity.class).putExtra("ID", game.ID);
        TestActivity activity;
        // the server answers nothing while its lock is held
        synchronized (server) {
            // Built while the server is blocked, so the detail has not loaded when the button is
            // tapped and only the hint toast appears.
            activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
            activity.findViewById(R.id.ll_download).performClick();
            assertEquals("若游戏无法下载，右上角可进行反馈哦", ShadowToast.getTextOfLatestToast());
        }
        TestActivity shown = activity;
        // Once the lock is released the answer arrives and the size shows.
        AppTest.waitUntil(() -> text(shown, R.id.tv_download).startsWith("下载("));
        // Storage is not granted, so this tap requests permissions with request code 1.
        activity.findViewById(R.id.ll_download).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The result is delivered by calling the callback directly; both permissions denied leads
        // to the failure toast.
        activity.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("获取文件读写权限失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryRowsDownloadButtonAsksForStorageThenStartsTheDownload() {
        network(app, ConnectivityManager.TYPE_WIFI);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Opens a category list through BrowseTest and takes its row at position 1.
        ClassifyContentFragment online = BrowseTest.open(main, 2, 0, ClassifyContentFragment.class);
        View row = BrowseTest.row(online.getView().findViewById(R.id.rcv_classify_content), 1);
        String name = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        // The row's title is matched to a server game by ResName to build that game's APK and icon
        // URLs.
        ContentData.Game game = server.data.games.stream().filter(g -> g.ResName.equals(name)).findFirst().get();
        String url = server.baseUrl() + "apk/" + game.ID + ".apk";
        // Without storage permission, the row's button asks through the main activity with code 1
        // and creates no Aria task.
        row.findViewById(R.id.ll_download).performClick();
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(Aria.download(app).getFirstDownloadEntity(url));

        shadowOf(app).grantPermissions(STORAGE);
        row.findViewById(R.id.ll_download).performClick();
        // The task is created asynchronously, so the test polls Aria for its entity.
        AppTest.waitUntil(() -> Aria.download(app).getFirstDownloadEntity(url) != null);
        DownloadEntity task = Aria.download(app).getFirstDownloadEntity(url);
        // The file goes under the game's ResName in the external files directory, and the entity's
        // extra string holds the game's icon URL.
        assertEquals(new File(app.getExternalFilesDir(null), game.ResName).getPath(), task.getFilePath());
        assertEquals(server.baseUrl() + "icon/" + game.ID + ".png", task.getStr());
        // Opened without an intent, the manager still lists the task, read from Aria.
        DownListingActivity manager = Robolectric.buildActivity(DownListingActivity.class).setup().get();
        assertTrue(GameDetailTest.rows(manager.findViewById(R.id.rcv_down), R.id.tv_down_name).contains(game.ResName));
    }
}
