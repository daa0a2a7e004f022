/*
 * Checks the home screen's update prompt against the content server from AppTest.server(), whose
 * data.update fields decide what the update reply offers. Each test builds MainActivity, waits for
 * the asynchronous reply, then checks the dialog, the storage permission answer and the install
 * intent. A downloaded APK is checked by its length against data.update.size, the number of bytes
 * the server sends for it. The last test changes the server's versionCode and puts it back in a
 * finally block, so the change does not outlive the test even when an assertion fails.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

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
        // Granting both storage permissions first lets the confirm click go straight to the
        // download, without the permission request that the second test answers.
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
        // The install URI's last segment names the file in TestActivity.getDiskFileDir; its length
        // shows that the whole download was written.
        File apk = new File(TestActivity.getDiskFileDir(app), install.getData().getLastPathSegment());
        assertEquals(Long.parseLong(server.data.update.size), apk.length());
    }

    @Test
    public void withoutThePermissionConfirmAsksAndTheAnswerDownloadsOrToasts() {
        Application app = RuntimeEnvironment.getApplication();
        // A denied answer must end in the toast, with no install activity started.
        answerTheStoragePrompt(PackageManager.PERMISSION_DENIED);
        assertEquals("获取文件读写权限失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        answerTheStoragePrompt(PackageManager.PERMISSION_GRANTED);
        AppTest.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(TestActivity.getDiskFileDir(app), install.getData().getLastPathSegment());
        assertEquals(Long.parseLong(server.data.update.size), apk.length());
    }

    /** Opens the home page, taps 确定 on the update dialog and answers the permission request as the system does. */
    private void answerTheStoragePrompt(int answer) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_negative).performClick();
        // Clearing the latest dialog makes the next call of this helper wait for its own new
        // dialog instead of finding this one at once.
        ShadowDialog.reset();
        // Robolectric records the permission request as a started activity; that intent is needed
        // to hand the answer back.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] answers = new int[asked.length];
        // Every requested permission gets the same answer, one entry per name, since the name and
        // result arrays line up by index.
        Arrays.fill(answers, answer);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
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
            // This is checked once the reply has been logged; a null latest dialog means no prompt
            // was shown.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.data.update.versionCode = newest;
        }
    }
}
