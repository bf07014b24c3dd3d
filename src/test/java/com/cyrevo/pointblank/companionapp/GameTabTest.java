/*
 * Robolectric tests for the game tab's statistics page: the player's own record, players opened
 * from the clan tab, and the error and retry path. A @Before step logs every test in as the
 * Indonesia account, and one ServerRule serves the whole class.
 */
package com.cyrevo.pointblank.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.chat.ChatActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTabTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();
    private final AppRunner runner = new AppRunner();

    @Before
    public void logIn() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
    }

    /**
     * True only for VISIBLE, so both INVISIBLE and GONE count as hidden.
     */
    private boolean shown(int id) {
        return runner.current.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void ownStatisticsAndTheTableToggles() throws Exception {
        runner.tap("#navigation_game");
        assertTrue(runner.texts().contains("BudiSniper"));
        assertTrue(runner.texts().contains("Sergeant 9"));
        assertTrue(runner.texts().contains("247"));
        // The win table starts hidden and the toggle shows it.
        assertFalse(shown(R.id.statisticsTableLayout_gameFragment_win));
        runner.tap("#toggleButton_gameFragment_winTable");
        assertTrue(shown(R.id.statisticsTableLayout_gameFragment_win));
        // The player's own page shows no chat button.
        assertFalse(shown(R.id.button_gameFragment_chatButton));
    }

    @Test
    public void aSearchedPlayerChatsOnlyWhenOnlineAndNotInTheClan() throws Exception {
        runner.tap("#navigation_clan");
        // Clan rows are tapped by nickname plus the online state in brackets, as the row text
        // shows them.
        runner.tap("SomchaiAce (offline)");
        assertTrue(runner.texts().contains("SomchaiAce"));
        // For this member the chat button stays hidden.
        assertFalse(shown(R.id.button_gameFragment_chatButton));
        runner.current.onBackPressed();
        runner.settle();
        runner.tap("RinaMedic (offline)");
        // A player without records shows "No records".
        assertTrue(runner.texts().contains("No records"));
        runner.tap("Chat");
        // Here the chat button is shown, but while the player is offline a tap gives a message
        // instead of opening a chat.
        assertTrue(runner.texts().contains("This player is not online: you can't chat now."));
        runner.current.onBackPressed();
        runner.settle();
        runner.tap("JuanRifle (online)");
        // An online player's Chat button opens ChatActivity, with the player's uid as a string
        // under KEY_SEARCH_UID.
        runner.tap("Chat");
        assertTrue(runner.current instanceof ChatActivity);
        assertEquals("90002", runner.current.getIntent().getStringExtra("KEY_SEARCH_UID"));
    }

    @Test
    public void anErrorShowsRetryAndRetryReloads() throws Exception {
        // The server goes down before the tab's first load, so the tab opens on the error text.
        server.down();
        runner.tap("#navigation_game");
        assertTrue(runner.texts().contains("It could not be loaded."));
        server.up();
        runner.tap("Retry");
        assertTrue(runner.texts().contains("BudiSniper"));
    }
}
