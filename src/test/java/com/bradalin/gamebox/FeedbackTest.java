/*
 * Robolectric tests of the feedback form against the test content server. Each test builds
 * FeedbackActivity through open(), which sets up the phone-state permission and the phone ID. It
 * fills the two text fields with fill() and taps the submit row. Because the form reaches the
 * server asynchronously, each test polls with sent() inside AppTest.waitUntil. The tests cover the
 * checked type, the game ID and title carried from a detail screen, input checks, the fallback to
 * the Android ID, and the row that opens a chat app.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradalin.gamebox.activity.FeedbackActivity;
import com.bradalin.gamebox.activity.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = AppTest.server();
    }

    /** FeedbackActivity built from the intent, with the phone-state permission granted or not, on a phone whose ID is device-42. */
    private FeedbackActivity open(Intent intent, boolean granted) {
        // The permission is granted before the activity is built, so the activity already sees it
        // when it starts.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The ID is set only after setup(), so it affects only reads made later, such as the one
        // at submit time.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("device-42");
        return activity;
    }

    private void fill(FeedbackActivity activity, String question, String contact) {
        ((EditText) activity.findViewById(R.id.et_feedback)).setText(question);
        ((EditText) activity.findViewById(R.id.et_contact)).setText(contact);
    }

    /** The form the server received with this question, or null. */
    private Map<String, String> sent(String question) {
        // Linear scan that returns the first received form whose question matches. Tests therefore
        // use a different question each time.
        for (Map<String, String> form : server.feedback()) {
            if (question.equals(form.get("question"))) {
                return form;
            }
        }
        return null;
    }

    @Test
    public void oneTypeAndQuestionReachTheServer() {
        FeedbackActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class), true);
        CheckBox slow = activity.findViewById(R.id.cb_two);
        CheckBox stutter = activity.findViewById(R.id.cb_five);
        // Checking two boxes leaves only the later one checked, so the form allows one type at a
        // time.
        slow.setChecked(true);
        stutter.setChecked(true);
        assertFalse(slow.isChecked());
        assertTrue(stutter.isChecked());
        fill(activity, "进游戏就卡住", "qq 12345");
        activity.findViewById(R.id.ll_exit_login).performClick();
        AppTest.waitUntil(() -> sent("进游戏就卡住") != null);
        Map<String, String> form = sent("进游戏就卡住");
        assertEquals("卡顿", form.get("type"));
        // The contact text is sent under the "content" key, and the question under "question".
        assertEquals("qq 12345", form.get("content"));
        assertEquals("device-42", form.get("only"));
        // Opened without a game, the form sends an empty game ID rather than leaving the key out.
        assertEquals("", form.get("game_id"));
        AppTest.waitUntil(() -> "问题已反馈,会尽快联系解决".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fromAGameSendsItAndARepeatShowsTheServersMsg() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("ID", "2003");
        TestActivity detail = Robolectric.buildActivity(TestActivity.class, open).setup().get();
        AppTest.waitUntil(() -> "地下城探险".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        detail.findViewById(R.id.iv_feedback).performClick();
        // The intent the detail screen started carries the game's ID and title into the form.
        FeedbackActivity activity = open(shadowOf(detail).getNextStartedActivity(), true);
        ((CheckBox) activity.findViewById(R.id.cb_one)).setChecked(true);
        fill(activity, "下载不了", "");
        activity.findViewById(R.id.ll_exit_login).performClick();
        AppTest.waitUntil(() -> sent("下载不了") != null);
        assertEquals("2003", sent("下载不了").get("game_id"));
        assertEquals("地下城探险", sent("下载不了").get("titile"));
        assertEquals("无法下载", sent("下载不了").get("type"));
        AppTest.waitUntil(() -> "问题已反馈,会尽快联系解决".equals(ShadowToast.getTextOfLatestToast()));

        // A second tap with the same filled form sends again and must end in a different toast
        // from the first.
        activity.findViewById(R.id.ll_exit_login).performClick();
        AppTest.waitUntil(() -> "请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusesWithoutTypeOrQuestionAndSendsTheAndroidIdWhenThePhoneIdIsRefused() {
        FeedbackActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class), false);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        fill(activity, "闪退了", "");
        activity.findViewById(R.id.ll_exit_login).performClick();
        // Checked synchronously, with no wait, so the type check happens on the click before
        // anything is sent.
        assertEquals("请选择反馈的类型", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.cb_four)).setChecked(true);
        // A question of only a space is refused like an empty one, so the question is trimmed
        // before the check.
        fill(activity, " ", "");
        activity.findViewById(R.id.ll_exit_login).performClick();
        assertEquals("请填写反馈的问题", ShadowToast.getTextOfLatestToast());
        // the permission is declined or not yet given
        fill(activity, "闪退了", "");
        activity.findViewById(R.id.ll_exit_login).performClick();
        // Submitting without the permission asks for it but still sends the form.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        AppTest.waitUntil(() -> sent("闪退了") != null);
        // With no phone ID readable, the form falls back to the Android ID stored in secure
        // settings.
        assertEquals("android-7", sent("闪退了").get("only"));
        // granted, but Android 10 and later refuse the phone's ID to ordinary apps
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Makes the shadow telephony manager refuse phone-state reads even though the permission
        // is granted.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        fill(activity, "又闪退了", "");
        activity.findViewById(R.id.ll_exit_login).performClick();
        AppTest.waitUntil(() -> sent("又闪退了") != null);
        assertEquals("android-7", sent("又闪退了").get("only"));
    }

    @Test
    public void qqGroupRowStartsQqOrToasts() {
        // With activity checking on, starting an intent that nothing resolves fails. The row must
        // catch this and show the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FeedbackActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class), true);
        activity.findViewById(R.id.ll_online_feedback).performClick();
        assertEquals("您还没有安装QQ，请先安装软件", ShadowToast.getTextOfLatestToast());

        Intent qq = new Intent();
        qq.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mobileqq";
        info.activityInfo.name = "com.tencent.mobileqq.JumpActivity";
        // Registers a handler for exactly this data URI, so the next tap can start it. Only the
        // data is compared afterwards.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(qq, info);
        activity.findViewById(R.id.ll_online_feedback).performClick();
        assertEquals(qq.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
