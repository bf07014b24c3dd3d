package com.cyrevo.capp2.webview;

import android.net.Uri;

import java.util.regex.Pattern;

/**
 * Builds the HTML page that embeds a YouTube player from {@link #EMBED_ORIGIN}.
 *
 * <p>The page talks to the player over the raw {@code postMessage} embed protocol. When the player
 * reports an error, the page navigates to a sentinel URL on {@link #ERROR_SENTINEL_HOST} and
 * {@link #ERROR_SENTINEL_PATH}, which the app recognises with {@link #isErrorSentinel}.
 */
public final class YoutubeEmbedPage {

    /**
     * The class keeps no state, so this one instance serves every caller.
     */
    public static final YoutubeEmbedPage INSTANCE = new YoutubeEmbedPage();

    public static final String BASE_URL = "https://app.example/";

    /** What the embed page expects to hear from. */
    public static final String EMBED_ORIGIN = "https://www.youtube-nocookie.com";

    /** Host the page navigates to when the player reports an error. */
    public static final String ERROR_SENTINEL_HOST = "pbc.invalid";
    public static final String ERROR_SENTINEL_PATH = "/yt";

    /** Eleven characters; no other character can reach the URL. */
    private static final Pattern VIDEO_ID = Pattern.compile("^[A-Za-z0-9_-]{11}$");

    private YoutubeEmbedPage() {
    }

    public boolean isValidVideoId(String id) {
        return id != null && VIDEO_ID.matcher(id).matches();
    }

    /** The embed URL for {@code videoId}, or null if the id is not valid. */
    public String embedUrl(String videoId) {
        if (!isValidVideoId(videoId)) {
            return null;
        }
        // enablejsapi so the player answers the page's postMessage calls.
        return "https://www.youtube-nocookie.com/embed/" + videoId
            + "?playsinline=1&enablejsapi=1&rel=0";
    }

    /** Pauses the player through the page's {@code __pbcPause} hook, if the page has one. */
    public static final String PAUSE_JS =
        "(function(){try{if(window.__pbcPause){window.__pbcPause();}}catch(e){}})();";

    /**
     * The embed page for {@code videoId}, or null if the id is not valid.
     *
     * <p>Once the iframe loads, the script sends {@code listening} to the player every 250ms, at
     * most 40 times, until the player answers {@code onReady} or {@code initialDelivery}. On
     * {@code onError} the page navigates to the error sentinel with the error number in {@code e};
     * a number outside 0..999999 is sent as 0.
     */
    public String build(String videoId) {
        String src = embedUrl(videoId);
        if (src == null) {
            return null;
        }
        // src goes into the attribute without HTML escaping. That works only because embedUrl
        // admits just the 11 letters, digits, '_' and '-' of a valid id, and none of these can end
        // the quoted value.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">"
            + "<meta name=\"referrer\" content=\"strict-origin-when-cross-origin\">"
            + "<style>"
            + "html,body{margin:0;padding:0;width:100%;height:100%;background:#000;overflow:hidden;}"
            + "iframe{position:absolute;top:0;left:0;width:100%;height:100%;border:0;}"
            + "</style></head><body>"
            + "<iframe id=\"p\" src=\"" + src + "\" title=\"YouTube video player\""
            + " referrerpolicy=\"strict-origin-when-cross-origin\""
            + " allow=\"autoplay; encrypted-media; picture-in-picture; fullscreen\" allowfullscreen>"
            + "</iframe>"
            + "<script>" + EMBED_BRIDGE_JS + "</script>"
            + "</body></html>";
    }

    /**
     * Replies count only when they come from EMBED_ORIGIN and from the iframe's own window, so
     * other frames cannot trigger the error navigation. Each load restarts the handshake: 40 tries
     * at 250ms give the player about 10 seconds to answer.
     */
    private static final String EMBED_BRIDGE_JS =
        "(function(){"
            + "var f=document.getElementById('p');"
            + "var O='" + EMBED_ORIGIN + "';"
            + "var n=0;var ready=false;"
            + "function post(o){try{f.contentWindow.postMessage(JSON.stringify(o),O);}catch(e){}}"
            + "function listen(){if(ready||n>=40){return;}n++;"
            + "post({event:'listening',id:1,channel:'widget'});setTimeout(listen,250);}"
            + "f.addEventListener('load',function(){n=0;ready=false;listen();});"
            + "window.addEventListener('message',function(ev){"
            + "if(ev.origin!==O||ev.source!==f.contentWindow){return;}"
            + "var d=ev.data;if(typeof d==='string'){try{d=JSON.parse(d);}catch(x){return;}}"
            + "if(!d||typeof d!=='object'){return;}"
            + "if(d.event==='onReady'||d.event==='initialDelivery'){ready=true;}"
            + "if(d.event==='onError'){"
            + "var c=parseInt(d.info,10);if(!(c>=0&&c<1000000)){c=0;}"
            + "location.href='https://" + ERROR_SENTINEL_HOST + ERROR_SENTINEL_PATH + "?e='+c;}"
            + "});"
            + "window.__pbcPause=function(){post({event:'command',func:'pauseVideo',args:[]});};"
            + "})();";

    // ── error sentinel ────────────────────────────────────────────────────

    /**
     * The error number the sentinel's {@code e} parameter carries, or 0 if it is missing or not
     * one to six digits.
     */
    public int errorCode(Uri uri) {
        String raw;
        try {
            // A null uri throws here, and so does getQueryParameter on an opaque uri; both end as
            // 0.
            raw = uri.getQueryParameter("e");
        } catch (Throwable t) {
            raw = null;
        }
        // Six digits at most keeps parseInt within int range and matches the page's 0..999999
        // clamp, so "1234567" gives 0.
        if (raw == null || raw.length() == 0 || raw.length() > 6) {
            return 0;
        }
        // Only ASCII digits pass, because parseInt would also take a sign or non-ASCII digits.
        // "007" passes and yields 7.
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c < '0' || c > '9') {
                return 0;
            }
        }
        return Integer.parseInt(raw);
    }

    /** Whether {@code uri} is the page's error sentinel: https scheme, sentinel host and path. */
    public boolean isErrorSentinel(Uri uri) {
        // The host matches in any case and the path exactly, both as the script writes them. A
        // null scheme or host is no match.
        return "https".equalsIgnoreCase(uri.getScheme())
            && ERROR_SENTINEL_HOST.equalsIgnoreCase(uri.getHost())
            && ERROR_SENTINEL_PATH.equals(uri.getPath());
    }
}
