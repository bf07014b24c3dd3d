/*
 * Saves images from a WebView into the shared Pictures album, taking bytes either from base64
 * data: URLs or from an HTTPS download with manual redirect handling and size caps. Callers take
 * the busy flag with tryBegin and then either start saveDataUrlAsync or downloadHttpsAsync, which
 * run on a daemon thread through runWorker, or call fail; both runWorker and fail release the
 * flag. Before writing, each byte array is re-checked by decoding its image bounds, and the MIME
 * found there picks the file extension. On API 29 and above the file goes through MediaStore;
 * below that WRITE_EXTERNAL_STORAGE is needed, and when it is missing the bytes wait in the
 * pending fields until the host forwards onPermissionResult. The static checkers are also
 * reachable through the Companion instance.
 */
package com.cyrevo.capp2.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import logging.FailureLogger;

/**
 * WebView 이미지 저장 전담기.
 *
 *  - 허용 MIME png/jpeg/gif/webp. octet-stream 은 data: 에서만(호출부가 허용할 때),
 *    https 는 Content-Type 이 이미지일 때만.
 *  - 한 번에 하나만 저장(busy), 시작 간 최소 간격 MIN_INTERVAL_MS. 1분 이상 묵은 busy 는 강제 해제.
 *  - 파일명 `QR_yyyyMMdd_HHmmss.ext` (ext 는 MIME 파생, 충돌은 `_1` 접미).
 *  - 저장 직전 실제 디코드 바운드로 형식을 재확인한다.
 */

@SuppressWarnings("deprecation") // legacy external storage/MediaScanner — API<29 폴백 경로
public final class ImageDownloadSaver {

    /**
     * Carries a short reason; runWorker logs its message, while any other exception is logged only
     * by its class name.
     */
    public static final class SaveException extends IOException {
        public SaveException(String message) {
            super(message);
        }
    }

    public static final String ALBUM_DIR = "PointBlank";
    /**
     * 10 MiB, i.e. 10485760 bytes; enforced on decoded data: bytes, on the Content-Length header
     * and again on the bytes actually read.
     */
    public static final int MAX_IMAGE_BYTES = 10 * 1024 * 1024;
    /**
     * Checked before any parsing, so an oversized data: URL is rejected without being split or
     * decoded.
     */
    public static final int MAX_DATA_URL_CHARS = 13982036;

    /**
     * Passed to requestPermissions; onPermissionResult ignores results carrying any other code.
     */
    public static final int REQUEST_WRITE_STORAGE = 20546;

    private static final String TAG = "PbcWebView";

    public static final Companion Companion = new Companion();

    private static final Set<String> ALLOWED_IMAGE_MIMES = new LinkedHashSet<>(Arrays.asList(
            "image/png", "image/jpeg", "image/gif", "image/webp"));

    /**
     * The empty string is included so a data: URL with no MIME, such as one starting
     * "data:;base64,", counts as generic.
     */
    private static final Set<String> GENERIC_MIMES = new LinkedHashSet<>(Arrays.asList(
            "", "application/octet-stream", "binary/octet-stream"));

    private static final long MIN_INTERVAL_MS = 1500;
    /**
     * Once this long has passed since the last start, tryBegin treats a still-held busy flag as
     * abandoned.
     */
    private static final long STALE_BUSY_MS = 60_000;

    private static final int CONNECT_TIMEOUT_MS = 10_000;
    private static final int READ_TIMEOUT_MS = 15_000;
    private static final int MAX_REDIRECTS = 3;

    private final Function0<?> activityProvider;
    private final AtomicBoolean busy = new AtomicBoolean(false);

    private final Object pendingLock = new Object();
    /**
     * Guarded by pendingLock; holds at most one image waiting for the storage permission, and a
     * newer request overwrites an older one.
     */
    private byte[] pendingBytes;
    private String pendingMime;

    /**
     * elapsedRealtime of the last accepted start; zero means nothing has started yet, which skips
     * the interval check.
     */
    private long lastStartMs;

    public ImageDownloadSaver(Function0<?> activityProvider) {
        this.activityProvider = activityProvider;
    }

