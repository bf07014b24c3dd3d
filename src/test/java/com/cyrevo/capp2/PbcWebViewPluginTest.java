/*
 * Drives the PbcWebView plugin through GodotHost. The open calls return a positive page token, or
 * 0 when they refuse. The host then simulates page loads, link taps, sub-resource requests,
 * downloads, memory pressure and swipes. Each test checks the plugin's answers together with the
 * signals it emits, which the host records as text in host.signals in the order they were sent.
 * For this reason tests clear that list before the steps they check. NATIVE graphics mode gives
 * the WebViews real Android graphics under Robolectric.
 */
package com.cyrevo.capp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.webkit.WebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PbcWebViewPluginTest {
    /**
     * A PNG given inline as a data URL, used as the data-link case of the image-saving test.
     */
    private static final String PNG_1X1 = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Rule
    public final GodotHost host = new GodotHost();

    /**
     * Every argument is text, so numbers are passed as strings such as "300".
     */
    private Object web(String method, String... args) throws Exception {
        return host.call("PbcWebView", method, args);
    }

    /**
     * The last four arguments are the position 0,0 and the size 300 by 400. Later, setRect shows
     * that the third number is the width.
     */
    private int open(String url, String hosts) throws Exception {
        return (Integer) web("open", url, hosts, "0", "0", "300", "400");
    }

    @Test
    public void pageSessionsOpenLoadMoveAndClose() throws Exception {
        assertEquals(true, web("isAvailable"));
        // The first page of a fresh host gets token 1.
        assertEquals(1, open("https://shop.example/a", "shop.example"));
        host.pageLoads();
        // Opening emits host_changed and loading. pageLoads then makes the newest WebView finish,
        // which adds loaded.
        assertEquals(List.of("PbcWebView.host_changed(1, shop.example)", "PbcWebView.state_changed(1, loading)",
                "PbcWebView.state_changed(1, loaded)"), host.signals);

        // The fourth argument is "1" in both uses of openAlongside. The new page comes back as
        // token 2 and starts hidden.
        assertEquals(2, web("openAlongside", "https://shop.example/b", "shop.example", "1", "0", "0", "10", "10"));
        WebView second = host.newestWebView();
        // Either hidden state is accepted, so the check does not tie the plugin to one of them.
        assertEquals(View.INVISIBLE == second.getVisibility() || View.GONE == second.getVisibility(), true);
        web("setVisible", "2", "true");
        assertEquals(View.VISIBLE, second.getVisibility());
        web("setRect", "2", "5", "6", "70", "80");
        assertEquals(70, second.getLayoutParams().width);
        assertEquals(true, web("loadUrl", "2", "https://shop.example/c"));
        assertEquals("https://shop.example/c", shadowOf(second).getLastLoadedUrl());
        // loadUrl applies the page's allowlist, so a host outside it returns false and nothing
        // loads.
        assertEquals(false, web("loadUrl", "2", "https://elsewhere.example/"));
        assertEquals(false, web("goBack", "2"));

        host.signals.clear();
        web("close", "2");
        // clearData also closes the remaining page 1. The signals show page 2 closing first, from
        // close, and page 1 closing after it.
        web("clearData");
        assertEquals(List.of("PbcWebView.state_changed(2, closed)", "PbcWebView.state_changed(1, closed)"), host.signals);
    }

    @Test
    public void onlyAllowlistedHttpsPagesOpen() throws Exception {
        // Case and the spaces around allowlist entries do not matter when host and allowlist are
        // compared.
        assertTrue(open("https://Shop.Example/", " SHOP.example , . ") > 0);
        // A leading dot admits subdomains: .shop.example accepts m.shop.example, but as the next
        // line shows, it does not accept shop.example itself.
        assertTrue(open("https://m.shop.example/", " .Shop.Example ") > 0);
        assertEquals(0, open("https://shop.example/", ".shop.example"));
        // A plain entry admits only the exact host, not its subdomains.
        assertEquals(0, open("https://m.shop.example/", "shop.example"));
        // Matching is done on label boundaries, so evilshop.example does not satisfy
        // .shop.example.
        assertEquals(0, open("https://evilshop.example/", ".shop.example"));
        // Plain http, user info in the URL and an empty allowlist each make open return 0.
        assertEquals(0, open("http://shop.example/", "shop.example"));
        assertEquals(0, open("https://user@shop.example/", "shop.example"));
        assertEquals(0, open("https://shop.example/", ""));
    }

    @Test
    public void contentHtmlAnswersOnlyPlainHttpsResourcesAndDebugHtmlNeedsADebugBuild() throws Exception {
        // openHtml loads the given HTML under a base URL. resourceBlocked then asks the page for a
        // sub-resource and reports whether the plugin answered it with an empty response.
        assertTrue((Integer) web("openHtml", "<p>hi</p>", "https://shop.example/", "shop.example", "0", "0", "300", "300") > 0);
        // Only plain https to a named host on the default port is let through. http, an explicit
        // port and an IP literal are all blocked.
        assertTrue(host.resourceBlocked("http://cdn.example/a.png"));
        assertTrue(host.resourceBlocked("https://cdn.example:8443/a.png"));
        assertTrue(host.resourceBlocked("https://10.0.0.1/a.png"));
        assertFalse(host.resourceBlocked("https://cdn.example/a.png"));

        String[] debug = {"<p>x</p>", "https://dev.invalid/", "dev.invalid", "0", "0", "10", "10"};
        // The app is not yet debuggable, so debug HTML is refused.
        assertEquals(0, web("openPageHtmlForDebug", debug));
        host.app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Even in a debuggable build, dev.example is refused while dev.invalid opens, so the debug
        // path accepts only some hosts.
        assertEquals(0, web("openPageHtmlForDebug", "<p>x</p>", "https://dev.example/", "dev.example", "0", "0", "10", "10"));
        assertTrue((Integer) web("openPageHtmlForDebug", debug) > 0);
    }

    @Test
    public void embedPlayerReportsErrorsAndLeavesFullscreen() throws Exception {
        // A video id of the wrong form is refused with 0.
        assertEquals(0, web("openEmbed", "too-short", "0", "0", "320", "180"));
        int token = (Integer) web("openEmbed", "dQw4w9WgXcQ", "0", "0", "320", "180");
        assertTrue(token > 0);
        // tapLink returns true when the plugin takes the navigation over. This pbc.invalid link
        // carries the player's error, which becomes an embed_error state.
        assertTrue(host.tapLink("https://pbc.invalid/yt?e=150"));
        assertEquals(List.of("PbcWebView.state_changed(" + token + ", embed_error)"), host.signals);
        // exitFullscreen reports false until the player has asked for fullscreen.
        assertEquals(false, web("exitFullscreen", String.valueOf(token)));
        host.playerFullscreen();
        assertEquals(true, web("exitFullscreen", String.valueOf(token)));
    }

    @Test
    public void navigationPolicyLoadsBlocksOrHandsToPaymentApps() throws Exception {
        open("https://shop.example/", "shop.example");
        host.signals.clear();
        // false means the plugin does not take this link over.
        assertFalse(host.tapLink("https://other.example/x"));
        // javascript, plain http, file links and an intent with no fallback are all taken over, so
        // none of them loads in the page.
        for (String url : new String[]{"javascript:alert(1)", "http://shop.example/", "file:///etc/hosts", "intent://x#Intent;scheme=foo;package=com.foo;end"}) {
            assertTrue(host.tapLink(url));
        }
        // An intent that names a package is handed on by starting an activity for that package.
        assertTrue(host.tapLink("intent://pay#Intent;scheme=gojek;package=com.gojek.app;end"));
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.gojek.app", started.getPackage());
        // When the intent carries a URL-encoded browser_fallback_url, the decoded https address is
        // loaded in the page instead.
        assertTrue(host.tapLink("intent://x#Intent;scheme=foo;package=com.foo;S.browser_fallback_url=https%3A%2F%2Fshop.example%2Ffb;end"));
        assertEquals("https://shop.example/fb", shadowOf(host.newestWebView()).getLastLoadedUrl());
        host.signals.clear();
        // A tap on this portal's login path makes page 1 report session_expired as its first
        // signal.
        host.tapLink("https://topup-portal.example/topup/auth/login");
        assertEquals("PbcWebView.state_changed(1, session_expired)", host.signals.get(0));
    }

    @Test
    public void imagesAreSavedFromDataAndHttpsLinks() throws Exception {
        // The server serves the notification icon PNG from the resources, so the download path
        // receives real image bytes.
        LocalHttpsServer server = new LocalHttpsServer(Files.readAllBytes(Paths.get("src/main/res/drawable/pbc_push_ic_notification.png")));
        try {
            open("https://shop.example/", "shop.example");
            host.tapLink(PNG_1X1);
            assertEquals("Image saved.", host.awaitToast());
            // Two seconds pass so the shown toast times out before the next save is awaited.
            shadowOf(host.activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
            host.download(server.url(), "image/png");
            assertEquals("Image saved.", host.awaitToast());
            shadowOf(host.activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // A data URL whose payload is not a valid image gives the failure toast.
            host.tapLink("data:image/png;base64,AAAA");
            assertEquals("The image could not be saved.", host.awaitToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void memoryPressureReleasesHiddenPagesAndSwipesAreReported() throws Exception {
        open("https://shop.example/", "shop.example");
        web("openAlongside", "https://shop.example/b", "shop.example", "1", "0", "0", "10", "10");
        // Only page 2, which was opened hidden alongside page 1, is released. Page 1 gets no
        // signal.
        host.trimMemory(15);
        assertEquals(List.of("PbcWebView.state_changed(2, released)"), host.signals);
        host.signals.clear();
        web("setRect", "1", "0", "0", "300", "400");
        // swiped reports the page token followed by the four coordinates as given.
        host.swipe(10, 100, 200, 100);
        assertEquals(List.of("PbcWebView.swiped(1, 10, 100, 200, 100)"), host.signals);
    }
}
