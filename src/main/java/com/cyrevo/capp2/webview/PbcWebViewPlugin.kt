/*
 * Embeds Android WebViews over a Godot view as numbered sessions. Each session is sized to a
 * rectangle in a transparent FrameLayout and enforces its own navigation and resource policy.
 * Calls arrive from Godot, where claim registers a Session in the concurrent sessions map. Work
 * that touches views is queued to the UI thread by runOnUi, which skips it if the session was
 * removed in the meantime. PolicyClient, EmbedChromeClient and SwipeWatcher report back through
 * emitState, emitHost and emitSwipe, which raise Godot signals on the render thread. Keyboard
 * insets, memory-pressure callbacks, fullscreen video and image saving are handled alongside, all
 * keyed by the session token, where 0 means no session.
 */
package com.cyrevo.capp2.webview

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import java.io.ByteArrayInputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.abs

import org.godotengine.godot.Godot
import org.godotengine.godot.plugin.GodotPlugin
import org.godotengine.godot.plugin.SignalInfo
import org.godotengine.godot.plugin.UsedByGodot
import org.json.JSONObject
import org.json.JSONTokener

class PbcWebViewPlugin(godot: Godot) : GodotPlugin(godot) {

    override fun getPluginName(): String = PLUGIN_NAME

    /**
     * All three signals carry the token first: state_changed adds one of the STATE_ strings,
     * host_changed adds the lowercase host of a page that started loading, and swiped adds four
     * overlay coordinates.
     */
    override fun getPluginSignals(): Set<SignalInfo> =
        setOf(SIGNAL_STATE_CHANGED, SIGNAL_HOST_CHANGED, SIGNAL_SWIPED)

    /**
     * Per-page state. contentMode marks HTML shown with scripts off, where only plain external
     * https resources may load. embedMode marks the player page from openEmbed. With neither set,
     * the session is a scripted page whose initial URL and loadUrl targets must be on
     * allowedHosts.
     */
    class Session(
        val token: Int,
        val allowedHosts: Set<String>,
        val contentMode: Boolean,
        val embedMode: Boolean = false,
    ) {
        // The live WebView, or null before ensureWebView builds it and after destroyWebView clears
        // it.
        var view: WebView? = null

        // Cached copy of view.canGoBack(), refreshed in doUpdateVisitedHistory, so goBack can
        // check it from the calling thread without touching the view.
        @Volatile
        var canGoBack = false

        // Last rectangle requested through place, with negative values clamped to 0; layoutView
        // reuses it whenever the keyboard moves.
        var rectX = 0
        var rectY = 0
        var rectWidth = 0
        var rectHeight = 0

        // The fullscreen video view handed over by onShowCustomView, and the callback that must be
        // told when that view goes away; both are non-null only while fullscreen.
        var customView: View? = null

        var customViewCallback: WebChromeClient.CustomViewCallback? = null

        // Read by exitFullscreen on the calling thread, hence volatile.
        @Volatile
        var fullscreen = false

        // The URL a page session was opened with. Once navigation records any other URL,
        // doUpdateVisitedHistory clears history one time and sets launchHistoryCleared.
        var launchUrl: String? = null
        var launchHistoryCleared = false
    }

    /**
     * Keyed by token. Entries are removed before their views are destroyed, so queued UI blocks
     * and callbacks see the session as gone.
     */
    private val sessions = ConcurrentHashMap<Int, Session>()

    /**
     * Last token handed out; it is only changed inside the synchronized claim.
     */
    private var nextToken = 0

    /**
     * The overlay created in onMainCreate that holds every WebView and fullscreen view. It is null
     * before that and after onMainDestroy, which turns most calls into no-ops.
     */
    private var container: FrameLayout? = null

    /**
     * Orientation to restore after the last fullscreen video ends; only the first showFullscreen
     * sets it while it is null.
     */
    private var orientationBeforeFullscreen: Int? = null

    /**
     * Time of the last release that destroyed at least one hidden view; foreground releases are
     * kept at least FOREGROUND_RELEASE_MIN_INTERVAL_MS apart from it.
     */
    private var lastReleaseMs = 0L

    /**
     * Memory sample cache: a second sample within PRESSURE_SAMPLE_MIN_INTERVAL_MS returns
     * lastPressureResult instead of asking ActivityManager again.
     */
    private var lastPressureSampleMs = 0L

    private var lastPressureResult = false

    /**
     * Application context the memory callbacks were registered on, so they are registered once and
     * unregistered on destroy.
     */
    private var memoryCallbacksContext: Context? = null

    /**
     * Reused output object that getMemoryInfo fills in place.
     */
    private val memoryInfo = ActivityManager.MemoryInfo()

