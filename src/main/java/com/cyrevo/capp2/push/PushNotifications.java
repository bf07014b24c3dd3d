/*
 * Turns a push data map into a checked Parsed record, then posts a system notification whose tap
 * opens the app's launcher activity with a JSON routing payload. parse rejects unknown categories
 * and nulls or clips bad fields. show picks the channel, the text (based on the preview
 * preference) and a lockscreen-safe public version, and attaches the PendingIntent built by
 * openIntent. Each tap intent carries a random nonce stored in the "pbc_push" SharedPreferences,
 * and takePayload returns the payload only if it can find and delete that nonce, so the expected
 * order is parse, show, then takePayload on the launched activity's intent. Failures in the
 * notification and intent paths are logged through FailureLogger and swallowed.
 */
package com.cyrevo.capp2.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import logging.FailureLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 푸시 알림 파싱/표시 공용 런타임.
 */
public final class PushNotifications {

    /**
     * Single shared instance; the class has no instance fields, so all mutable state lives in the
     * SharedPreferences file returned by prefs.
     */
    public static final PushNotifications INSTANCE = new PushNotifications();

    private PushNotifications() {}

    /**
     * Tag passed to FailureLogger with every swallowed failure below.
     */
    private static final String TAG = "PbcPush";

    // 푸시 data map 키
    public static final String KEY_CATEGORY  = "category";
    public static final String KEY_TITLE     = "title";
    public static final String KEY_BODY      = "body";
    public static final String KEY_CONVERSATION_ID = "conversationId";
    public static final String KEY_MESSAGE_TYPE = "messageType";
    public static final String KEY_MESSAGE_DATA = "messageData";
    public static final String KEY_RECIPIENT_TAG = "recipientTag";

    // 푸시 카테고리
    public static final String CATEGORY_CHAT_DIRECT = "chat_direct";
    public static final String CATEGORY_CHAT_CLAN   = "chat_clan";
    public static final String CATEGORY_FRIEND_LOGIN = "friend_login";
    public static final String CATEGORY_CLAN_LOGIN  = "clan_login";
    public static final String CATEGORY_GM_NOTICE   = "gm_notice";
    public static final String CATEGORY_NEWS_EVENT  = "news_event";

    // notification channel ids
    public static final String CHANNEL_CHAT       = "pbc_chat";
    public static final String CHANNEL_CLAN       = "pbc_clan";
    public static final String CHANNEL_NOTICE     = "pbc_notice";
    public static final String CHANNEL_MARKETING  = "pbc_marketing";
    public static final String CHANNEL_FRIEND     = "pbc_friend";

    // preferences
    public static final String KEY_NEWS_EVENT_ENABLED = "news_event_enabled";
    public static final String KEY_PREVIEW_ENABLED    = "preview_enabled";
    public static final String KEY_PERMISSION_REQUESTED = "permission_requested";
    private static final String PREFS_NAME       = "pbc_push";
    /**
     * String set of "millis:uuid" entries, written by issueNonce and removed one at a time by
     * consumeNonce.
     */
    private static final String KEY_OPEN_NONCES  = "open_nonces";

    // 딥링크 payload가 launch PendingIntent Extra로 들어올 때의 key.
    public static final String EXTRA_PAYLOAD = "com.cyrevo.capp2.push.PAYLOAD";
    public static final String EXTRA_NONCE   = "com.cyrevo.capp2.push.NONCE";

