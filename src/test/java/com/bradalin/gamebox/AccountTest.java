/*
 * Robolectric tests of the 我的 tab against the shared content server. They cover login storing a
 * token and showing the user's name in the header, logout clearing it, rejected credentials and
 * the other rows. Started screens are read from the recorded intents and then built by hand from
 * those intents.
 */
package com.bradalin.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bradalin.gamebox.activity.DownHistoryActivity;
import com.bradalin.gamebox.activity.EditProfileActivity;
import com.bradalin.gamebox.activity.FeedbackActivity;
import com.bradalin.gamebox.activity.LoginTwoActivity;
import com.bradalin.gamebox.activity.MainActivity;
import com.bradalin.gamebox.tool.SpUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

/**
 * Robolectric runs the activities on the JVM. Started activities are recorded as intents, not
 * launched.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ContentServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Getting the server first sets the server address property before any app code reads it.
        server = AppTest.server();
        // A fresh MainActivity is built for each test, created, resumed and made visible.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ((TabLayout) main.get().findViewById(R.id.main_tab)).getTabAt(5).select();
        // Waits for the 我的 page to inflate before any row is tapped.
        AppTest.waitUntil(() -> main.get().findViewById(R.id.ll_login) != null);
    }

    /** Taps a row of 我的 and returns the screen it starts, checking its class. */
    private Intent tap(int row, Class<? extends Activity> screen) {
        // The click only records the next started intent. tap then checks which class it targets.
        main.get().findViewById(row).performClick();
        // Each call takes the oldest unread intent, so taps must be read in order.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void login(LoginTwoActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Fills both fields and then taps the login button.
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void loginShowsTheNameOnMineAndExitLoginShowsTheLoggedOutHeader() {
        // The login screen is built from the intent the tap recorded, so it gets the same extras.
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class,
                tap(R.id.ll_login, LoginTwoActivity.class)).setup().get();
        login(login, server.data.user.username, server.data.user.password);
        // Finishing marks a successful login reply.
        AppTest.waitUntil(login::isFinishing);
        assertFalse(SpUtils.getString("token", "").isEmpty());

        // pause then resume makes MainActivity refresh its header from the stored login.
        main.pause().resume();
        TextView header = main.get().findViewById(R.id.tv_username);
        AppTest.waitUntil(() -> server.data.user.username.equals(header.getText().toString()));

        // Once logged in, the same row opens the profile screen rather than the login screen.
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class,
                tap(R.id.ll_login, EditProfileActivity.class)).setup().get();
        TextView name = profile.findViewById(R.id.tv_username);
        AppTest.waitUntil(() -> server.data.user.username.equals(name.getText().toString()));
        profile.findViewById(R.id.ll_exit_login).performClick();
        // Logging out empties the stored token synchronously, before the screen finishes.
        assertEquals("", SpUtils.getString("token", ""));
        assertTrue(profile.isFinishing());
        main.pause().resume();
        assertEquals("点击登录", header.getText().toString());
        // Once logged out, the row leads to the login screen again.
        tap(R.id.ll_login, LoginTwoActivity.class);
    }

    @Test
    public void loginRefusesEmptyOrWrongCredentials() {
        LoginTwoActivity login = Robolectric.buildActivity(LoginTwoActivity.class,
                tap(R.id.ll_login, LoginTwoActivity.class)).setup().get();
        login(login, server.data.user.username, "");
        // Checked with no wait, so the empty-field toast comes before any request.
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        login(login, server.data.user.username, "wrong");
        // A wrong password needs the server's reply, so the test waits for the toast.
        AppTest.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtils.getString("token", ""));
    }

    @Test
    public void otherRowsOpenTheirScreensOrToast() {
        tap(R.id.ll_tab1, FeedbackActivity.class);
        tap(R.id.ll_tab2, DownHistoryActivity.class);
        // Rows 3 and 4 start nothing and only show a toast.
        main.get().findViewById(R.id.ll_tab3).performClick();
        assertEquals("该功能正紧急开发中...", ShadowToast.getTextOfLatestToast());
        main.get().findViewById(R.id.ll_tab4).performClick();
        assertEquals("该功能正加速开发中...", ShadowToast.getTextOfLatestToast());
    }
}