    /**
     * Listens for system memory pressure on the application context and releases hidden WebViews;
     * configuration changes are ignored.
     */
    private val memoryCallbacks = object : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) = Unit

        override fun onLowMemory() {
            // LOW_MEMORY_LEVEL is only used as the label written to the log.
            releaseHiddenViews(LOW_MEMORY_LEVEL)
        }

        override fun onTrimMemory(level: Int) {
            // Acts only at TRIM_MEMORY_RUNNING_LOW or a higher trim level; lower levels leave
            // hidden views alive.
            if (level >= TRIM_RELEASE_MIN_LEVEL) {
                releaseHiddenViews(level)
            }
        }
    }

    /**
     * Per-session WebViewClient that applies the navigation policy through decide or decideEmbed
     * and turns page events into state and host signals.
     */
    inner class PolicyClient(private val session: Session) : WebViewClient() {

        private val token = session.token

        private val contentMode = session.contentMode

        /**
         * Returning true cancels the navigation in the WebView and false lets it load; embed
         * sessions also need to know whether the request targets the main frame.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            if (session.embedMode) {
                decideEmbed(session, request.url, request.hasGesture(), request.isForMainFrame)
            } else {
                decide(session, request.url, request.hasGesture())
            }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest,
        ): WebResourceResponse? {
            // An empty text/plain response replaces the resource instead of fetching it. A
            // content-mode page therefore only loads resources from hosts that pass
            // isExternalHttps.
            if (contentMode && !isExternalHttps(request.url)) {
                return WebResourceResponse(
                    "text/plain", "utf-8", ByteArrayInputStream(ByteArray(0))
                )
            }
            // Embed pages get the same empty response for any resource whose scheme
            // isEmbedResourceAllowed refuses.
            if (session.embedMode && !isEmbedResourceAllowed(request.url)) {
                return WebResourceResponse(
                    "text/plain", "utf-8", ByteArrayInputStream(ByteArray(0))
                )
            }
            return null
        }

        /**
         * For example, if the launch URL redirects elsewhere, the first recorded URL differs from
         * launchUrl and the back/forward list is cleared once. Later navigations leave history
         * alone because launchHistoryCleared stays true.
         */
        override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
            val launch = session.launchUrl
            if (!contentMode && !session.launchHistoryCleared && launch != null &&
                url != null && url != launch
            ) {
                session.launchHistoryCleared = true
                session.launchUrl = null
                view.clearHistory()
            }
            // Refreshed after every history change so goBack sees the current answer.
            session.canGoBack = view.canGoBack()
            super.doUpdateVisitedHistory(view, url, isReload)
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            val uri = url?.let { Uri.parse(it) }
            // A page session that reaches the session-expired path stops loading and reports only
            // STATE_SESSION_EXPIRED, without the loading state or a host.
            if (!contentMode && uri != null && isSessionExpiredPage(uri)) {
                view.stopLoading()
                emitState(token, STATE_SESSION_EXPIRED)
                return
            }
            val host = uri?.host?.lowercase()
            // Host changes are reported only for normal page sessions; content and embed sessions
            // stay silent here.
            if (!contentMode && !session.embedMode && host != null) {
                emitHost(token, host)
            }
            emitState(token, STATE_LOADING)
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            val uri = url?.let { Uri.parse(it) }
            // On the top-up site suffix, LOGO_HIDE_JS hides some page elements once the page has
            // finished loading.
            if (!contentMode && uri != null &&
                hostMatchesSuffix(uri.host, TOPUP_SITE_SUFFIX)
            ) {
                view.evaluateJavascript(LOGO_HIDE_JS, null)
            }
            emitState(token, STATE_LOADED)
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError,
        ) {
            // Subresource failures are ignored; only a failed main document raises STATE_ERROR.
            if (request.isForMainFrame) {
                emitState(token, STATE_ERROR)
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse,
        ) {
            // Only main-frame HTTP errors are logged, with just scheme, host and path, so the
            // query string stays out of the log; no state is emitted.
            if (request.isForMainFrame) {
                try {
                    val u = request.url
                    Log.w(
                        TAG,
                        "http error " + errorResponse.statusCode + " " +
                            (errorResponse.reasonPhrase ?: "") + " " +
                            u.scheme + "://" + u.host + (u.path ?: "")
                    )
                } catch (t: Throwable) {
                    Log.w(TAG, "http error log failed: " + t.message, t)
                }
            }
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    /**
     * The saver receives a lambda that reads the current activity each time it is called.
     */
    private val imageSaver = ImageDownloadSaver { activity }

    /**
     * Keyboard top in overlay coordinates from the last check, or NO_KEYBOARD.
     * onKeyboardMaybeChanged compares against it so layout only runs on a change.
     */
    private var lastKeyboardTop = NO_KEYBOARD

    /**
     * Any global layout change may mean the keyboard appeared or went away, so each one triggers a
     * recheck.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onKeyboardMaybeChanged()
    }

    /**
     * Builds the transparent, non-clickable, non-focusable overlay that is returned to Godot and
     * will hold every WebView.
     */
    override fun onMainCreate(activity: Activity?): View? {
        if (activity == null) return null
        val host = FrameLayout(activity)
        host.setBackgroundColor(Color.TRANSPARENT)
        host.isClickable = false
        host.isFocusable = false
        container = host
        lastKeyboardTop = NO_KEYBOARD
        // The check is posted so it runs after the insets have been applied and can be read back;
        // the insets still go on to the default handling.
        host.setOnApplyWindowInsetsListener { v, insets ->
            v.post { onKeyboardMaybeChanged() }
            v.onApplyWindowInsets(insets)
        }
        host.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
        // Registered only once, on the application context, and undone in onMainDestroy.
        if (memoryCallbacksContext == null) {
            val appContext = activity.applicationContext
            appContext.registerComponentCallbacks(memoryCallbacks)
            memoryCallbacksContext = appContext
        }
        return host
    }

    /**
     * Embeds first get a script call to pause playback, then every WebView is paused.
     */
    override fun onMainPause() {
        sessions.values.forEach { session ->
            pauseEmbed(session)
            session.view?.onPause()
        }
    }

    override fun onMainResume() {
        sessions.values.forEach { session ->
            val v = session.view ?: return@forEach
            // Hidden embeds stay paused on resume; setVisible resumes them when they are shown.
            if (session.embedMode && v.visibility != View.VISIBLE) return@forEach
            v.onResume()
        }
    }

    override fun onMainDestroy() {
        memoryCallbacksContext?.unregisterComponentCallbacks(memoryCallbacks)
        memoryCallbacksContext = null
        // Works on a copy of the values and removes each session before destroying it, so any
        // queued runOnUi block for it is skipped.
        sessions.values.toList().forEach { session ->
            sessions.remove(session.token)
            destroyWebView(session)
        }
        // Detaches the listeners added in onMainCreate; the observer is checked with isAlive
        // because a dead ViewTreeObserver throws on removal.
        container?.let {
            it.setOnApplyWindowInsetsListener(null)
            if (it.viewTreeObserver.isAlive) {
                it.viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
            }
        }
        container = null
    }

    /**
     * Permission results are forwarded to the image saver together with the request code.
     */
    override fun onMainRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        imageSaver.onPermissionResult(requestCode, grantResults)
    }

    /**
     * True once onMainCreate has built the overlay, and until onMainDestroy clears it.
     */
    @UsedByGodot
    fun isAvailable(): Boolean = container != null

    /**
     * Opens a scripted, visible page session and closes every other session, since keepToken 0
     * never matches an issued token.
     */
    @UsedByGodot
    fun open(url: String, hostsCsv: String, x: Int, y: Int, w: Int, h: Int): Int =
        openPage(url, hostsCsv, 0, x, y, w, h)

    /**
     * Opens a hidden page session while keeping keepToken alive; every other session is closed.
     * The caller shows it later with setVisible.
     */
    @UsedByGodot
    fun openAlongside(
        url: String,
        hostsCsv: String,
        keepToken: Int,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
    ): Int = openPage(url, hostsCsv, keepToken, x, y, w, h)

    /**
     * Opens the video player page for videoId. Returns 0 when the id or the built page is
     * rejected; otherwise returns the token of an embed session that replaced every other session.
     */
    @UsedByGodot
    fun openEmbed(videoId: String, x: Int, y: Int, w: Int, h: Int): Int {
        if (!YoutubeEmbedPage.INSTANCE.isValidVideoId(videoId)) {
            Log.w(TAG, "openEmbed rejected (invalid video id)")
            return 0
        }
        val html = YoutubeEmbedPage.INSTANCE.build(videoId) ?: return 0
        // Embed sessions have no host list; their navigation is judged by decideEmbed instead.
        val token = claim(emptySet(), contentMode = false, keepToken = 0, embedMode = true)
        runOnUi(token) {
            // If the view cannot be built, for example because the overlay or activity is gone,
            // the token is dropped and STATE_CLOSED is emitted.
            val view = ensureWebView(token, scriptsOn = true, embed = true)
            if (view == null) {
                dropUnbuilt(token)
                return@runOnUi
            }
            place(token, x, y, w, h)
            // The player starts hidden on a black background; setVisible later shows and resumes
            // it.
            view.visibility = View.INVISIBLE
            view.setBackgroundColor(Color.BLACK)
            // The generated HTML is loaded under a fixed https base URL, so the page gets an https
            // origin.
            view.loadDataWithBaseURL(
                "https://embed-origin.example/", html, "text/html", "utf-8", null,
            )
        }
        return token
    }

    /**
     * Loads given HTML as a scripted page session. This is allowed only when the app is flagged
     * debuggable and the base URL host ends with ".invalid".
     */
    @UsedByGodot
    fun openPageHtmlForDebug(
        html: String,
        baseUrl: String,
        hostsCsv: String,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
    ): Int {
        // Kotlin's infix and binds tighter than !=, so this tests the masked flag bit; with no
        // activity the flags default to 0 and the call is rejected.
        val debuggable =
            (activity?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (!debuggable) {
            Log.w(TAG, "openPageHtmlForDebug rejected (not a debuggable build)")
            return 0
        }
        // A URL without a host fails the suffix check below.
        val host = Uri.parse(baseUrl).host?.lowercase() ?: ""
        if (!host.endsWith(".invalid")) {
            Log.w(TAG, "openPageHtmlForDebug rejected (base URL host must be a reserved .invalid host)")
            return 0
        }
        // The base URL must still pass the parsed host list, because openPage checks it before
        // loading.
        return openPage(baseUrl, hostsCsv, keepToken = 0, x, y, w, h, html)
    }

    /**
     * Shows HTML with scripts off in a content-mode session. The base URL must be https on one of
     * the listed hosts, and the call closes every other session.
     */
    @UsedByGodot
    fun openHtml(html: String, baseUrl: String, hostsCsv: String, x: Int, y: Int, w: Int, h: Int): Int {
        val hosts = parseHosts(hostsCsv)
        if (hosts.isEmpty() || !isAllowedHttps(Uri.parse(baseUrl), hosts)) {
            Log.w(TAG, "openHtml rejected (base URL outside allowlist)")
            return 0
        }
        // Content mode makes PolicyClient blank non-external resources, and makes decide open
        // https links outside the app only on a user gesture.
        val token = claim(hosts, contentMode = true, keepToken = 0)
        runOnUi(token) {
            val view = ensureWebView(token, scriptsOn = false)
            if (view == null) {
                dropUnbuilt(token)
                return@runOnUi
            }
            place(token, x, y, w, h)
            view.visibility = View.VISIBLE
            view.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
        }
        return token
    }

    /**
     * Navigates an existing page session. Returns false for unknown, content or embed sessions, or
     * for a URL off the session's host list. Returns true once the load is queued, not when it
     * finishes.
     */
    @UsedByGodot
    fun loadUrl(token: Int, url: String): Boolean {
        val session = sessions[token] ?: return false
        if (session.contentMode || session.embedMode) return false
        if (!isAllowedHttps(Uri.parse(url), session.allowedHosts)) return false
        return runOnUi(token) { session.view?.loadUrl(url) }
    }

    /**
     * Showing a view resumes embeds and may release other hidden views under memory pressure.
     * Hiding pauses embeds, leaves fullscreen, drops focus and closes the keyboard if this view
     * had focus.
     */
    @UsedByGodot
    fun setVisible(token: Int, visible: Boolean) {
        runOnUi(token) {
            val view = sessions[token]?.view ?: return@runOnUi
            if (visible) {
                val wasVisible = view.visibility == View.VISIBLE
                view.visibility = View.VISIBLE
                if (sessions[token]?.embedMode == true) view.onResume()
                // Only a real hidden-to-visible change triggers the memory check.
                if (!wasVisible) releaseHiddenIfPressured()
            } else {
                // For an embed, playback is paused by script and fullscreen is closed with the
                // WebView notified; then the view itself is paused.
                sessions[token]?.let { embed ->
                    if (embed.embedMode) {
                        pauseEmbed(embed)
                        hideFullscreen(embed, callback = true)
                        view.onPause()
                    }
                }
                val wasVisible = view.visibility == View.VISIBLE
                val hadFocus = view.hasFocus()
                view.clearFocus()
                view.visibility = View.INVISIBLE
                // Focus is captured before clearFocus, so the keyboard is closed only when this
                // view owned the focus.
                if (hadFocus) {
                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as? InputMethodManager
                    imm?.hideSoftInputFromWindow(view.windowToken, 0)
                }
                // The pressure check is posted to the overlay so it runs in a later UI pass rather
                // than inside this call.
                if (wasVisible) container?.post { releaseHiddenIfPressured() }
            }
        }
    }

    /**
     * Moves and resizes the view; place keeps the rectangle in the session so keyboard changes can
     * shrink the view later.
     */
    @UsedByGodot
    fun setRect(token: Int, x: Int, y: Int, w: Int, h: Int) {
        runOnUi(token) { place(token, x, y, w, h) }
    }

    /**
     * Returns false unless the session is an embed currently in fullscreen; otherwise queues the
     * exit and returns true.
     */
    @UsedByGodot
    fun exitFullscreen(token: Int): Boolean {
        val session = sessions[token] ?: return false
        if (!session.embedMode || !session.fullscreen) return false
        return runOnUi(token) { hideFullscreen(session, callback = true) }
    }

    /**
     * Checks the cached flag on the calling thread and again on the view on the UI thread, since
     * history may have changed in between; true means only that the step was queued.
     */
    @UsedByGodot
    fun goBack(token: Int): Boolean {
        val sessionState = sessions[token] ?: return false
        if (!sessionState.canGoBack) return false
        return runOnUi(token) {
            val view = sessionState.view
            if (view != null && view.canGoBack()) view.goBack()
        }
    }

    @UsedByGodot
    fun close(token: Int) {
        // Token 0 and unknown tokens return without a signal. Removal happens first, so queued
        // work for the token is skipped.
        val session = (if (token == 0) null else sessions.remove(token)) ?: return
        activity?.runOnUiThread { destroyWebView(session) }
        // Emitted right away, not after the view is destroyed on the UI thread.
        emitState(token, STATE_CLOSED)
    }

    /**
     * Closes every session and wipes browsing data: the history and cache of each view, the shared
     * cache, all cookies and all web storage.
     */
    @UsedByGodot
    fun clearData() {
        val godotActivity = activity ?: return
        // Tokens are captured now; a session opened before the UI block runs is left alone.
        val tokens = sessions.keys.toSet()
        godotActivity.runOnUiThread {
            try {
                for (token in tokens) {
                    // A null from remove means another path already closed that session.
                    val session = sessions.remove(token) ?: continue
                    session.view?.clearHistory()
                    session.view?.clearCache(true)
                    destroyWebView(session)
                    emitState(token, STATE_CLOSED)
                }
                // A throwaway WebView clears the shared cache and history as well.
                val warm = WebView(godotActivity)
                warm.clearCache(true)
                warm.clearHistory()
                warm.destroy()
                val cookies = CookieManager.getInstance()
                // flush runs only after removal has finished, inside the callback.
                cookies.removeAllCookies { cookies.flush() }
                WebStorage.getInstance().deleteAllData()
            } catch (t: Throwable) {
                Log.w(TAG, "clearData failed: " + t.message, t)
            }
        }
    }

    /**
     * Returns true to cancel a page-session navigation and false to let the WebView load it. For
     * example, with contentMode off, a tapped https link loads in place. A tapped image data URL
     * starts a save and is cancelled. An app scheme is checked as a payment-app intent.
     */
    private fun decide(session: Session, uri: Uri, gesture: Boolean): Boolean {
        val token = session.token
        val contentMode = session.contentMode
        // A URL without a scheme is blocked.
        val scheme = uri.scheme?.lowercase() ?: return block(token)
        // Content-mode https links never load in place: a gesture opens them outside the app,
        // otherwise they are blocked.
        when (scheme) {
            "https" -> return if (contentMode) {
                if (gesture) openExternal(token, Intent(Intent.ACTION_VIEW, uri)) else block(token)
            } else {
                false
            }
            "data" -> {
                // Image data URLs are saved only from page sessions and only on a user gesture;
                // the navigation itself is always cancelled.
                if (!contentMode && gesture) {
                    val raw = uri.toString()
                    if (ImageDownloadSaver.isImageDataUrl(raw)) requestImageSave(session, raw, false)
                }
                return block(token)
            }
        }
        // From here on, content mode blocks every scheme, and page sessions block the listed
        // web-internal schemes.
        if (contentMode || scheme in BLOCKED_SCHEMES) return block(token)
        return try {
            // "intent:" URIs are parsed into an Intent; other schemes become a plain VIEW intent
            // on the URI.
            val intent = if (scheme == "intent") {
                Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
            } else {
                Intent(Intent.ACTION_VIEW, uri)
            }
            // Read before sanitize, because sanitize drops all extras.
            val fallback = intent.getStringExtra("browser_fallback_url")
            val safe = sanitize(intent)
            // A target that is not a listed payment app, or that fails to start, falls back to an
            // https fallback URL in the same view; without one it is blocked.
            if (safe == null || !isPaymentAppIntent(scheme, safe)) {
                openFallback(session, fallback) ?: block(token)
            } else if (tryStart(token, safe)) {
                true
            } else {
                openFallback(session, fallback) ?: block(token)
            }
        } catch (t: Throwable) {
            Log.w(TAG, "app link rejected: " + t.message, t)
            block(token)
        }
    }

    /**
     * Policy for embed sessions. A main-frame error sentinel from the player becomes
     * STATE_EMBED_ERROR. Subframes may navigate only to https without user info. Main-frame https
     * with a gesture pauses the player and opens outside the app; everything else is blocked.
     */
    private fun decideEmbed(session: Session, uri: Uri, gesture: Boolean, mainFrame: Boolean): Boolean {
        val token = session.token
        if (mainFrame && YoutubeEmbedPage.INSTANCE.isErrorSentinel(uri)) {
            Log.i(TAG, "embed player error code=" + YoutubeEmbedPage.INSTANCE.errorCode(uri))
            emitState(token, STATE_EMBED_ERROR)
            return true
        }
        val scheme = uri.scheme
        val isHttps = "https".equals(scheme, ignoreCase = true) && uri.userInfo == null
        // Refused subframe navigations return true without emitting STATE_BLOCKED.
        if (!mainFrame) return !isHttps
        return if (isHttps && gesture) {
            pauseEmbed(session)
            openExternal(token, Intent(Intent.ACTION_VIEW, uri))
        } else {
            block(token)
        }
    }

    /**
     * Calls the page's __pbcPause hook if the page defines one. Only embed sessions are affected,
     * and errors in the script or the call are swallowed.
     */
    private fun pauseEmbed(session: Session) {
        if (!session.embedMode) return
        try {
            session.view?.evaluateJavascript(
                "(function(){try{if(window.__pbcPause){window.__pbcPause();}}catch(e){}})();",
                null,
            )
        } catch (t: Throwable) {
            Log.w(TAG, "embed pause failed: " + t.message, t)
        }
    }

    /**
     * evaluateJavascript hands back its result as JSON text, so a string arrives quoted. For
     * example, the raw text "\"p\"" decodes to p, while null, non-string values and bad JSON give
     * null.
     */
    private fun decodeJsString(raw: String?): String? {
        if (raw == null) return null
        return try {
            JSONTokener(raw).nextValue() as? String
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Has the page fetch the blob URL itself, since a blob URL is tied to the page that created
     * it, and then polls for the result. The script marks window[key] as pending, then as error or
     * as done with a data URL. Blobs over the byte cap passed as m are refused, as are blobs typed
     * other than png, jpeg, gif or webp.
     */
    private fun requestBlobSave(session: Session, url: String) {
        val view = session.view ?: return
        // Only visible, live page sessions may save, and tryBegin must accept before any script
        // runs.
        if (!canSaveFrom(session) || !imageSaver.tryBegin()) return
        // A random key per request keeps its page global from clashing with another request's
        // result.
        val key = "__pbcImg" + UUID.randomUUID().toString().replace("-", "")
        view.evaluateJavascript(
            "(function(u,k,m){try{window[k]={s:'p'};fetch(u)" +
                ".then(function(r){return r.blob();})" +
                ".then(function(b){" +
                "if(!b||b.size>m||(b.type&&!/^image\\/(png|jpeg|gif|webp)\$/i.test(b.type))){" +
                "window[k]={s:'e'};return;}" +
                "var f=new FileReader();" +
                "f.onload=function(){window[k]={s:'d',v:f.result};};" +
                "f.onerror=function(){window[k]={s:'e'};};" +
                "f.readAsDataURL(b);" +
                "}).catch(function(){window[k]={s:'e'};});" +
                "}catch(e){window[k]={s:'e'};}})(" +
                JSONObject.quote(url) + "," + JSONObject.quote(key) + "," +
                10485760 + ");",
            null,
        )
        // The deadline is BLOB_TIMEOUT_MS from now, on the uptime clock.
        pollBlob(session, key, SystemClock.uptimeMillis() + BLOB_TIMEOUT_MS)
    }

    // Polls the page for the blob read result until it is done or the deadline passes.
    private fun pollBlob(session: Session, key: String, deadlineMs: Long) {
        // Without the overlay nothing can be scheduled, so the save begun by tryBegin is
        // cancelled. Each poll runs BLOB_POLL_INTERVAL_MS later and reschedules itself while the
        // page reports pending and time remains; the other outcomes cancel, fail or save.
        val host = container ?: run { imageSaver.cancel(); return }
        host.postDelayed({
            try {
                val view = session.view
                // A closed session or a destroyed view cancels the pending save.
                if (view == null || sessions[session.token] == null) {
                    imageSaver.cancel()
                    return@postDelayed
                }
                // The second argument is the longest data URL the poll script will hand back; a
                // longer result is reported as 'e'.
                view.evaluateJavascript(BLOB_POLL_JS + "(" + JSONObject.quote(key) + "," +
                    13982036 + ");") { raw ->
                    val tag = decodeJsString(raw)
                    // For example, with 200 ms polls and a 15 s deadline, a blob still pending
                    // after about 75 polls is given up. Its page global is deleted and the save
                    // fails as a timeout.
                    when {
                        tag == "p" && SystemClock.uptimeMillis() < deadlineMs ->
                            pollBlob(session, key, deadlineMs)
                        tag == "p" -> {
                            view.evaluateJavascript("try{delete window[" + JSONObject.quote(key) + "];}catch(e){}", null)
                            imageSaver.fail("blob timeout")
                        }
                        tag != null && tag.startsWith("data:") ->
                            imageSaver.saveDataUrlAsync(tag, true)
                        else -> imageSaver.fail("blob read failed")
                    }
                }
            } catch (t: Throwable) {
                imageSaver.fail("blob poll " + t.javaClass.simpleName)
            }
        }, BLOB_POLL_INTERVAL_MS)
    }

    /**
     * Saves a data URL directly; fromBlob is passed through to the saver unchanged.
     */
    private fun requestImageSave(session: Session, url: String, fromBlob: Boolean) {
        if (!canSaveFrom(session) || !imageSaver.tryBegin()) return
        imageSaver.saveDataUrlAsync(url, fromBlob)
    }

    /**
     * Downloads an https image with the cookies stored for that URL and the page's user agent. It
     * falls back to the view's own user agent string when the download came without one.
     */
    private fun requestHttpsSave(session: Session, url: String, userAgent: String?) {
        val view = session.view ?: return
        if (!canSaveFrom(session) || !imageSaver.tryBegin()) return
        val cookie = CookieManager.getInstance().getCookie(url)
        val agent = userAgent.takeUnless { it.isNullOrEmpty() } ?: view.settings.userAgentString
        imageSaver.downloadHttpsAsync(url, agent, cookie)
    }

    /**
     * Saving is allowed only for a page session, neither content nor embed, that is still
     * registered and whose view is visible.
     */
    private fun canSaveFrom(session: Session): Boolean =
        session.view != null && !session.contentMode && !session.embedMode &&
            sessions.containsKey(session.token) &&
            session.view?.visibility == View.VISIBLE

    /**
     * Emits STATE_BLOCKED and returns true, which the WebViewClient callers also read as "cancel
     * the navigation".
     */
    private fun block(token: Int): Boolean {
        emitState(token, STATE_BLOCKED)
        return true
    }

    /**
     * Starts the intent as a browsable, new-task activity outside the app; any failure, including
     * no matching app or no activity, turns into a block.
     */
    private fun openExternal(token: Int, intent: Intent): Boolean {
        val godotActivity = activity ?: return block(token)
        return try {
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            godotActivity.startActivity(intent)
            emitState(token, STATE_EXTERNAL)
            true
        } catch (e: ActivityNotFoundException) {
            block(token)
        } catch (t: Throwable) {
            Log.w(TAG, "external open failed: " + t.message, t)
            block(token)
        }
    }

    // Strips everything an untrusted page could use to target a specific component.
    private fun sanitize(intent: Intent): Intent? {
        // Whatever survives is reduced to a browsable VIEW with no flags, clip data, extras,
        // component or selector, while its data and package are kept.
        if (intent.data?.scheme?.lowercase() in BLOCKED_INTENT_DATA_SCHEMES) return null
        intent.action = Intent.ACTION_VIEW
        intent.flags = 0
        intent.clipData = null
        intent.replaceExtras(null as Bundle?)
        intent.component = null
        intent.selector = null
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        return intent
    }

    /**
     * Decides whether a sanitized intent targets a listed payment app. A "market:" link, or one
     * declaring the store package, passes only when its id is a listed package. An "intent:" URI
     * passes with a listed package or a listed inner scheme. A direct link passes only with a
     * listed scheme. Outside store links, a declared package off the list fails.
     */
    private fun isPaymentAppIntent(scheme: String, intent: Intent): Boolean {
        // For "intent:" URIs, the scheme checked is the inner data scheme carried by the parsed
        // intent.
        val effectiveScheme = if (scheme == "intent") intent.scheme?.lowercase() else scheme
        val isMarketLink = effectiveScheme == "market"
        if (isMarketLink || intent.`package`?.lowercase() == PLAY_STORE_PACKAGE) {
            // Store links are only allowed for the listed payment apps.
            val listedPackage = intent.data?.getQueryParameter("id")?.lowercase()
            return listedPackage != null && listedPackage in PAYMENT_APP_PACKAGES
        }
        val declaredPackage = intent.`package`?.lowercase()
        if (declaredPackage != null && declaredPackage !in PAYMENT_APP_PACKAGES) return false
        return if (scheme == "intent") {
            effectiveScheme in PAYMENT_APP_SCHEMES || declaredPackage != null
        } else {
            scheme in PAYMENT_APP_SCHEMES
        }
    }

    /**
     * Like openExternal, but reports failure as false so decide can try the fallback URL instead
     * of blocking at once.
     */
    private fun tryStart(token: Int, intent: Intent): Boolean {
        val godotActivity = activity ?: return false
        return try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            godotActivity.startActivity(intent)
            emitState(token, STATE_EXTERNAL)
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Returns null when there is no usable fallback, letting the caller block. Otherwise loads the
     * https fallback in the session's own view and returns true, which cancels the original
     * navigation.
     */
    private fun openFallback(session: Session, url: String?): Boolean? {
        if (url == null || sessions[session.token] == null) return null
        val uri = Uri.parse(url)
        if (session.contentMode || !"https".equals(uri.scheme, ignoreCase = true) || uri.userInfo != null) {
            return null
        }
        val view = session.view
        if (view != null) view.loadUrl(url)
        return true
    }

    /**
     * Runs after a view is shown or hidden. Hidden views are destroyed only when at least one view
     * is visible and one is hidden, FOREGROUND_RELEASE_MIN_INTERVAL_MS has passed since the last
     * release, and a memory sample reports pressure.
     */
    private fun releaseHiddenIfPressured() {
        try {
            val sessionList = sessions.values.toList()
            val hasVisible = sessionList.any { it.view?.visibility == View.VISIBLE }
            val hasHidden = sessionList.any { it.view != null && it.view?.visibility != View.VISIBLE }
            if (!hasVisible || !hasHidden) return
            val now = SystemClock.elapsedRealtime()
            // A lastReleaseMs of 0 means no release has happened yet, so the interval check is
            // skipped.
            if (lastReleaseMs != 0L && now - lastReleaseMs < FOREGROUND_RELEASE_MIN_INTERVAL_MS) {
                return
            }
            if (sampleMemoryPressure(now)) releaseHiddenNow("foreground")
        } catch (t: Throwable) {
            Log.w(TAG, "foreground memory check failed: " + t.message, t)
        }
    }

    /**
     * Caches the answer for PRESSURE_SAMPLE_MIN_INTERVAL_MS. For example, samples at 10 000 ms and
     * 10 400 ms reuse the first result, while one at 11 000 ms asks ActivityManager again.
     */
    private fun sampleMemoryPressure(nowMs: Long): Boolean {
        if (lastPressureSampleMs != 0L &&
            nowMs - lastPressureSampleMs < PRESSURE_SAMPLE_MIN_INTERVAL_MS
        ) {
            return lastPressureResult
        }
        // Set before the query, so even a missing ActivityManager starts a new caching interval.
        lastPressureSampleMs = nowMs
        val activityManager =
            activity?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (activityManager == null) {
            lastPressureResult = false
            return false
        }
        activityManager.getMemoryInfo(memoryInfo)
        val lowRamDevice = activityManager.isLowRamDevice
        val pressured = isMemoryPressured(
            lowRamDevice, memoryInfo.lowMemory, memoryInfo.availMem, memoryInfo.threshold,
        )
        Log.i(
            TAG,
            "memory sample: availMb=" + (memoryInfo.availMem / MB) +
                " thresholdMb=" + (memoryInfo.threshold / MB) +
                " totalMb=" + (memoryInfo.totalMem / MB) +
                " lowMemory=" + memoryInfo.lowMemory +
                " lowRam=" + lowRamDevice +
                " pressured=" + pressured,
        )
        lastPressureResult = pressured
        return pressured
    }

    // Destroys hidden views, but only while at least one view is still visible.
    private fun releaseHiddenNow(level: String): Int {
        val sessionList = sessions.values.toList()
        if (sessionList.none { it.view?.visibility == View.VISIBLE }) return 0
        var count = 0
        for (session in sessionList) {
            val view = session.view ?: continue
            if (view.visibility == View.VISIBLE) continue
            // Removal must succeed before destroying, so a session another path already removed is
            // skipped; each destroyed one reports STATE_RELEASED.
            if (sessions.remove(session.token) == null) continue
            destroyWebView(session)
            emitState(session.token, STATE_RELEASED)
            count++
        }
        // Only a release that destroyed something restarts the foreground interval.
        if (count > 0) {
            lastReleaseMs = SystemClock.elapsedRealtime()
            Log.i(TAG, "low memory: released hidden views=" + count + " level=" + level)
        }
        return count
    }

    /**
     * Queues the release on the UI thread, where views are touched; the level is only used as a
     * log label.
     */
    private fun releaseHiddenViews(level: Int) {
        val godotActivity = activity ?: return
        godotActivity.runOnUiThread {
            try {
                releaseHiddenNow(level.toString())
            } catch (t: Throwable) {
                Log.w(TAG, "release hidden views failed: " + t.message, t)
            }
        }
    }

    /**
     * Builds a fresh WebView for the session, destroying any previous one first, and adds it to
     * the overlay at zero size until place sizes it. Returns null when the overlay, activity or
     * session is missing.
     */
    private fun ensureWebView(token: Int, scriptsOn: Boolean, embed: Boolean = false): WebView? {
        val host = container ?: return null
        val godotActivity = activity ?: return null
        val session = sessions[token] ?: return null
        destroyWebView(session)

        val web = WebView(godotActivity)
        // Touches are dropped while another window covers the view.
        web.setFilterTouchesWhenObscured(true)
        val s = web.settings
        // Scripts and DOM storage follow scriptsOn; zoom is offered only to script-free content
        // pages.
        s.javaScriptEnabled = scriptsOn
        s.domStorageEnabled = scriptsOn
        s.allowFileAccess = false
        s.allowContentAccess = false
        s.allowFileAccessFromFileURLs = false
        s.allowUniversalAccessFromFileURLs = false
        // File access, content access, mixed content, popups and geolocation are all switched off,
        // whatever scriptsOn is.
        s.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        s.setSupportMultipleWindows(false)
        s.javaScriptCanOpenWindowsAutomatically = false
        s.setGeolocationEnabled(false)
        s.setSupportZoom(!scriptsOn)
        s.builtInZoomControls = !scriptsOn
        s.displayZoomControls = false
        s.loadWithOverviewMode = true
        s.useWideViewPort = true

        val cookies = CookieManager.getInstance()
        cookies.setAcceptCookie(true)
        // Third-party cookies are accepted only for scripted page sessions, not for embeds or
        // content pages.
        cookies.setAcceptThirdPartyCookies(web, scriptsOn && !embed)

        web.webChromeClient = if (embed) EmbedChromeClient(session) else PosterlessChromeClient()
        web.webViewClient = PolicyClient(session)
        // Only scripted page sessions get a download listener, which feeds the image saves.
        if (scriptsOn && !embed) {
            web.setDownloadListener { url, userAgent, _, mimetype, _ ->
                onDownloadRequested(session, url, userAgent, mimetype)
            }
        }
        // The system touch slop is the minimum horizontal travel for a swipe.
        web.setOnTouchListener(SwipeWatcher(token, ViewConfiguration.get(godotActivity).scaledTouchSlop))

        host.addView(web, FrameLayout.LayoutParams(0, 0))
        // canGoBack resets because the new view has no history.
        session.view = web
        session.canGoBack = false
        return web
    }

    /**
     * Routes a page download to a save path by scheme: image data URLs, blob URLs with an
     * acceptable MIME type, and https URLs with an image MIME type. Everything else is logged and
     * ignored.
     */
    private fun onDownloadRequested(session: Session, url: String, userAgent: String?, mimetype: String?) {
        try {
            val scheme = Uri.parse(url).scheme?.lowercase()
            when {
                scheme == "data" && ImageDownloadSaver.isImageDataUrl(url) ->
                    requestImageSave(session, url, false)
                scheme == "blob" && ImageDownloadSaver.isAcceptableBlobMime(mimetype) ->
                    requestBlobSave(session, url)
                scheme == "https" && ImageDownloadSaver.isImageMime(mimetype) ->
                    requestHttpsSave(session, url, userAgent)
                else -> Log.i(TAG, "download ignored (scheme=" + (scheme ?: "none") + ", not an allowed image)")
            }
        } catch (t: Throwable) {
            Log.w(TAG, "download handling failed: " + t.message, t)
        }
    }

    /**
     * Pauses the embed and leaves fullscreen, then clears session.view so later callers see no
     * view. Only then is the view detached, stopped and destroyed. A plain WebViewClient replaces
     * PolicyClient before destroy, so no more policy callbacks reach this session. With no view,
     * only the pause and fullscreen steps run.
     */
    private fun destroyWebView(session: Session) {
        pauseEmbed(session)
        hideFullscreen(session, callback = true)
        val view = session.view ?: return
        session.view = null
        session.canGoBack = false
        (view.parent as? ViewGroup)?.removeView(view)
        view.stopLoading()
        if (session.embedMode) view.onPause()
        view.webViewClient = WebViewClient()
        view.destroy()
    }

    /**
     * Routes the WebView's fullscreen video requests to showFullscreen and hideFullscreen for its
     * session.
     */
    inner class EmbedChromeClient(private val session: Session) : PosterlessChromeClient() {

        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            showFullscreen(session, view, callback)
        }

        override fun onHideCustomView() {
            // callback is false because the WebView itself asked to hide and does not need to be
            // told.
            hideFullscreen(session, callback = false)
        }
    }

    /**
     * Replaces the default video poster with a single transparent pixel, built lazily and rebuilt
     * if the cached bitmap was recycled.
     */
    open class PosterlessChromeClient : WebChromeClient() {

        private var poster: Bitmap? = null

        override fun getDefaultVideoPoster(): Bitmap {
            val existing = poster
            if (existing != null && !existing.isRecycled) return existing
            val blank = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            blank.eraseColor(Color.TRANSPARENT)
            poster = blank
            return blank
        }
    }

    /**
     * Places the WebView's custom view full size over the overlay on black and forces sensor
     * landscape. The request is refused, with the callback told at once, when the overlay,
     * activity, session or its view is gone, or the session is already fullscreen.
     */
    private fun showFullscreen(session: Session, view: View, callback: WebChromeClient.CustomViewCallback) {
        val host = container
        val godotActivity = activity
        if (host == null || godotActivity == null || sessions[session.token] == null ||
            session.view == null || session.customView != null
        ) {
            try {
                callback.onCustomViewHidden()
            } catch (t: Throwable) {
                Log.w(TAG, "fullscreen reject failed: " + t.message, t)
            }
            return
        }
        session.customView = view
        session.customViewCallback = callback
        session.fullscreen = true
        view.setBackgroundColor(Color.BLACK)
        host.addView(
            view, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        // Only the first fullscreen records the orientation, so a nested one cannot overwrite the
        // value to restore.
        if (orientationBeforeFullscreen == null) {
            orientationBeforeFullscreen = godotActivity.requestedOrientation
        }
        godotActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Clears the session's fullscreen fields first, then removes the view, notifies the WebView
     * when callback is true, and restores orientation. Returns false when nothing was shown.
     */
    private fun hideFullscreen(session: Session, callback: Boolean): Boolean {
        val view = session.customView
        val cb = session.customViewCallback
        session.customView = null
        session.customViewCallback = null
        session.fullscreen = false
        if (view == null) return false
        (view.parent as? ViewGroup)?.removeView(view)
        if (callback && cb != null) {
            try {
                cb.onCustomViewHidden()
            } catch (t: Throwable) {
                Log.w(TAG, "fullscreen hide callback failed: " + t.message, t)
            }
        }
        restoreOrientationIfNoFullscreen()
        return true
    }

    private fun restoreOrientationIfNoFullscreen() {
        val saved = orientationBeforeFullscreen ?: return
        // Waits while any session still has a custom view, keeping the saved orientation until the
        // last one ends.
        if (sessions.values.any { it.customView != null }) return
        orientationBeforeFullscreen = null
        try {
            activity?.requestedOrientation = saved
        } catch (t: Throwable) {
            Log.w(TAG, "orientation restore failed: " + t.message, t)
        }
    }

    /**
     * Watches touches on one WebView for a horizontal swipe and reports it in overlay coordinates.
     */
    inner class SwipeWatcher(
        private val token: Int,
        private val touchSlop: Int,
    ) : View.OnTouchListener {

        private var tracking = false
        private var startX = 0f
        private var startY = 0f
        private var couldScrollLeft = false
        private var couldScrollRight = false

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    tracking = true
                    startX = event.x
                    startY = event.y
                    // Scrollability is recorded at touch-down, before the page scrolls in response
                    // to the gesture.
                    couldScrollLeft = view.canScrollHorizontally(-1)
                    couldScrollRight = view.canScrollHorizontally(1)
                }
                MotionEvent.ACTION_UP -> if (tracking) {
                    tracking = false
                    report(view, event)
                }
                // A second finger or a cancel ends tracking, so multi-touch gestures are never
                // reported.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_DOWN -> tracking = false
            }
            // Returning false leaves every event to the WebView.
            return false
        }

        // Reports a horizontal swipe only when the page itself could not scroll that way.
        private fun report(view: View, event: MotionEvent) {
            // Example: with slop 16, a start x of 300 and an end x of 120 give dx -180, a leftward
            // swipe. It is dropped if the page could scroll right at touch-down. Otherwise the
            // points are shifted by the view's margins, so a left margin of 40 gives 340 and 160.
            val dx = event.x - startX
            if (abs(dx) <= touchSlop) return
            if (dx < 0f && couldScrollRight) return
            if (dx > 0f && couldScrollLeft) return
            if (sessions[token] == null) return
            val params = view.layoutParams as? FrameLayout.LayoutParams
            val ox = params?.leftMargin ?: 0
            val oy = params?.topMargin ?: 0
            emitSwipe(token, (startX + ox).toInt(), (startY + oy).toInt(), (event.x + ox).toInt(), (event.y + oy).toInt())
        }
    }

    /**
     * Swipe signals go out on Godot's render thread, like the state and host signals.
     */
    private fun emitSwipe(token: Int, sx: Int, sy: Int, ex: Int, ey: Int) {
        try {
            runOnRenderThread { emitSignal(SIGNAL_SWIPED, token, sx, sy, ex, ey) }
        } catch (t: Throwable) {
            Log.w(TAG, "emit swipe failed: " + t.message, t)
        }
    }

    /**
     * Negative values are clamped to 0, so an x of -5 becomes 0. The rectangle is then stored and
     * applied with the last known keyboard top.
     */
    private fun place(token: Int, x: Int, y: Int, w: Int, h: Int) {
        val session = sessions[token] ?: return
        session.rectX = if (x < 0) 0 else x
        session.rectY = if (y < 0) 0 else y
        session.rectWidth = if (w < 0) 0 else w
        session.rectHeight = if (h < 0) 0 else h
        layoutView(session, lastKeyboardTop)
    }

    /**
     * Returns how far below the given view's top the keyboard begins, or NO_KEYBOARD. For example,
     * a root height of 2400, a keyboard of 900 and a view at window y 0 give 1500. On Android 11
     * and later the IME inset is read directly; on earlier versions, a system bottom inset larger
     * than the stable one is taken as the keyboard.
     */
    private fun keyboardTopInContainer(view: View): Int {
        val insets = view.rootWindowInsets ?: return NO_KEYBOARD
        val keyboardHeight =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (insets.isVisible(WindowInsets.Type.ime())) {
                    insets.getInsets(WindowInsets.Type.ime()).bottom
                } else {
                    0
                }
            } else {
                val systemBottom = insets.systemWindowInsetBottom
                if (systemBottom > insets.stableInsetBottom) systemBottom else 0
            }
        if (keyboardHeight <= 0) return NO_KEYBOARD
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return view.rootView.height - keyboardHeight - location[1]
    }

    // Shrinks the view so that it ends above the keyboard when that leaves some room.
    private fun layoutView(session: Session, keyboardTop: Int): Boolean {
        // Example: rectY 200, rectHeight 1800 and a keyboard top of 1500 leave 1300 above the
        // keyboard, so the height becomes 1300. With rectY 1600 the space is negative and the full
        // height stays. Returns false and skips relayout when the layout params already match.
        val view = session.view ?: return false
        val height =
            if (keyboardTop == NO_KEYBOARD) {
                session.rectHeight
            } else {
                val aboveKeyboard = keyboardTop - session.rectY
                if (aboveKeyboard >= 1 && aboveKeyboard < session.rectHeight) aboveKeyboard else session.rectHeight
            }
        val params = view.layoutParams as? FrameLayout.LayoutParams
        if (params != null && params.width == session.rectWidth &&
            params.height == height && params.leftMargin == session.rectX &&
            params.topMargin == session.rectY
        ) {
            return false
        }
        view.layoutParams = FrameLayout.LayoutParams(session.rectWidth, height).apply {
            leftMargin = session.rectX
            topMargin = session.rectY
        }
        return true
    }

    /**
     * When the keyboard top changes, every view is laid out again. A focused page view whose size
     * changed while the keyboard is up gets SCROLL_FOCUSED_JS after FOCUS_SCROLL_DELAY_MS, but
     * only if it is still the session's view and still focused.
     */
    private fun onKeyboardMaybeChanged() {
        try {
            val host = container ?: return
            val keyboardTop = keyboardTopInContainer(host)
            if (keyboardTop == lastKeyboardTop) return
            lastKeyboardTop = keyboardTop
            for (session in sessions.values.toList()) {
                val changed = layoutView(session, keyboardTop)
                val view = session.view ?: continue
                if (changed && keyboardTop != NO_KEYBOARD && !session.contentMode && view.hasFocus()) {
                    view.postDelayed({
                        if (session.view === view && view.hasFocus()) {
                            view.evaluateJavascript(SCROLL_FOCUSED_JS, null)
                        }
                    }, FOCUS_SCROLL_DELAY_MS)
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, "keyboard inset update failed: " + t.message, t)
        }
    }

    // Starts a new session and closes every other one except keepToken.
    @Synchronized
    private fun claim(
        allowedHosts: Set<String>,
        contentMode: Boolean,
        keepToken: Int,
        embedMode: Boolean = false,
    ): Int {
        // Tokens run from 1 up to Int.MAX_VALUE - 1 and then wrap to 1, so 0, the rejection value,
        // is never issued; after Int.MAX_VALUE - 1 the next token is 1.
        nextToken = if (nextToken >= Int.MAX_VALUE - 1) 1 else nextToken + 1
        val token = nextToken
        // Only sessions this call actually removed are destroyed and reported closed, so a session
        // removed elsewhere in the meantime is not closed twice.
        val replaced = sessions.values.toList()
            .filter { it.token != keepToken && sessions.remove(it.token) != null }
        if (replaced.isNotEmpty()) {
            activity?.runOnUiThread {
                for (session in replaced) {
                    destroyWebView(session)
                }
            }
            replaced.forEach { emitState(it.token, STATE_CLOSED) }
        }
        sessions[token] = Session(token, allowedHosts, contentMode, embedMode)
        return token
    }

    /**
     * Used when a claimed session never got a view; the state is emitted only if this call removed
     * the session.
     */
    private fun dropUnbuilt(token: Int) {
        if (sessions.remove(token) != null) emitState(token, STATE_CLOSED)
    }

    /**
     * Shared by open, openAlongside and openPageHtmlForDebug. It checks the URL against the parsed
     * host list, claims a page session, and then builds, places and loads the view on the UI
     * thread. With keepToken 0 the view is shown; otherwise it starts hidden.
     */
    private fun openPage(
        url: String,
        hostsCsv: String,
        keepToken: Int,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        html: String? = null,
    ): Int {
        val hosts = parseHosts(hostsCsv)
        if (hosts.isEmpty() || !isAllowedHttps(Uri.parse(url), hosts)) {
            Log.w(TAG, "open rejected (initial URL outside allowlist)")
            return 0
        }
        val token = claim(hosts, contentMode = false, keepToken = keepToken)
        val visible = keepToken == 0
        runOnUi(token) {
            val view = ensureWebView(token, scriptsOn = true)
            if (view == null) {
                dropUnbuilt(token)
                return@runOnUi
            }
            place(token, x, y, w, h)
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            // Direct URL loads record launchUrl so the first later URL clears history; HTML loads
            // skip that step.
            if (html != null) {
                view.loadDataWithBaseURL(url, html, "text/html", "utf-8", null)
            } else {
                sessions[token]?.let {
                    it.launchUrl = url
                    it.launchHistoryCleared = false
                }
                view.loadUrl(url)
            }
        }
        return token
    }

    /**
     * Returns false without queuing when there is no activity, the token is 0 or the token is
     * unknown; true only means queued. The block is skipped if the session is gone by then, and an
     * error it throws is logged and reported as STATE_ERROR.
     */
    private fun runOnUi(token: Int, block: () -> Unit): Boolean {
        val godotActivity = activity ?: return false
        if (token == 0 || sessions[token] == null) return false
        godotActivity.runOnUiThread {
            if (!sessions.containsKey(token)) return@runOnUiThread
            try {
                block()
            } catch (t: Throwable) {
                Log.w(TAG, "ui call failed: " + t.message, t)
                emitState(token, STATE_ERROR)
            }
        }
        return true
    }

    /**
     * Emission is posted to Godot's render thread; failures are only logged.
     */
    private fun emitState(token: Int, state: String) {
        try {
            runOnRenderThread { emitSignal(SIGNAL_STATE_CHANGED, token, state) }
        } catch (t: Throwable) {
            Log.w(TAG, "emit state failed: " + t.message, t)
        }
    }

    private fun emitHost(token: Int, host: String) {
        try {
            runOnRenderThread { emitSignal(SIGNAL_HOST_CHANGED, token, host) }
        } catch (t: Throwable) {
            Log.w(TAG, "emit host failed: " + t.message, t)
        }
    }

    /**
     * Example: " A.Example, .cdn.a.example,,." gives a.example and .cdn.a.example; blanks and a
     * lone dot are dropped.
     */
    private fun parseHosts(csv: String): Set<String> = csv.split(',')
        .map { it.trim().lowercase() }
        .filter { it.isNotEmpty() && it != "." }
        .toSet()

    /**
     * Example with domain d.example: d.example and m.d.example match, but xd.example does not,
     * because the suffix must start at a dot.
     */
    private fun hostMatchesSuffix(host: String?, domain: String): Boolean {
        val h = host?.lowercase() ?: return false
        return h == domain || h.endsWith(".$domain")
    }

    /**
     * True when the host falls under one of the session-expired site suffixes and the lowercased
     * path starts with SESSION_EXPIRED_PATH.
     */
    private fun isSessionExpiredPage(uri: Uri): Boolean {
        val path = uri.path ?: return false
        return SESSION_EXPIRED_SITE_SUFFIXES.any { hostMatchesSuffix(uri.host, it) } &&
            path.lowercase().startsWith(SESSION_EXPIRED_PATH)
    }

    // Entries starting with '.' allow any subdomain, others must match exactly.
    private fun isAllowedHttps(uri: Uri, hosts: Set<String>): Boolean {
        // Example with entries a.example and .cdn.a.example: host a.example passes and
        // x.cdn.a.example passes, but cdn.a.example does not. Any non-https URL or URL with user
        // info fails first.
        if (!"https".equals(uri.scheme, ignoreCase = true) || uri.userInfo != null) return false
        val host = uri.host?.lowercase() ?: return false
        return hosts.any { allow ->
            if (allow.startsWith('.')) host.endsWith(allow) else host == allow
        }
    }

    // Plain ASCII domain names only: no punycode labels and no numeric (IP-like) top label.
    private fun isExternalHttps(uri: Uri): Boolean {
        // Example: host img.cdn.example on the default port passes. Port 8443, a trailing dot, an
        // xn-- label, an underscore, or a last label made only of digits each fail.
        if (!"https".equals(uri.scheme, ignoreCase = true) || uri.userInfo != null) return false
        if (uri.port != -1 && uri.port != 443) return false
        val host = uri.host?.lowercase() ?: return false
        if (host.isEmpty() || host.length > 253 || host.endsWith(".") || '.' !in host) return false
        if (host.any { it !in 'a'..'z' && it !in '0'..'9' && it != '-' && it != '.' }) return false
        val labels = host.split('.')
        if (labels.any { it.isEmpty() || it.startsWith("xn--") }) return false
        return labels.last().any { it !in '0'..'9' }
    }

    private fun isEmbedResourceAllowed(uri: Uri): Boolean =
        when (uri.scheme?.lowercase()) {
            "https", "blob", "data" -> true
            else -> false
        }

    companion object {
        private const val TAG = "PbcWebView"

        private const val PLUGIN_NAME = "PbcWebView"

        /**
         * State names sent as the string argument of state_changed.
         */
        const val STATE_LOADING = "loading"
        const val STATE_LOADED = "loaded"
        const val STATE_ERROR = "error"
        const val STATE_EXTERNAL = "external"
        const val STATE_BLOCKED = "blocked"
        const val STATE_CLOSED = "closed"
        const val STATE_SESSION_EXPIRED = "session_expired"
        const val STATE_RELEASED = "released"
        const val STATE_EMBED_ERROR = "embed_error"

        /**
         * Passed as the level when onLowMemory fires; it only appears in the log.
         */
        private const val LOW_MEMORY_LEVEL = 80

        private const val TRIM_RELEASE_MIN_LEVEL = ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW

        /**
         * Minimum gap between foreground releases of hidden views.
         */
        private const val FOREGROUND_RELEASE_MIN_INTERVAL_MS = 60_000L

        private const val MB = 1_048_576L

        private const val PRESSURE_SAMPLE_MIN_INTERVAL_MS = 1_000L

        private val SIGNAL_STATE_CHANGED = SignalInfo(
            "state_changed", Int::class.javaObjectType, String::class.java
        )

        private val SIGNAL_SWIPED = SignalInfo(
            "swiped",
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
        )

        private val SIGNAL_HOST_CHANGED = SignalInfo(
            "host_changed", Int::class.javaObjectType, String::class.java
        )

        /**
         * Free memory at or below this many times the system threshold counts as pressure.
         */
        private const val PRESSURE_THRESHOLD_FACTOR = 2L

        /**
         * Int.MAX_VALUE marks "no keyboard" and leaves layoutView at the full requested height.
         */
        private const val NO_KEYBOARD = Int.MAX_VALUE

        private const val FOCUS_SCROLL_DELAY_MS = 150L

        /**
         * Blob poll timing: one poll every 200 ms, giving up 15 s after the request.
         */
        private const val BLOB_POLL_INTERVAL_MS = 200L

        private const val BLOB_TIMEOUT_MS = 15_000L

        private const val TOPUP_SITE_SUFFIX = "topup-portal.example"

        private const val SESSION_EXPIRED_PATH = "/topup/auth"

        private val SESSION_EXPIRED_SITE_SUFFIXES = listOf("topup-portal.example", "topup-portal-sg.example")

        /**
         * Schemes a page session never hands to another app; "data" is already handled earlier in
         * decide.
         */
        private val BLOCKED_SCHEMES = setOf(
            "http", "javascript", "file", "content", "data", "about", "blob")

        /**
         * Intent data schemes that sanitize refuses outright.
         */
        private val BLOCKED_INTENT_DATA_SCHEMES = setOf("content", "file")

        /**
         * Schemes and packages that decide and isPaymentAppIntent allow to leave the app.
         */
        private val PAYMENT_APP_SCHEMES = setOf(
            "gojek", "gopay", "ovo", "dana", "shopeeid", "linkaja", "jenius",
            "bcamobile", "brimo", "livin",
        )

        private val PAYMENT_APP_PACKAGES = setOf(
            "com.gojek.app", "ovo.id", "id.dana", "com.shopee.id", "com.telkom.mwallet",
            "com.btpn.dc", "com.bca", "id.co.bri.brimo", "id.bmri.livin",
        )

        /**
         * Intents declaring this package are treated as store links and judged by their id query
         * parameter.
         */
        private const val PLAY_STORE_PACKAGE = "com.android.vending"

        /**
         * Hides the first element with class "top" and the first two anchors; script errors are
         * swallowed.
         */
        private const val LOGO_HIDE_JS = "(function(){try{" +
            "var t=document.getElementsByClassName('top');" +
            "if(t.length>0){t.item(0).style.visibility='hidden';}" +
            "var a=document.getElementsByTagName('a');" +
            "if(a.length>0){a[0].style.visibility='hidden';}" +
            "if(a.length>1){a[1].style.visibility='hidden';}" +
            "}catch(e){}})();"

        /**
         * Scrolls the focused element, if it is anything other than the body, to the vertical
         * center.
         */
        private const val SCROLL_FOCUSED_JS = "(function(){try{var e=document.activeElement;" +
            "if(e&&e!==document.body&&typeof e.scrollIntoView==='function'){" +
            "e.scrollIntoView({block:'center',inline:'nearest'});" +
            "}}catch(x){}})();"

        private const val BLOB_FETCH_JS =
            "(function(u,k,m){try{window[k]={s:'p'};fetch(u)" +
                ".then(function(r){return r.blob();})" +
                ".then(function(b){" +
                "if(!b||b.size>m||(b.type&&!/^image\\/(png|jpeg|gif|webp)\$/i.test(b.type))){" +
                "window[k]={s:'e'};return;}" +
                "var f=new FileReader();" +
                "f.onload=function(){window[k]={s:'d',v:f.result};};" +
                "f.onerror=function(){window[k]={s:'e'};};" +
                "f.readAsDataURL(b);" +
                "}).catch(function(){window[k]={s:'e'};});" +
                "}catch(e){window[k]={s:'e'};}})"

        /**
         * Returns 'p' while pending, 'e' when the result is missing, failed or longer than m, and
         * otherwise the data URL. It deletes the page global once the result is no longer pending.
         */
        private const val BLOB_POLL_JS =
            "(function(k,m){" +
                "var r=window[k];if(!r){return 'e';}" +
                "var s=r.s;if(s==='p'){return 'p';}" +
                "var v=r.v;try{delete window[k];}catch(e){}" +
                "if(s!=='d'||typeof v!=='string'||v.length>m){return 'e';}" +
                "return v;})"

        /**
         * Reports pressure if the device is low-RAM, the system reports low memory, or free memory
         * is within twice a positive threshold. Example: with a threshold of 200 MB, 350 MB free
         * is pressured because 350 is at most 400, while 450 MB free is not. A threshold of 0
         * turns that test off.
         */
        @JvmStatic
        internal fun isMemoryPressured(
            systemLowRam: Boolean,
            memoryLow: Boolean,
            availMem: Long,
            threshold: Long,
        ): Boolean =
            systemLowRam || memoryLow ||
                (threshold > 0 && availMem <= threshold * PRESSURE_THRESHOLD_FACTOR)
    }
}