    /**
     * Limits count UTF-16 chars. Title and body are trimmed and then cut, recipientTag is cut
     * without trimming, and messageData over the link limit is dropped rather than cut.
     */
    private static final int MAX_TITLE_LENGTH = 100;
    private static final int MAX_BODY_LENGTH  = 1000;
    private static final int MAX_ID_LENGTH    = 64;
    private static final int MAX_RECIPIENT_TAG_LENGTH = 64;
    private static final int MAX_LINK_LENGTH  = 255;
    /**
     * Issuing a nonce beyond this cap evicts the oldest one, so tapping a notification whose nonce
     * was evicted yields no payload.
     */
    private static final int MAX_OPEN_NONCES = 32;
    /**
     * Must match the whole string: 1 to 64 letters, digits, underscore, hyphen, colon or dot.
     * "room_7:a.b" passes, while "a b" or a 65-char id fails, and parse then nulls conversationId.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("^[A-Za-z0-9_\\-:.]{1," + MAX_ID_LENGTH + "}$");

    /**
     * 파싱된 payload. 빠져있는 optional 필드는 null.
     */
    public static final class Parsed {
        private final String category;
        private final String title;
        private final String body;
        private final String conversationId;
        private final String messageType;
        private final String messageData;
        private final String recipientTag;

        /**
         * Stores the values as given with no checks; parse is the validating path, and show simply
         * returns if channelFor rejects a hand-built category.
         */
        public Parsed(String category,
                      String title,
                      String body,
                      String conversationId,
                      String messageType,
                      String messageData,
                      String recipientTag) {
            this.category = category;
            this.title = title;
            this.body = body;
            this.conversationId = conversationId;
            this.messageType = messageType;
            this.messageData = messageData;
            this.recipientTag = recipientTag;
        }

        public String getBody() {
            return body;
        }

        public String getCategory() {
            return category;
        }

        public String getConversationId() {
            return conversationId;
        }

        public String getMessageData() {
            return messageData;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getRecipientTag() {
            return recipientTag;
        }

        public String getTitle() {
            return title;
        }
    }

    /** 카테고리 → 채널 매핑. 알 수 없는 category면 null. */
    public String channelFor(@NonNull String category) {
        // A null category would throw here, which is why parse checks for null first. Both login
        // categories share the friend channel, and a null result is treated as a rejection by both
        // parse and show.
        switch (category) {
            case CATEGORY_CHAT_DIRECT:  return CHANNEL_CHAT;
            case CATEGORY_CHAT_CLAN:    return CHANNEL_CLAN;
            case CATEGORY_GM_NOTICE:    return CHANNEL_NOTICE;
            case CATEGORY_NEWS_EVENT:   return CHANNEL_MARKETING;
            case CATEGORY_FRIEND_LOGIN:
            case CATEGORY_CLAN_LOGIN:   return CHANNEL_FRIEND;
            default:                    return null;
        }
    }

    /** 표시된 알림을 모두 지운다. 성공하면 true. */
    public boolean clearAll(@NonNull Context context) {
        // Any exception is logged and reported as false, the same as a missing manager.
        try {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) return false;
            manager.cancelAll();
            return true;
        } catch (Throwable e) {
            FailureLogger.log(e, "clearAll failed: ", TAG);
            return false;
        }
    }

