package com.cyrevo.pointblank.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.view.MenuItem;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.game.GameFragment;
import com.cyrevo.pointblank.companionapp.view.initial.InitialActivity;
import com.cyrevo.pointblank.companionapp.view.prime.PrimeIdActivity;
import com.cyrevo.pointblank.companionapp.view.prime.PrimeThActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;

import l2.MainContainerFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabHostTest {
    /**
     * As a class rule the server starts before the first test and stops after the last, so state
     * such as clickLog is shared by all tests in the class.
     */
    @ClassRule
    public static final ServerRule server = new ServerRule();
    private final AppRunner runner = new AppRunner();

    /**
     * Looked up anew on each call because runner.current changes when a step opens another
     * activity.
     */
    private BottomNavigationView navigation() {
        return runner.current.findViewById(R.id.bottomNavigation);
    }

    /**
     * The fragment now shown in the host's primary container; the cast throws ClassCastException
     * if runner.current is not an AppCompatActivity.
     */
    private Object tab() {
        return ((AppCompatActivity) runner.current).getSupportFragmentManager().findFragmentById(R.id.frameLayout_primaryActivity_fragmentContainer);
    }

    @Test
    public void theHostOfTheCountryOpensOnTheMainTab() throws Exception {
        runner.logIn("Thailand", "somchai01", "Somchai1234!");
        assertTrue(runner.current instanceof PrimeThActivity);
        assertEquals(5, navigation().getMenu().size());
        assertTrue(tab() instanceof MainContainerFragment);
        assertTrue(runner.texts().contains("Winter event: double EXP weekend"));
    }

    @Test
    public void aTabTapLogsSwapsAndBlocksASecondTapFor800Ms() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        assertTrue(runner.current instanceof PrimeIdActivity);
        // Clicks the menu item view directly, so runner.settle must follow before the swapped
        // fragment is checked.
        navigation().findViewById(R.id.navigation_game).performClick();
        runner.settle();
        assertTrue(tab() instanceof GameFragment);
        // Counted rather than just found, so the game tap must appear in the server's log exactly
        // once.
        assertEquals(1, Collections.frequency(server.server().clickLog, "90001:2"));
        // Kept from before the forum tap so the check at the end can show the earlier item is
        // enabled as well.
        MenuItem game = navigation().getMenu().findItem(R.id.navigation_game);
        navigation().findViewById(R.id.navigation_forum).performClick();
        // Checked with no settle in between, so the forum item must already be disabled right
        // after the tap.
        assertFalse(navigation().getMenu().findItem(R.id.navigation_forum).isEnabled());
        // The wait outlasts the 800 ms block, and idle then runs the main looper's due tasks
        // before the items are read again.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(navigation().getMenu().findItem(R.id.navigation_forum).isEnabled());
        assertTrue(game.isEnabled());
        assertTrue(server.server().clickLog.contains("90001:4"));
        // Any Exception subtype satisfies this check.
        assertThrows(Exception.class, () -> ((PrimeIdActivity) runner.current).navigateToTab(0));
    }

    @Test
    public void theTopUpTabShowsTheShopPageOfTheCountry() throws Exception {
        runner.logIn("Philippines", "juan01", "Juan1234!");
        runner.tap("#navigation_topup");
        WebView shop = runner.current.findViewById(R.id.webView_shopTab);
        assertEquals("http://127.0.0.1:8088/shop/PH", shadowOf(shop).getLastLoadedUrl());
    }

    @Test
    public void backOnTheMainTabShowsOneHomeScreenAndSwitchingBackTitlesIt() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        runner.tap("Holiday bundle on sale");
        runner.current.onBackPressed();
        runner.settle();
        runner.tap("#imageView_mainFragment_newsButtonMore");
        runner.current.onBackPressed();
        runner.settle();
        // After backing out of a news item and of the more-news screen, the home headline must
        // appear exactly once.
        assertEquals(1, Collections.frequency(runner.texts(), "Winter event: double EXP weekend"));
        runner.tap("#navigation_topup");
        // Going to top-up and back to the main tab must set the activity title to Home.
        runner.tap("#navigation_main");
        assertEquals("Home", runner.current.getTitle().toString());
    }

    @Test
    public void aTabTapWithASessionTheServerForgotEndsItAndLoggingInAgainWorks() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
        // The server forgets every session while the app still holds its own, so the app's next
        // request carries a session the server no longer knows.
        server.server().sessions.clear();
        runner.tap("#navigation_game");
        // The tab tap must show the expired-session toast and drop the user back on
        // InitialActivity.
        assertEquals(runner.current.getString(R.string.login_session_is_expired), ShadowToast.getTextOfLatestToast());
        assertTrue(runner.current instanceof InitialActivity);
        // The first Log in tap opens the form and the second submits it with the same credentials
        // as before.
        runner.tap("Log in");
        runner.type("editText_login_id", "budi01");
        runner.type("editText_login_pw", "Budi1234!");
        runner.tap("Log in");
        assertTrue(runner.current instanceof PrimeIdActivity);
    }
}