    /** 최소 간격(MIN_INTERVAL_MS) 쿨다운. 통과 시 busy 를 잡는다. */
    public final boolean tryBegin() {
        // Example: with lastStartMs 10000, a call at 11000 fails the 1500 ms interval; at 12000
        // with busy held it fails the stale check; at 71000 the gap is 61000, so the flag is taken
        // over.
        long now = SystemClock.elapsedRealtime();
        if (lastStartMs != 0 && now - lastStartMs < MIN_INTERVAL_MS) return false;
        // A failed compareAndSet leaves busy true, so the stale path keeps the flag held for the
        // new caller instead of resetting it.
        if (!busy.compareAndSet(false, true)) {
            // 1분 이상 묵은 busy 는 강제 해제 후 통과.
            if (now - lastStartMs < STALE_BUSY_MS) return false;
            Log.w(TAG, "image save: stale busy released");
        }
        lastStartMs = now;
        return true;
    }

    /**
     * Only clears the flag; a worker already running is not stopped and clears it again when it
     * finishes.
     */
    public final void cancel() {
        busy.set(false);
    }

    public final void saveDataUrlAsync(final String url, final boolean allowGeneric) {
        runWorker(() -> {
            try {
                // decodeDataUrl signals rejection with null, turned into a SaveException so
                // runWorker logs a reason and shows the failure toast.
                byte[] data = decodeDataUrl(url, allowGeneric);
                if (data == null) throw new SaveException("data url rejected");
                return saveBytes(data);
            } catch (IOException e) {
                // This lets the checked IOException leave the Function0 lambda. runWorker catches it
                // as a Throwable.
                throw sneakyThrow(e);
            }
        });
    }

