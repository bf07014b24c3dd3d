/*
 * Robolectric tests for the forum tab's FAQ and SNS pages and for the settings screen, each driven
 * through an AppRunner against a ServerRule shared by the whole class. Every test logs in first,
 * then taps views by their text or by a "#" view id. It checks visible texts, adapter counts,
 * stored preferences, started intents, toasts or the server's record for the account. Tests that
 * call server.down() around a tap to reach the error path always call server.up() again before
 * they end.
 */
package com.cyrevo.pointblank.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevo.PointBlank.CompanionApp.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ForumAndSettingsTest {
    /**
     * A class rule, so one server serves all tests of the class, and its state carries over from
     * one test to the next.
     */
    @ClassRule
    public static final ServerRule server = new ServerRule();
    /**
     * JUnit builds a new instance of the class for each test method, so each test gets its own
     * runner.
     */
    private final AppRunner runner = new AppRunner();

    /**
     * Logs in as the Indonesia account and opens the FAQ page of the forum tab; only the first
     * test uses it, and the retry test opens the page by hand so it can take the server down in
     * between.
     */
    private void openFaq() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        runner.tap("#navigation_forum");
        runner.tap("FAQ");
    }

    @Test
    public void faqPagesExpandsAndSearches() throws Exception {
        openFaq();
        RecyclerView list = runner.current.findViewById(R.id.recyclerView_faqFragment);
        // The first page holds five rows.
        assertEquals(5, list.getAdapter().getItemCount());
        runner.tap("How do I change my password?");
        assertTrue(runner.texts().contains("Use Forgot ID/PW on the login screen."));
        // Scrolls far past the last row, then drives the list's setScrollState through reflection
        // from dragging to idle, as a user's drag that stops at the bottom would; after settling,
        // the count must be above five, so a further page was added.
        list.scrollBy(0, 1_000_000);
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        runner.settle();
        assertTrue(list.getAdapter().getItemCount() > 5);
        ((SearchView) runner.current.findViewById(R.id.searchView_faqFragment)).setQuery("clan", true);
        // setQuery was called with submit true, so the query was submitted and not only typed;
        // rows without the word "clan" must drop out of the list.
        runner.settle();
        assertTrue(runner.texts().contains("How do I join a clan?"));
        assertFalse(runner.texts().contains("Can I have two accounts?"));
    }

    @Test
    public void faqRetriesAfterAnError() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        runner.tap("#navigation_forum");
        // The server goes down only after the forum tab is open, so only the FAQ load fails and
        // shows the error text.
        server.down();
        runner.tap("FAQ");
        assertTrue(runner.texts().contains("It could not be loaded."));
        server.up();
        runner.tap("Retry");
        assertTrue(runner.texts().contains("Can I have two accounts?"));
        server.down();
        // Leaving and coming back loads the page again: with the server down the error text
        // returns, and once it is up the rows return.
        runner.leaveAndReturn();
        assertTrue(runner.texts().contains("It could not be loaded."));
        server.up();
        runner.leaveAndReturn();
        assertTrue(runner.texts().contains("Can I have two accounts?"));
    }

    @Test
    public void snsRowsOpenTheirLinks() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        runner.tap("#navigation_forum");
        runner.tap("SNS");
        runner.tap("YouTube");
        // The SNS row starts an ACTION_VIEW intent whose data string is that row's address.
        assertEquals(Intent.ACTION_VIEW, runner.started.getAction());
        assertEquals("https://youtube.example/channel/channel-one", runner.started.getDataString());
    }

    @Test
    public void settingsShowTheProfileStoreTheSwitchesAndSendTheToken() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        runner.tap("Settings");
        assertTrue(runner.texts().containsAll(java.util.Arrays.asList("budi01", "BudiSniper", "budi@mail.example")));
        // The default passed to getBoolean is true, so reading false proves the tap wrote false
        // into the settings file.
        runner.tap("#switch_settingFragment_gmNotice");
        assertFalse(runner.current.getSharedPreferences("PREFERENCES_NAME_SETTING", Context.MODE_PRIVATE).getBoolean("KEY_IS_ALLOW_PUSH_GM_NOTICE", true));
        // The push switch is toggled twice, each time followed by back and reopening Settings; the
        // final check expects the server's record for uid 90001 to hold a device token.
        runner.tap("#switch_settingFragment_pushMessage");
        runner.current.onBackPressed();
        runner.settle();
        runner.tap("Settings");
        runner.tap("#switch_settingFragment_pushMessage");
        runner.current.onBackPressed();
        runner.settle();
        assertTrue(server.server().find("serviceUid", "90001").has("deviceToken"));
    }

    @Test
    public void theCouponCodeIsFetchedInIndonesiaAndAFailureResetsTheButton() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        runner.tap("Settings");
        server.down();
        // With the server down, the request fails and a toast asks the user to retry.
        runner.tap("Receive coupon code");
        assertEquals("The coupon could not be received. Please retry.", ShadowToast.getTextOfLatestToast());
        server.up();
        // The second tap succeeds, which shows the failure left the button usable; the button's
        // own text then becomes the code, starting with "PB-".
        runner.tap("Receive coupon code");
        Button coupon = runner.current.findViewById(R.id.button_settingFragment_receiveCode);
        assertTrue(coupon.getText().toString().startsWith("PB-"));
        runner.current.onBackPressed();
        runner.settle();
        runner.tap("Settings");
        // The user leaves while the coupon is on its way, and comes back.
        runner.current.findViewById(R.id.button_settingFragment_receiveCode).performClick();
        // The code still shows on the button after the screen is left and reopened, so the answer
        // that arrived in between is not lost.
        runner.leaveAndReturn();
        coupon = runner.current.findViewById(R.id.button_settingFragment_receiveCode);
        assertTrue(coupon.getText().toString().startsWith("PB-"));
    }

    @Test
    public void theCouponIsHiddenOutsideIndonesia() throws Exception {
        runner.logIn("Philippines", "juan01", "Juan1234!");
        runner.tap("Settings");
        // Outside Indonesia the button is GONE, not merely INVISIBLE, so it takes no room in the
        // layout.
        assertEquals(View.GONE, runner.current.findViewById(R.id.button_settingFragment_receiveCode).getVisibility());
    }
}