    // 알림 채널들을 생성한다.
    public void ensureChannels(@NonNull Context context) {
        try {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) return;
            // Chat and clan channels get IMPORTANCE_HIGH and the rest get default. Because show
            // calls this before every post, re-creating an existing id must not reset settings;
            // Android keeps an importance the user already changed.
            manager.createNotificationChannels(Arrays.asList(
                    new NotificationChannel(CHANNEL_CHAT,
                            context.getString(R.string.pbc_push_channel_chat),
                            NotificationManager.IMPORTANCE_HIGH),
                    new NotificationChannel(CHANNEL_CLAN,
                            context.getString(R.string.pbc_push_channel_clan),
                            NotificationManager.IMPORTANCE_HIGH),
                    new NotificationChannel(CHANNEL_NOTICE,
                            context.getString(R.string.pbc_push_channel_notice),
                            NotificationManager.IMPORTANCE_DEFAULT),
                    new NotificationChannel(CHANNEL_MARKETING,
                            context.getString(R.string.pbc_push_channel_marketing),
                            NotificationManager.IMPORTANCE_DEFAULT),
                    new NotificationChannel(CHANNEL_FRIEND,
                            context.getString(R.string.pbc_push_channel_friend),
                            NotificationManager.IMPORTANCE_DEFAULT)));
        } catch (Throwable e) {
            FailureLogger.log(e, "ensureChannels failed: ", TAG);
        }
    }

    /** news_event opt-in 상태. 키가 비면 opt-in(true) 기본. */
    public boolean isNewsEventEnabled(@NonNull Context context) {
        // A missing key reads as true, so news events are on until explicitly stored as false.
        return prefs(context).getBoolean(KEY_NEWS_EVENT_ENABLED, true);
    }

    /** 프리뷰 표시 여부. 기본 opt-in. */
    public boolean isPreviewEnabled(@NonNull Context context) {
        return prefs(context).getBoolean(KEY_PREVIEW_ENABLED, true);
    }

    // 알림을 띄운다.
    public void show(@NonNull Context context, @NonNull Parsed parsed) {
        // Any failure, including a JSONException thrown by openIntent, is logged and nothing is
        // posted.
        try {
            String channelId = channelFor(parsed.category);
            if (channelId == null) return;

            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) return;

            // Channels are created before notify because, from Android 8, a notification posted to
            // a channel that does not exist is not shown.
            ensureChannels(context);

            // The app label is the fallback title and the only title on the lockscreen version.
            String label   = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            String generic = context.getString(genericTextFor(parsed.category));

            boolean preview = isPreviewEnabled(context);
            Integer loginFmt = loginBodyFor(parsed.category);
            String shownTitle;
            String shownBody;
            // For login categories the title is always the label, and parsed.title fills the
            // format string. For example, friend_login with title "A1" and preview on gives the
            // friend login body formatted with "A1"; with preview off or an empty title, the body
            // is the generic friend text.
            if (loginFmt != null) {
                shownTitle = label;
                shownBody  = (preview && parsed.title != null && !parsed.title.isEmpty())
                        ? context.getString(loginFmt, parsed.title)
                        : generic;
            } else {
                // For other categories, title and body fall back independently: preview on, title
                // "Hi" and a null body show "Hi" over the generic category text.
                shownTitle = (preview && parsed.title   != null && !parsed.title.isEmpty())
                        ? parsed.title : label;
                shownBody  = (preview && parsed.body    != null && !parsed.body.isEmpty())
                        ? parsed.body  : generic;
            }

            // lockscreen에는 항상 일반 라벨만 보여준다 — preview on/off에 관계없이 title/body를 절대 내보내지 않는다.
            Notification publicVersion = builder(context, channelId)
                    .setContentTitle(label)
                    .setContentText(generic)
                    .build();

            // VISIBILITY_PRIVATE combined with the public version makes a secure lockscreen show
            // only the label and the generic text.
            Notification notification = builder(context, channelId)
                    .setContentTitle(shownTitle)
                    .setContentText(shownBody)
                    .setStyle(new Notification.BigTextStyle().bigText(shownBody))
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setPublicVersion(publicVersion)
                    .setAutoCancel(true)
                    .setContentIntent(openIntent(context, parsed))
                    .build();

            // The tag and id pair identifies the notification. A second chat_direct push for the
            // same conversationId replaces the first, while one for another conversation shows
            // beside it. Auto-cancel removes it once tapped.
            manager.notify(tagFor(parsed), notificationIdFor(parsed.category), notification);
        } catch (Throwable e) {
            FailureLogger.log(e, "show failed: ", TAG);
        }
    }

    @NonNull
    public SharedPreferences prefs(@NonNull Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** news_event는 로컬 설정이 꺼져 있으면 drop 대상이다. */
    public boolean shouldDropByLocalFilter(@NonNull String category, boolean previewEnabled) {
        // Only news_event can be dropped, and the decision rests solely on the passed flag; every
        // other category returns false.
        return category.equals(CATEGORY_NEWS_EVENT) && !previewEnabled;
    }

    /**
     * Intent extra에서 딥링크 payload를 한 번만 소비한다.
     *
     * 함께 실린 nonce가 이 앱이 발행해 둔 것과 일치할 때만 payload를 돌려준다.
     */
    @Nullable
    public String takePayload(@NonNull Context context, @Nullable Intent intent) {
        if (intent == null) return null;
        try {
            String payload = intent.getStringExtra(EXTRA_PAYLOAD);
            String nonce   = intent.getStringExtra(EXTRA_NONCE);
            // The extras are removed before validation, so a second call on the same Intent finds
            // nothing even if the first call rejected it.
            intent.removeExtra(EXTRA_PAYLOAD);
            intent.removeExtra(EXTRA_NONCE);
            // Returns the payload only when both extras are non-empty and consumeNonce found and
            // deleted the nonce; an intent with an unknown or already used nonce gets null.
            if (payload == null || payload.length() == 0
                    || nonce == null || nonce.length() == 0
                    || !consumeNonce(context, nonce)) {
                return null;
            }
            return payload;
        } catch (Throwable e) {
            FailureLogger.log(e, "takePayload failed: ", TAG);
            return null;
        }
    }

    /**
     * data map을 방어적으로 파싱한다. category가 없거나 알 수 없으면 null을 반환하고,
     * 규칙에 맞지 않는 optional 필드는 null로 둔다.
     */
    @Nullable
    public Parsed parse(@NonNull Map<String, String> data) {
        String category = data.get(KEY_CATEGORY);
        // A missing or unrecognized category rejects the whole map; any other field that breaks
        // its rule is just set to null.
        if (category == null) return null;
        if (channelFor(category) == null) return null;

        String conversationId = data.get(KEY_CONVERSATION_ID);
        if (conversationId != null && !PushNotifications.ID_PATTERN.matcher(conversationId).matches()) {
            conversationId = null;
        }

        boolean isPromo = category.equals(PushNotifications.CATEGORY_GM_NOTICE)
                || category.equals(PushNotifications.CATEGORY_NEWS_EVENT);
        String messageType = data.get(KEY_MESSAGE_TYPE);
        // messageType survives only for gm_notice and news_event, and only with the value "1" or
        // "2".
        if (messageType == null || !isPromo || (!messageType.equals("1") && !messageType.equals("2"))) {
            messageType = null;
        }
        String messageData = data.get(KEY_MESSAGE_DATA);
        // messageData needs a kept messageType and 1 to 255 chars. If it is dropped, messageType
        // is dropped too, so both are null or both set. For example, news_event with type "2" and
        // 300-char data gives two nulls.
        if (messageData == null || messageType == null || messageData.length() <= 0 || messageData.length() > MAX_LINK_LENGTH) {
            messageData = null;
        }
        if (messageData == null) messageType = null;

        String recipientTag = data.get(KEY_RECIPIENT_TAG);
        if (recipientTag != null) {
            // Keeps the first 64 chars, with no trimming or pattern check.
            recipientTag = recipientTag.substring(0, Math.min(MAX_RECIPIENT_TAG_LENGTH, recipientTag.length()));
        }

        // clip turns a whitespace-only title or body into null, which makes show fall back to the
        // label or the generic text.
        return new Parsed(
                category,
                clip(data.get(KEY_TITLE), MAX_TITLE_LENGTH),
                clip(data.get(KEY_BODY), MAX_BODY_LENGTH),
                conversationId,
                messageType,
                messageData,
                recipientTag
        );
    }

    // ---------------------------------------------------------------------------
    // internals
    // ---------------------------------------------------------------------------

    @SuppressWarnings("deprecation")
    @NonNull
    private Notification.Builder builder(@NonNull Context context, @NonNull String channelId) {
        // Every notification, including the public version, uses this one small icon; the
        // channel-id constructor requires API 26.
        return new Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.pbc_push_ic_notification);
    }

    /**
     * 카테고리별 일반(프리뷰 없는) 문구의 문자열 리소스 id.
     */
    private int genericTextFor(@NonNull String category) {
        // show reaches here only with a category that channelFor accepted, so the default branch
        // is only a fallback.
        switch (category) {
            case CATEGORY_CHAT_DIRECT:   return R.string.pbc_push_generic_chat;
            case CATEGORY_CHAT_CLAN:     return R.string.pbc_push_generic_clan;
            case CATEGORY_FRIEND_LOGIN:  return R.string.pbc_push_generic_friend;
            case CATEGORY_CLAN_LOGIN:    return R.string.pbc_push_generic_clan_login;
            case CATEGORY_GM_NOTICE:     return R.string.pbc_push_generic_notice;
            case CATEGORY_NEWS_EVENT:    return R.string.pbc_push_generic_marketing;
            default:                     return R.string.pbc_push_generic_chat;
        }
    }

    /** 친구/클랜 로그인에 대한 로그인 구분형 body 포맷 리소스, 아니면 null. */
    @Nullable
    private Integer loginBodyFor(@Nullable String category) {
        // Calling equals on the constant makes a null category return null without throwing.
        if (CATEGORY_FRIEND_LOGIN.equals(category)) return R.string.pbc_push_friend_login_body;
        if (CATEGORY_CLAN_LOGIN.equals(category))   return R.string.pbc_push_clan_login_body;
        return null;
    }

    /**
     * Each category has a fixed id. In notify, the id separates categories while the tag from
     * tagFor separates conversations or login titles.
     */
    private int notificationIdFor(@NonNull String category) {
        switch (category) {
            case CATEGORY_CHAT_DIRECT:   return 7101;
            case CATEGORY_CHAT_CLAN:     return 7102;
            case CATEGORY_GM_NOTICE:     return 7103;
            case CATEGORY_NEWS_EVENT:    return 7104;
            case CATEGORY_FRIEND_LOGIN:  return 7105;
            case CATEGORY_CLAN_LOGIN:    return 7106;
            default:                     return 7104;
        }
    }

    /**
     * 알림 tag이자 PendingIntent request code의 기반 키.
     * 로그인 카테고리는 title 해시로, 그 외는 conversationId로 구분한다.
     */
    @NonNull
    private String tagFor(@NonNull Parsed parsed) {
        // Login notifications are keyed by the hash of the clipped title, so two logins with the
        // same title replace each other. Other categories are keyed by conversationId, e.g.
        // "pbc:chat_direct:room7". A null value gives an empty discriminator such as
        // "pbc:chat_direct:", so all such chats share one slot.
        boolean loginCategory = CATEGORY_FRIEND_LOGIN.equals(parsed.category)
                || CATEGORY_CLAN_LOGIN.equals(parsed.category);
        String discriminator = loginCategory
                ? String.valueOf(parsed.title != null ? parsed.title.hashCode() : "")
                : String.valueOf(parsed.conversationId != null ? parsed.conversationId : "");
        return "pbc:" + parsed.category + ":" + discriminator;
    }

    @Nullable
    private PendingIntent openIntent(@NonNull Context context, @NonNull Parsed parsed) throws JSONException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            // 런처 intent가 없으면 탭으로 열 화면도 없다.
            return null;
        }

        // Only routing fields go into the payload; title and body are left out, and messageType
        // and messageData are added together or not at all.
        JSONObject obj = new JSONObject();
        obj.put(KEY_CATEGORY, parsed.category);
        if (parsed.conversationId != null) obj.put(KEY_CONVERSATION_ID, parsed.conversationId);
        if (parsed.messageType != null && parsed.messageData != null) {
            obj.put(KEY_MESSAGE_TYPE, parsed.messageType);
            obj.put(KEY_MESSAGE_DATA, parsed.messageData);
        }
        if (parsed.recipientTag != null) obj.put(KEY_RECIPIENT_TAG, parsed.recipientTag);

        // SINGLE_TOP reuses an instance already on top instead of stacking a new one.
        launch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        launch.putExtra(EXTRA_PAYLOAD, obj.toString());
        // Each posted notification gets a fresh nonce, stored before the intent is wrapped.
        launch.putExtra(EXTRA_NONCE, issueNonce(context));

        // The request code is the tag's hash, so each tag has its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code, so the
        // newest notification under a tag carries the newest nonce.
        return PendingIntent.getActivity(
                context,
                tagFor(parsed).hashCode(),
                launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 알림 탭용 nonce를 발행해 "시각:nonce" 형태로 저장한다.
     * 최신 MAX_OPEN_NONCES개만 남긴다.
     */
    @SuppressWarnings("deprecation")
    @NonNull
    private String issueNonce(@NonNull Context context) {
        String nonce = UUID.randomUUID().toString();
        SharedPreferences p = prefs(context);
        Set<String> existing = p.getStringSet(KEY_OPEN_NONCES, Collections.emptySet());
        List<String> list = new ArrayList<>(existing != null ? existing : Collections.<String>emptySet());
        list.add(System.currentTimeMillis() + ":" + nonce);
        // Sorts newest first by the millis prefix, then keeps the first 32; entries with
        // unreadable prefixes sort as 0 and are cut first.
        Collections.sort(list, (a, b) -> Long.compare(tsOf(b), tsOf(a)));
        List<String> kept = list.subList(0, Math.min(MAX_OPEN_NONCES, list.size()));
        // Writes a new set instead of changing the one from getStringSet, whose returned instance
        // must not be modified; apply saves asynchronously.
        p.edit().putStringSet(KEY_OPEN_NONCES, new LinkedHashSet<>(kept)).apply();
        return nonce;
    }

    /** 저장된 항목의 발행 시각. 읽을 수 없으면 0. */
    private long tsOf(@NonNull String entry) {
        // Parses everything before the first colon. UUID text has no colon, so "1234:ab12-cd"
        // gives 1234 and "junk" gives 0.
        int colon = entry.indexOf(':');
        String prefix = colon == -1 ? entry : entry.substring(0, colon);
        try {
            return Long.parseLong(prefix);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** 일치하는 nonce를 찾아 저장소에서 제거하고 `true`를 리턴한다. 없으면 `false`. */
    @SuppressWarnings("deprecation")
    private boolean consumeNonce(@NonNull Context context, @NonNull String nonce) {
        SharedPreferences p = prefs(context);
        Set<String> existing = p.getStringSet(KEY_OPEN_NONCES, Collections.emptySet());
        if (existing == null) existing = Collections.emptySet();
        String match = null;
        int colon;
        // Compares the text after the first colon with the UUID handed out by issueNonce; only the
        // first matching entry is removed.
        for (String entry : existing) {
            colon = entry.indexOf(':');
            String value = colon == -1 ? entry : entry.substring(colon + 1);
            if (value.equals(nonce)) {
                match = entry;
                break;
            }
        }
        if (match == null) return false;
        // Copies the set before removing for the same reason as in issueNonce, so the nonce cannot
        // be used again.
        Set<String> kept = new LinkedHashSet<>(existing);
        kept.remove(match);
        p.edit().putStringSet(KEY_OPEN_NONCES, kept).apply();
        return true;
    }

    /** 앞뒤 공백을 잘라내고 maxLen으로 자른다. null이거나 공백뿐이면 null. */
    @Nullable
    private String clip(@Nullable String value, int maxLen) {
        if (value == null) return null;
        int start = 0;
        int end = value.length();
        while (start < end && isWhitespace(value.charAt(start))) start++;
        while (end > start && isWhitespace(value.charAt(end - 1))) end--;
        if (start == end) return null;
        String trimmed = value.substring(start, end);
        if (trimmed.length() <= maxLen) return trimmed;
        return trimmed.substring(0, maxLen);
    }

    private static boolean isWhitespace(char c) {
        // isSpaceChar adds no-break spaces, which isWhitespace alone does not count.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
