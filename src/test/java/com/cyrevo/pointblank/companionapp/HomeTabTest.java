/*
 * Robolectric tests for the home tab shown after log-in: banners, news, the media list and the
 * coupon shortcut, plus paging of the news list, moving between articles and the error and retry
 * path. Each test starts logged in as the Indonesia account through @Before, and one ServerRule
 * serves the class.
 */
package com.cyrevo.pointblank.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrevo.PointBlank.CompanionApp.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();
    private final AppRunner runner = new AppRunner();

    @Before
    public void logIn() throws Exception {
        runner.logIn("Indonesia", "budi01", "Budi1234!");
    }

    @Test
    public void homeShowsBannersNewsAndTheCouponButton() throws Exception {
        // Both the banner title and the article headline appear, and the media list has at least
        // one row.
        assertTrue(runner.texts().contains("Double EXP weekend"));
        assertTrue(runner.texts().contains("Winter event: double EXP weekend"));
        assertTrue(((RecyclerView) runner.current.findViewById(R.id.recyclerView_mainFragment_media)).getAdapter().getItemCount() > 0);
        // The coupon shortcut leads to a screen with the "Receive coupon code" button, which the
        // settings tests also use.
        runner.tap("Get your coupon");
        assertTrue(runner.texts().contains("Receive coupon code"));
    }

    @Test
    public void aBannerOpensItsArticleAndMoreVideosTheChannel() throws Exception {
        // A banner opens the news detail screen with its article's title.
        runner.tap("#imageView_bannerItem_banner");
        assertEquals("Winter event: double EXP weekend",
                ((android.widget.TextView) runner.current.findViewById(R.id.textView_newsDetailFragment_title)).getText().toString());
        runner.current.onBackPressed();
        runner.settle();
        // The media "more" button starts an ACTION_VIEW intent for the channel page.
        runner.tap("#imageView_mainFragment_mediaButtonMore");
        assertEquals(Intent.ACTION_VIEW, runner.started.getAction());
        assertEquals("https://www.youtube.com/channel/UCexampleChannelId", runner.started.getDataString());
    }

    @Test
    public void theNewsListPagesAndAnArticleLeadsToItsNeighbours() throws Exception {
        runner.tap("#imageView_mainFragment_newsButtonMore");
        RecyclerView list = runner.current.findViewById(R.id.recyclerView_listFragment);
        // The news list opens with five rows.
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollBy(0, 1_000_000);
        // The user's drag ends at the bottom.
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        runner.settle();
        // After the drag ends at the bottom a second page of five is appended, giving ten.
        assertEquals(10, list.getAdapter().getItemCount());
        runner.tap("Patch notes: map balance");
        // The detail screen's "next" button moves from this article to the one beside it in the
        // list.
        runner.tap("#floatingButton_newsDetailFragment_next");
        assertTrue(runner.texts().contains("Esports league finals"));
    }

    @Test
    public void anErrorShowsRetryAndRetryReloads() throws Exception {
        // The home tab was loaded at log-in; switching to the forum tab first means the return to
        // the home tab loads it again while the server is down.
        runner.tap("#navigation_forum");
        server.down();
        runner.tap("#navigation_main");
        assertTrue(runner.texts().contains("It could not be loaded."));
        server.up();
        runner.tap("Retry");
        assertTrue(runner.texts().contains("Winter event: double EXP weekend"));
    }
}