    public final void downloadHttpsAsync(final String url, final String userAgent, final String cookie) {
        runWorker(() -> {
            try {
                return saveBytes(fetchHttps(url, userAgent, cookie));
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        });
    }

    /**
     * For callers that reject a request before any worker starts; it releases the busy flag taken
     * by tryBegin even when no activity is available and no toast appears.
     */
    public final void fail(String reason) {
        Log.w(TAG, "image save failed: " + reason);
        toast(R.string.pbc_webview_image_save_failed);
        busy.set(false);
    }

    private boolean saveBytes(byte[] bytes) throws IOException {
        // The MIME used for the file comes from the bytes themselves, not from the data: header or
        // Content-Type, so generic octet-stream data is saved only if it decodes as an allowed
        // format.
        String mime = sniffImageMime(bytes);
        if (mime == null) throw new SaveException("not an allowed image");

        // On API 29 and above the code writes through MediaStore without checking any permission;
        // the permission path below runs only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveMediaStore(bytes, mime);
            return true;
        }

        Activity act = (Activity) activityProvider.invoke();
        if (act == null) throw new SaveException("no activity");

        if (act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            saveLegacy(bytes, mime);
            return true;
        }

        // 권한이 없으면 바이트를 보관해 두고 UI 스레드에서 권한을 요청한다.
        synchronized (pendingLock) {
            pendingBytes = bytes;
            pendingMime = mime;
        }
        // Returning false tells runWorker not to show the saved toast; runWorker still releases
        // busy, and the save resumes later in onPermissionResult.
        act.runOnUiThread(() -> act.requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE));
        return false;
    }

    /**
     * The host activity must forward its permission callback here; the pending image is taken and
     * cleared first, so a repeated callback finds nothing and returns.
     */
    public final void onPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_WRITE_STORAGE) return;
        final byte[] bytes;
        final String mime;
        synchronized (pendingLock) {
            bytes = pendingBytes;
            mime = pendingMime;
            pendingBytes = null;
            pendingMime = null;
        }
        if (bytes == null || mime == null) return;

        // An empty or null results array counts as denied, as does any entry that is not
        // PERMISSION_GRANTED.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) granted = false;
        if (granted) {
            // Runs on its own thread outside runWorker, so it neither reads nor changes busy.
            startThread(() -> {
                try {
                    saveLegacy(bytes, mime);
                    toast(R.string.pbc_webview_image_saved);
                } catch (Throwable e) {
                    FailureLogger.log(e, "image save failed: ", TAG);
                    toast(R.string.pbc_webview_image_save_failed);
                }
                return null;
            });
        } else {
            toast(R.string.pbc_webview_image_permission_denied);
        }
    }

    // region 저장 구현 (API≥29 MediaStore / <29 레거시 폴백)

    private void saveMediaStore(byte[] bytes, String mime) throws IOException {
        Activity act = (Activity) activityProvider.invoke();
        if (act == null) throw new SaveException("no activity");
        ContentResolver resolver = act.getApplicationContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName(new Date(), mime));
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/" + ALBUM_DIR);
        // IS_PENDING 1 keeps the entry hidden from other apps until the bytes are written; it is
        // set back to 0 only after the stream closes.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        Uri uri = resolver.insert(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        if (uri == null) throw new SaveException("mediastore insert failed");
        try {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) throw new SaveException("mediastore stream failed");
                out.write(bytes);
            }
            // Clearing first makes the update touch only IS_PENDING instead of rewriting name,
            // type and path.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        } catch (Throwable t) {
            try { resolver.delete(uri, null, null); } catch (Throwable ignored) {}
            throw t;
        }
    }

    private void saveLegacy(byte[] bytes, String mime) throws IOException {
        Activity act = (Activity) activityProvider.invoke();
        if (act == null) throw new SaveException("no activity");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(pictures, ALBUM_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new SaveException("legacy dir failed");
        String name = fileName(new Date(), mime);
        // fileName always ends in an extension, so base and ext split at the last dot, e.g.
        // QR_<stamp>.png gives base QR_<stamp> and ext png.
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String ext = name.substring(name.lastIndexOf('.') + 1);
        File target = new File(dir, name);
        int index = 1;
        // Example: if QR_<stamp>.png and QR_<stamp>_1.png both exist, the loop settles on
        // QR_<stamp>_2.png.
        while (target.exists()) { // 충돌 시 `_1` 접미
            target = new File(dir, base + "_" + index + "." + ext);
            index++;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
        }
        // 갤러리에 노출되도록 미디어 스캔
        MediaScannerConnection.scanFile(act.getApplicationContext(),
                new String[]{target.getAbsolutePath()}, new String[]{mime}, null);
    }

    private void startThread(Function0<?> task) {
        // Daemon threads do not keep the process alive, and the name identifies the worker in
        // thread dumps.
        Thread t = new Thread(() -> task.invoke(), "PbcWebViewImageSave");
        t.setDaemon(true);
        t.start();
    }

    /** 작업 결과에 따라 토스트를 띄우고, 끝나면 busy 를 푼다. */
    private void runWorker(Function0<?> task) {
        startThread(() -> {
            try {
                // The cast expects every task to return a Boolean; true means saved, false means
                // the save was deferred for a permission request, so no toast is shown.
                if ((Boolean) task.invoke()) toast(R.string.pbc_webview_image_saved);
            } catch (Throwable e) {
                if (e instanceof SaveException) {
                    Log.w(TAG, "image save failed: " + e.getMessage());
                } else {
                    Log.w(TAG, "image save failed: " + e.getClass().getSimpleName());
                }
                toast(R.string.pbc_webview_image_save_failed);
            } finally {
                // Runs on success, failure and deferral alike, so every runWorker call ends with
                // busy released.
                busy.set(false);
            }
            return null;
        });
    }

    private void toast(final int resId) {
        Activity act = (Activity) activityProvider.invoke();
        // With no activity the toast is skipped silently; toasts are posted to the UI thread
        // because callers run on worker threads.
        if (act == null) return;
        act.runOnUiThread(() -> showToast(act, resId));
    }

    private static void showToast(Activity activity, int resId) {
        try {
            Toast.makeText(activity.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        } catch (Throwable t) {
            FailureLogger.log(t, "toast failed: ", TAG);
        }
    }

    /** 검사 예외를 람다 밖으로 그대로 던진다. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so the compiler asks for no throws
        // clause, while the erased cast rethrows the original checked exception unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e), and it never
        // returns.
        throw (T) thrown;
    }

    // endregion

    // region http(s) 다운로드

    private byte[] fetchHttps(String urlString, String userAgent, String cookie) throws IOException {
        URL originUrl = new URL(urlString);
        URL current = originUrl;
        int redirects = 0;
        // The loop only continues while the current URL is https, so a redirect to http or any
        // other scheme leaves it and ends in the exception after the loop.
        while ("https".equalsIgnoreCase(current.getProtocol())) {
            // URLs with embedded user info are rejected outright, with the same reason as a
            // non-https URL.
            if (current.getUserInfo() != null) throw new SaveException("non-https download");
            // 쿠키는 원본 호스트에만 보낸다.
            boolean sameHost;
            String curHost = current.getHost();
            String originHost = originUrl.getHost();
            // Hosts are compared with the original URL, not the previous hop, so after a redirect
            // to another host and back the cookie is sent again.
            if (curHost == null) sameHost = originHost == null;
            else sameHost = curHost.equalsIgnoreCase(originHost);

            URLConnection connection = current.openConnection();
            if (!(connection instanceof HttpsURLConnection)) throw new SaveException("not https connection");
            HttpsURLConnection conn = (HttpsURLConnection) connection;
            try {
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                conn.setReadTimeout(READ_TIMEOUT_MS);
                // Redirects are followed by hand so each hop is re-checked for https and counted.
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setRequestProperty("Accept", "image/*");
                if (userAgent != null && !userAgent.isEmpty()) conn.setRequestProperty("User-Agent", userAgent);
                if (sameHost && cookie != null && !cookie.isEmpty()) conn.setRequestProperty("Cookie", cookie);

                int status = conn.getResponseCode();
                if (300 <= status && status < 400) {
                    String location = conn.getHeaderField("Location");
                    if (location == null) throw new SaveException("redirect without location");
                    // Counted before the check, so three redirects are followed and the fourth
                    // fails; the Location is resolved against the current URL, which handles
                    // relative paths.
                    redirects += 1;
                    if (redirects > MAX_REDIRECTS) throw new SaveException("too many redirects");
                    current = new URL(current, location);
                    // continue still runs the finally block, so each redirect connection is
                    // disconnected before the next hop opens.
                    continue;
                }
                if (status < 200 || status >= 300) throw new SaveException("http status " + status);
                // 최종 응답의 Content-Type 만 본다.
                String contentType = conn.getContentType();
                if (!isImageMime(contentType)) throw new SaveException("response not image");
                // getContentLengthLong returns -1 when the header is absent, which passes this
                // check and leaves the cap to readCapped.
                if (conn.getContentLengthLong() > MAX_IMAGE_BYTES) throw new SaveException("too large");
                try (InputStream in = conn.getInputStream()) {
                    byte[] data = readCapped(in);
                    // null = 상한 초과 또는 빈 본문
                    if (data == null) throw new SaveException("too large");
                    return data;
                }
            } finally {
                conn.disconnect();
            }
        }
        throw new SaveException("non-https download");
    }

    /** Content-Length 를 믿지 않고 실제 바이트로 상한을 강제한다. 초과하거나 비었으면 null. */
    private byte[] readCapped(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int total = 0;
        while (true) {
            int read = input.read(buffer);
            if (read < 0) break;
            total += read;
            // total is checked before writing, so the read that first pushes it past 10485760
            // returns null at once without buffering that chunk.
            if (total > MAX_IMAGE_BYTES) return null;
            output.write(buffer, 0, read);
        }
        if (total == 0) return null; // 빈 본문 = 성공 아님
        return output.toByteArray();
    }

    // endregion

    // region 체커

    private static String normalizeMime(String raw) {
        // Example: "Image/PNG; charset=binary" becomes "image/png"; without a semicolon the whole
        // string is kept and only trimmed and lowercased.
        String m = StringsKt.substringBefore(raw, ';', raw);
        return StringsKt.trim(m).toString().toLowerCase(Locale.US);
    }

    /** data 헤더(meta) → (MIME, base64 여부). data: 가 아니면 null. */
    private static Pair<String, Boolean> dataUrlHeader(String url) {
        // The prefix match ignores case, so "DATA:image/png;base64,..." is accepted too.
        if (!StringsKt.regionMatches(url, 0, "data:", 0, 5, true)) return null;
        int comma = StringsKt.indexOf(url, ',', 0, false);
        // A comma before index 5 can only mean there is none (-1), since the first five characters
        // are "data:".
        if (comma < 5) return null;
        String meta = url.substring("data:".length(), comma);
        // Example: "data:image/png;base64,AAAA" gives meta "image/png;base64", parts [image/png,
        // base64] and the pair (image/png, true); split always returns at least one element, so
        // parts.get(0) exists even for empty meta.
        List<String> parts = StringsKt.split(meta, new char[]{';'}, false, 0);
        String mime = normalizeMime(parts.get(0));
        boolean base64 = false;
        for (String raw : parts.subList(1, parts.size())) {
            if (StringsKt.trim(raw).toString().equalsIgnoreCase("base64")) {
                base64 = true;
                break;
            }
        }
        return new Pair<>(mime, base64);
    }

    /** data: URL 을 검사해 디코드한다. 형식·인코딩·크기가 맞지 않으면 null. */
    public static byte[] decodeDataUrl(String url, boolean allowGenericMime) {
        if (url.length() > MAX_DATA_URL_CHARS) return null;
        Pair<String, Boolean> header = dataUrlHeader(url);
        if (header == null) return null;
        String mime = header.getFirst();
        boolean base64 = header.getSecond();
        boolean mimeOk = ALLOWED_IMAGE_MIMES.contains(mime)
                || (allowGenericMime && GENERIC_MIMES.contains(mime));
        // Only base64 payloads pass; a percent-encoded data: URL without the base64 flag returns
        // null even with an allowed MIME.
        if (!mimeOk || !base64) return null;

        String b64 = url.substring(StringsKt.indexOf(url, ',', 0, false) + 1);
        int pct = StringsKt.indexOf(b64, '%', 0, false);
        // Percent escapes are decoded only when present, so a payload with no % goes to Base64
        // untouched.
        if (pct >= 0) b64 = Uri.decode(b64);
        try {
            byte[] data = Base64.decode(b64, Base64.DEFAULT);
            // An empty payload fails here too, so "data:image/png;base64," yields null.
            if (data.length == 0 || data.length > MAX_IMAGE_BYTES) return null;
            return data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Stricter than decodeDataUrl with generics allowed: generic MIMEs are refused, while length
     * and payload are not examined.
     */
    public static boolean isImageDataUrl(String url) {
        Pair<String, Boolean> header = dataUrlHeader(url);
        if (header == null) return false;
        String mime = header.getFirst();
        return ALLOWED_IMAGE_MIMES.contains(mime) && header.getSecond();
    }

    /** 저장 직전 재확인. 디코드 바운드만 읽어 실제 형식을 확인한다. */
    private static String sniffImageMime(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is parsed and no bitmap is allocated; outWidth
        // and outHeight stay non-positive when the bytes are not a decodable image.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        String mime = options.outMimeType;
        if (mime == null) return null;
        mime = mime.toLowerCase(Locale.US);
        return ALLOWED_IMAGE_MIMES.contains(mime) ? mime : null;
    }

    public static boolean isImageMime(String value) {
        return value != null && ALLOWED_IMAGE_MIMES.contains(normalizeMime(value));
    }

    public static boolean isAcceptableBlobMime(String value) {
        // A null value is treated as empty, which is a generic MIME, so a blob with no type is
        // accepted.
        String mime = normalizeMime(value != null ? value : "");
        return ALLOWED_IMAGE_MIMES.contains(mime) || GENERIC_MIMES.contains(mime);
    }

    // endregion

    public static String fileName(Date now, String mime) {
        // SimpleDateFormat is not thread-safe; creating one per call lets worker threads use this
        // without sharing state.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        // For image/jpeg the result is QR_ plus the second-resolution timestamp plus .jpg, so two
        // saves in the same second produce the same name.
        return "QR_" + format.format(now) + "." + extensionOf(mime);
    }

    private static String extensionOf(String mime) {
        String m = mime;
        // mime must be non-null, since switching on a null String throws NullPointerException;
        // image/png and any unlisted type fall to png.
        switch (m) {
            case "image/jpeg":
                return "jpg";
            case "image/gif":
                return "gif";
            case "image/webp":
                return "webp";
            default:
                return "png";
        }
    }

    /**
     * Forwards each call to the static members, so callers that go through the Companion field run
     * the same logic.
     */
    public static final class Companion {
        private Companion() {}

        public final byte[] decodeDataUrl(String url, boolean allowGenericMime) {
            return ImageDownloadSaver.decodeDataUrl(url, allowGenericMime);
        }

        public final String fileName(Date now, String mime) {
            return ImageDownloadSaver.fileName(now, mime);
        }

        /**
         * Returns the class's own set rather than a copy.
         */
        public final Set<String> getALLOWED_IMAGE_MIMES() {
            return ImageDownloadSaver.ALLOWED_IMAGE_MIMES;
        }

        public final boolean isAcceptableBlobMime(String value) {
            return ImageDownloadSaver.isAcceptableBlobMime(value);
        }

        public final boolean isImageDataUrl(String url) {
            return ImageDownloadSaver.isImageDataUrl(url);
        }

        public final boolean isImageMime(String value) {
            return ImageDownloadSaver.isImageMime(value);
        }
    }

}
