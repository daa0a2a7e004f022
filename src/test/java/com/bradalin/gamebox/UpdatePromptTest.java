package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bradalin.gamebox.activity.MainActivity;
import com.bradalin.gamebox.activity.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import contentserver.ContentServer;

/** The home page's update check (FirstFragment.initAPK); the app's versionCode is 1. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppTest.server();
        AppTest.clearFileProviderCache();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否更新最新版本", ((TextView) dialog.findViewById(R.id.tv_dialog_point)).getText().toString());
        assertEquals(server.data.update.upgradeinfo,
                ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_negative).performClick();
        AppTest.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(TestActivity.getDiskFileDir(app), install.getData().getLastPathSegment());
        assertEquals(Long.parseLong(server.data.update.size), apk.length());
    }

    @Test
    public void theSameVersionShowsNoDialog() {
        String newest = server.data.update.versionCode;
        server.data.update.versionCode = "1";
        try {
            Robolectric.buildActivity(MainActivity.class).setup().visible();
            // FirstFragment logs the reply before comparing the versions
            AppTest.waitUntil(() -> ShadowLog.getLogsForTag("APK更新").stream()
                    .anyMatch(log -> log.msg.contains("versionCode")));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.data.update.versionCode = newest;
        }
    }
}
