/*
 * Robolectric tests for the login screen reached after choosing the Philippines: log-in with ID
 * and password, input errors, log-in with a Facebook token, remembered credentials, and finding a
 * password by phone. A successful log-in is judged by the intent the runner recorded as started
 * and by the uid written to preferences.
 */
package com.cyrevo.pointblank.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyrevo.pointblank.companionapp.view.FindAccountActivity;
import com.cyrevo.pointblank.companionapp.view.LoginActivity;
import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();
    private final AppRunner runner = new AppRunner();

    @Before
    public void openLogin() throws Exception {
        runner.launch();
        runner.tap("Philippines");
        runner.tap("Log in");
        assertTrue(runner.current instanceof LoginActivity);
        // Cleared after opening the screen so that only intents started by the test count; the
        // failed log-in test relies on it staying null.
        runner.started = null;
    }

    private void logIn(String id, String password) throws Exception {
        runner.type("editText_login_id", id);
        runner.type("editText_login_pw", password);
        runner.tap("Log in");
    }

    /**
     * Expects the recorded intent to target the Philippines tab host, to carry the uid as a string
     * under one extra and a non-empty string under another, and the same uid to be saved in the
     * named preferences file.
     */
    private void assertOpensTabHostOf(long serviceUid) {
        assertEquals("com.cyrevo.pointblank.companionapp.view.prime.PrimePhActivity", runner.started.getComponent().getClassName());
        assertEquals(String.valueOf(serviceUid), runner.started.getStringExtra("qproweklvmxkljerw"));
        assertTrue(runner.started.getStringExtra("weirofkgbiervklcmw").length() > 0);
        assertEquals(String.valueOf(serviceUid), runner.current.getSharedPreferences("ruigeiwerndiobnirko", Context.MODE_PRIVATE)
                .getString("weiokleqiokldvklariwetud", null));
    }

    @Test
    public void idAndPasswordOpenTheTabHostOfTheCountry() throws Exception {
        logIn("juan01", "Juan1234!");
        assertOpensTabHostOf(90002);
        // A third extra carries "5002" for this account.
        assertEquals("5002", runner.started.getStringExtra("qewiorusklxcnvw"));
    }

    @Test
    public void mistakesShowAMessageAndOpenNothing() throws Exception {
        logIn("", "Juan1234!");
        assertTrue(runner.texts().contains("Enter your ID."));
        runner.waitSeconds(3);
        logIn("juan01", "");
        assertTrue(runner.texts().contains("Enter your password."));
        runner.waitSeconds(3);
        logIn("juan01", "wrong");
        assertTrue(runner.texts().contains("The ID or password is incorrect."));
        // None of the three failed attempts started an activity.
        assertNull(runner.started);
    }

    @Test
    public void facebookLoginRunsTheSnsLogin() throws Exception {
        // Sets a current Facebook AccessToken with user id "fb-1002"; the expected uid 90002 is
        // the same one that juan01 logs in to.
        AccessToken.setCurrentAccessToken(new AccessToken("t", "app", "fb-1002"));
        runner.tap("Log in with Facebook");
        assertOpensTabHostOf(90002);
    }

    @Test
    public void rememberedIdAndPasswordAreFilledInNextTime() throws Exception {
        runner.tap("Remember ID/PW");
        logIn("juan01", "Juan1234!");
        // After the restart, "Log in" on the first screen opens the login screen again, where the
        // ID must already be filled in.
        runner.restart();
        runner.tap("Log in");
        assertEquals("juan01", ((android.widget.EditText) runner.current.findViewById(
                com.cyrevo.PointBlank.CompanionApp.R.id.editText_login_id)).getText().toString());
        // Nothing is typed this time, so the log-in can only succeed if the password was filled in
        // as well.
        runner.tap("Log in");
        assertOpensTabHostOf(90002);
    }

    @Test
    public void forgotPasswordByPhoneShowsTheServersAnswer() throws Exception {
        runner.tap("Forgot ID/PW?");
        assertTrue(runner.current instanceof FindAccountActivity);
        runner.type("editText_findAccount_id", "juan01");
        runner.type("editText_findAccount_nationalNumber", "63");
        runner.type("editText_findAccount_phoneNumber", "9170000002");
        runner.tap("Find password by phone");
        // The server's answer is shown as one text, with the ID on a second line.
        assertTrue(runner.texts().contains("A code to reset the password was sent to your phone.\nID: juan01"));
    }
}
