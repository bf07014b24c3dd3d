/*
 * Stand-in for the game's API server, which cannot be had here: a plain HTTP server on this machine
 * that answers the paths of PointBlankApiModel that the app's jobs call, from an in-memory store
 * seeded from seed.json beside this file (accounts with their game records, friends and clan,
 * news, banners, videos, FAQ, app settings). Every answer is the envelope
 * {code, message, protocol, data}; code 200 is success.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GameServer {
    /** The port that the app's setting api_base_url names. */
    public static final int PORT = 8088;
    static final int OK = 200, BAD_REQUEST = 400, WRONG_LOGIN = 401, BAD_TOKEN = 403, NOT_FOUND = 404, TAKEN = 409;

    private HttpServer http;
    final JsonArray accounts;
    final JsonArray faqs;
    final JsonArray news;
    final JsonArray banners;
    final JsonArray media;
    final JsonArray config;
    final JsonArray clans;
    /** Tab clicks logged through common/insertButtonClickLog, as "uid:btnIdx". */
    public final java.util.List<String> clickLog = new java.util.ArrayList<>();
    /** Chat messages taken by chat/messageSend and chat/clanMessageSend, as "serviceUid>receiverUid: message" (clan: "serviceUid>clan:clanId: message"). */
    public final java.util.List<String> chatLog = new java.util.ArrayList<>();
    /** News per page of board/cappboardlist and board/boardmedialist; pages count from 1. */
    static final int NEWS_PAGE_SIZE = 5;
    /** FAQs per page of board/boardfaqlist; pages count from 0. */
    static final int FAQ_PAGE_SIZE = 5;
    /** Session token to the account's serviceUid; cleared, the server forgets every session. */
    public final Map<String, Long> sessions = new HashMap<>();

    private GameServer(JsonObject seed) {
        this.accounts = seed.getAsJsonArray("accounts");
        this.faqs = seed.getAsJsonArray("faqs");
        this.news = seed.getAsJsonArray("news");
        this.banners = seed.getAsJsonArray("banners");
        this.media = seed.getAsJsonArray("media");
        this.config = seed.getAsJsonArray("config");
        this.clans = seed.getAsJsonArray("clans");
    }

    public static GameServer start() throws IOException {
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get("stubs/server/gameserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        GameServer server = new GameServer(seed);
        server.restart();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves (again, after stop()) with the same store and sessions. */
    public void restart() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("shop/")) {
            Portal.shop(exchange, path.substring("shop/".length()));
            return;
        }
        if (path.startsWith("portal/")) {
            Portal.answer(exchange, path.substring("portal/".length()), query, news, media);
            return;
        }
        JsonObject answer;
        try {
            answer = answer(path, query);
        } catch (MissingParameter e) {
            answer = envelope(path, BAD_REQUEST, "Missing parameter: " + e.getMessage(), null);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject answer(String path, Map<String, String> q) {
        switch (path) {
            case "account/accountlogin": {
                JsonObject account = find("userId", need(q, "userId"));
                if (account == null || !account.get("password").getAsString().equals(need(q, "userPasswd"))) {
                    return envelope(path, WRONG_LOGIN, "The ID or password is incorrect.", null);
                }
                return envelope(path, OK, "OK", session(account));
            }
            case "account/idcheck":
                return find("userId", need(q, "id")) == null ? envelope(path, OK, "OK", null) : envelope(path, TAKEN, "This ID is already in use.", null);
            case "account/emailcheck":
                return find("email", need(q, "email")) == null ? envelope(path, OK, "OK", null) : envelope(path, TAKEN, "This e-mail address is already in use.", null);
            case "account/accountregist": {
                JsonObject data = new JsonObject();
                if (find("userId", need(q, "userId")) != null || find("email", need(q, "email")) != null) {
                    data.addProperty("resultCode", TAKEN);
                    data.addProperty("resultMsg", "The ID or e-mail address is already in use.");
                    data.addProperty("uid", 0);
                    return envelope(path, TAKEN, data.get("resultMsg").getAsString(), data);
                }
                JsonObject account = new JsonObject();
                account.addProperty("userId", q.get("userId"));
                account.addProperty("password", need(q, "userPasswd"));
                account.addProperty("email", q.get("email"));
                account.addProperty("nationalNumber", "");
                account.addProperty("phoneNumber", "");
                account.addProperty("uid", 5001 + accounts.size() * 1000L);
                account.addProperty("serviceUid", 90001 + accounts.size() * 1000L);
                account.addProperty("nickname", q.get("userId"));
                accounts.add(account);
                data.addProperty("resultCode", OK);
                data.addProperty("resultMsg", "OK");
                data.addProperty("uid", account.get("uid").getAsLong());
                return envelope(path, OK, "OK", data);
            }
            case "account/snsaccountlogin": {
                JsonObject account = find("providerUID", need(q, "providerUID"));
                if (account == null) return envelope(path, NOT_FOUND, "No account is linked to this login.", null);
                JsonObject data = session(account);
                data.addProperty("userCountryCode", account.has("country") ? account.get("country").getAsString() : null);
                return envelope(path, OK, "OK", data);
            }
            case "account/accountlogout":
                return envelope(path, sessionOf(q, "token", "uid") == null ? BAD_TOKEN : OK, "OK", null);
            case "account/idfindbyemail":
                return found(path, find("email", need(q, "email")), "The ID was sent to your e-mail address.");
            case "account/idfindbyphone":
                return found(path, findPhone(q), "The ID was sent to your phone.");
            case "account/passwdfindbyemail": {
                JsonObject account = find("email", need(q, "email"));
                return found(path, account != null && account.get("userId").getAsString().equals(need(q, "id")) ? account : null,
                        "A link to reset the password was sent to your e-mail address.");
            }
            case "account/passwdfindbyphone": {
                JsonObject account = findPhone(q);
                return found(path, account != null && account.get("userId").getAsString().equals(need(q, "id")) ? account : null,
                        "A code to reset the password was sent to your phone.");
            }
            case "push/setdevicetoken": {
                // The push paths answer without the envelope.
                JsonObject account = find("serviceUid", need(q, "uid"));
                JsonObject out = new JsonObject();
                out.addProperty("resultCode", account == null ? NOT_FOUND : OK);
                out.addProperty("resultMsg", account == null ? "No such user." : "OK");
                out.addProperty("uid", account == null ? 0 : account.get("serviceUid").getAsLong());
                if (account != null) account.addProperty("deviceToken", need(q, "deviceToken"));
                return out;
            }
            default:
                return signedIn(path, q);
        }
    }

    /** The paths that take a session: (token, uid) must be a live session. */
    private JsonObject signedIn(String path, Map<String, String> q) {
        if (path.equals("common/getManageToolConfigInfo")) {
            // The app's settings need no session.
            for (JsonElement e : config) {
                if (e.getAsJsonObject().get("configNum").getAsString().equals(need(q, "configNum"))) return envelope(path, OK, "OK", e);
            }
            return envelope(path, NOT_FOUND, "No such setting.", null);
        }
        JsonObject account = null;
        switch (path) {
            case "common/insertButtonClickLog":
            case "board/boardfaqlist":
            case "board/boardmain":
            case "board/cappboardlist":
            case "board/cappboardview":
            case "board/boardmedialist":
            case "board/boardmediaview":
            case "users/soldierinfo":
            case "users/soldierrecord":
            case "users/soldierrecord2":
            case "users/searchsoldier":
            case "user/accountprofile":
            case "user/getcouponcode":
            case "mess/friendlist":
            case "clan/userclaninfo":
            case "clan/clanmemberinfo":
            case "chat/messageSend":
            case "chat/clanMessageSend":
                account = sessionOf(q, "token", "uid");
                if (account == null) return envelope(path, BAD_TOKEN, "Your session has expired.", null);
                break;
            default:
                return null;
        }
        switch (path) {
            case "common/insertButtonClickLog":
                clickLog.add(need(q, "uid") + ":" + need(q, "btnIdx"));
                return envelope(path, OK, "OK", null);
            case "board/boardmain": {
                JsonObject data = new JsonObject();
                data.addProperty("result", OK);
                data.add("banners", banners);
                data.add("boardMedias", filter(media, "topView"));
                data.add("cappBoards", filter(news, "mainView"));
                return envelope(path, OK, "OK", data);
            }
            case "board/cappboardlist": {
                String category = need(q, "category");
                JsonArray matching = new JsonArray();
                for (JsonElement e : news) {
                    if (category.equals("0") || e.getAsJsonObject().get("category").getAsString().equals(category)) matching.add(e);
                }
                return envelope(path, OK, "OK", page(matching, Integer.parseInt(need(q, "page")), "cappBoards"));
            }
            case "board/boardmedialist":
                return envelope(path, OK, "OK", page(media, Integer.parseInt(need(q, "page")), "boardMedias"));
            case "board/cappboardview": {
                int at = indexOf(news, need(q, "boardIdx"));
                if (at < 0) return envelope(path, NOT_FOUND, "No such article.", null);
                JsonObject data = new JsonObject();
                data.add("cappBoard", news.get(at));
                data.add("filePaths", new JsonArray());
                data.addProperty("nextIdx", at + 1 < news.size() ? news.get(at + 1).getAsJsonObject().get("idx").getAsInt() : 0);
                data.addProperty("prevIdx", at > 0 ? news.get(at - 1).getAsJsonObject().get("idx").getAsInt() : 0);
                data.addProperty("result", OK);
                return envelope(path, OK, "OK", data);
            }
            case "board/boardmediaview": {
                int at = indexOf(media, need(q, "boardIdx"));
                return at < 0 ? envelope(path, NOT_FOUND, "No such video.", null) : envelope(path, OK, "OK", media.get(at));
            }
            case "users/soldierinfo":
                return envelope(path, OK, "OK", Soldiers.info(account, clanOf(account)));
            case "mess/friendlist": {
                JsonArray list = new JsonArray();
                if (account.has("friends")) {
                    for (JsonElement uid : account.getAsJsonArray("friends")) list.add(friend(account, find("serviceUid", uid.getAsString())));
                }
                return envelope(path, OK, "OK", list);
            }
            case "clan/userclaninfo": {
                JsonObject clan = clanOf(account);
                return clan == null ? envelope(path, NOT_FOUND, "Not in a clan.", null) : envelope(path, OK, "OK", Soldiers.clan(clan, this));
            }
            case "clan/clanmemberinfo": {
                JsonObject clan = clanOf(account);
                if (clan == null || !clan.get("clanId").getAsString().equals(need(q, "clanId"))) return envelope(path, NOT_FOUND, "No such clan.", null);
                JsonArray list = new JsonArray();
                for (JsonElement uid : clan.getAsJsonArray("members")) list.add(Soldiers.member(find("serviceUid", uid.getAsString()), online(uid.getAsLong())));
                return envelope(path, OK, "OK", list);
            }
            case "chat/messageSend": {
                if (find("serviceUid", need(q, "receiverUid")) == null) return envelope(path, NOT_FOUND, "No such user.", null);
                chatLog.add(account.get("serviceUid").getAsString() + ">" + need(q, "receiverUid") + ": " + need(q, "message"));
                return envelope(path, OK, "OK", null);
            }
            case "chat/clanMessageSend": {
                JsonObject clan = clanOf(account);
                if (clan == null || !clan.get("clanId").getAsString().equals(need(q, "clanId"))) return envelope(path, NOT_FOUND, "No such clan.", null);
                chatLog.add(account.get("serviceUid").getAsString() + ">clan:" + need(q, "clanId") + ": " + need(q, "message"));
                return envelope(path, OK, "OK", null);
            }
            case "users/soldierrecord":
                return envelope(path, OK, "OK", statistics(account));
            case "users/soldierrecord2": {
                JsonObject other = find("serviceUid", need(q, "userUid"));
                return other == null ? envelope(path, NOT_FOUND, "No such soldier.", null) : envelope(path, OK, "OK", statistics(other));
            }
            case "users/searchsoldier": {
                JsonArray found = new JsonArray();
                String nickname = need(q, "nickname").toLowerCase();
                for (JsonElement e : accounts) {
                    JsonObject soldier = e.getAsJsonObject();
                    if (soldier.has("record") && soldier.get("nickname").getAsString().toLowerCase().contains(nickname)) {
                        found.add(Soldiers.info(soldier, clanOf(soldier)));
                    }
                }
                return envelope(path, OK, "OK", found);
            }
            case "board/boardfaqlist": {
                int category = Integer.parseInt(need(q, "category"));
                int page = Integer.parseInt(q.getOrDefault("page", "0"));
                String question = q.getOrDefault("question", "").toLowerCase();
                JsonArray matching = new JsonArray();
                for (JsonElement e : faqs) {
                    JsonObject faq = e.getAsJsonObject();
                    if ((category == 0 || faq.get("category").getAsInt() == category)
                            && faq.get("question").getAsString().toLowerCase().contains(question)) matching.add(faq);
                }
                JsonArray pageItems = new JsonArray();
                for (int i = page * FAQ_PAGE_SIZE; i < Math.min(matching.size(), (page + 1) * FAQ_PAGE_SIZE); i++) pageItems.add(matching.get(i));
                JsonObject data = new JsonObject();
                data.addProperty("result", OK);
                data.addProperty("totalPages", (matching.size() + FAQ_PAGE_SIZE - 1) / FAQ_PAGE_SIZE);
                data.addProperty("totalRows", matching.size());
                data.add("boardFaqs", pageItems);
                return envelope(path, OK, "OK", data);
            }
            case "user/accountprofile": {
                JsonObject profile = new JsonObject();
                profile.addProperty("email", account.get("email").getAsString());
                profile.addProperty("nick", account.get("nickname").getAsString());
                profile.addProperty("id", account.get("userId").getAsString());
                JsonArray list = new JsonArray();
                list.add(profile);
                return envelope(path, OK, "OK", list);
            }
            default: {
                // user/getcouponcode: one code per account, kept once handed out.
                if (!account.has("couponCode")) account.addProperty("couponCode", "PB-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
                JsonObject data = new JsonObject();
                data.addProperty("result", OK);
                data.addProperty("couponCode", account.get("couponCode").getAsString());
                return envelope(path, OK, "OK", data);
            }
        }
    }

    private static JsonArray filter(JsonArray items, String flag) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) if (e.getAsJsonObject().get(flag).getAsInt() == 1) out.add(e);
        return out;
    }

    private static int indexOf(JsonArray items, String idx) {
        for (int i = 0; i < items.size(); i++) if (items.get(i).getAsJsonObject().get("idx").getAsString().equals(idx)) return i;
        return -1;
    }

    private static JsonObject page(JsonArray items, int page, String listName) {
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * NEWS_PAGE_SIZE; i >= 0 && i < Math.min(items.size(), page * NEWS_PAGE_SIZE); i++) pageItems.add(items.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("result", OK);
        data.addProperty("totalPages", (items.size() + NEWS_PAGE_SIZE - 1) / NEWS_PAGE_SIZE);
        data.addProperty("totalRows", items.size());
        data.add(listName, pageItems);
        return data;
    }

    private JsonObject clanOf(JsonObject account) {
        for (JsonElement e : clans) {
            for (JsonElement member : e.getAsJsonObject().getAsJsonArray("members")) {
                if (member.getAsLong() == account.get("serviceUid").getAsLong()) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The records of the soldier's friends, of the 30 best of them by experience, and of the other clan members. */
    private JsonObject statistics(JsonObject account) {
        java.util.List<JsonObject> friends = new java.util.ArrayList<>();
        if (account.has("friends")) for (JsonElement uid : account.getAsJsonArray("friends")) friends.add(find("serviceUid", uid.getAsString()));
        java.util.List<JsonObject> top = new java.util.ArrayList<>(friends);
        top.sort((a, b) -> b.getAsJsonObject("record").get("exp").getAsInt() - a.getAsJsonObject("record").get("exp").getAsInt());
        java.util.List<JsonObject> clanMembers = new java.util.ArrayList<>();
        JsonObject clan = clanOf(account);
        if (clan != null) {
            for (JsonElement uid : clan.getAsJsonArray("members")) {
                if (uid.getAsLong() != account.get("serviceUid").getAsLong()) clanMembers.add(find("serviceUid", uid.getAsString()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("friendRecord", Soldiers.total(friends));
        data.add("friendTop30Record", Soldiers.total(top.subList(0, Math.min(30, top.size()))));
        data.add("clanMemberRecord", Soldiers.total(clanMembers));
        return data;
    }

    private JsonObject session(JsonObject account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.get("serviceUid").getAsLong());
        JsonObject data = new JsonObject();
        data.addProperty("banCode", 0);
        data.addProperty("expireDate", "");
        data.addProperty("serviceGradeCode", 1);
        data.addProperty("serviceUid", account.get("serviceUid").getAsLong());
        data.addProperty("token", token);
        data.addProperty("uid", account.get("uid").getAsLong());
        data.addProperty("accessToken", UUID.randomUUID().toString());
        return data;
    }

    /** Signed in to the app: the account has a live session. */
    boolean online(long serviceUid) {
        return sessions.containsValue(serviceUid);
    }

    private JsonObject friend(JsonObject account, JsonObject other) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", account.get("serviceUid").getAsLong());
        f.addProperty("friendUid", other.get("serviceUid").getAsLong());
        f.addProperty("state", 1);
        f.addProperty("rank", other.getAsJsonObject("record").get("rank").getAsInt());
        f.addProperty("nickname", other.get("nickname").getAsString());
        f.addProperty("nicknameColor", 0);
        f.addProperty("ui8AuthLevel", 0);
        f.addProperty("connState", other.has("inGame") ? other.get("inGame").getAsInt() : 0);
        f.addProperty("appConnState", online(other.get("serviceUid").getAsLong()) ? 1 : 0);
        f.addProperty("connStateTime", "");
        f.addProperty("isFriendCheck", 1);
        return f;
    }

    /** The account of a valid (token, uid) pair, else null. */
    JsonObject sessionOf(Map<String, String> q, String tokenKey, String uidKey) {
        Long serviceUid = sessions.get(need(q, tokenKey));
        return serviceUid != null && String.valueOf(serviceUid).equals(need(q, uidKey)) ? find("serviceUid", need(q, uidKey)) : null;
    }

    private JsonObject found(String path, JsonObject account, String message) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        if (account != null) {
            JsonObject result = new JsonObject();
            result.addProperty("id", account.get("userId").getAsString());
            result.addProperty("isAuth", 1);
            result.addProperty("uid", account.get("uid").getAsLong());
            list.add(result);
        }
        data.addProperty("resultCode", account == null ? NOT_FOUND : OK);
        data.add("resultList", list);
        data.addProperty("resultMsg", account == null ? "No account matches." : message);
        return envelope(path, account == null ? NOT_FOUND : OK, data.get("resultMsg").getAsString(), data);
    }

    private JsonObject findPhone(Map<String, String> q) {
        String national = need(q, "nationalNumber"), phone = need(q, "phoneNumber");
        for (JsonElement e : accounts) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("nationalNumber").getAsString().equals(national) && account.get("phoneNumber").getAsString().equals(phone)) return account;
        }
        return null;
    }

    public JsonObject find(String key, String value) {
        for (JsonElement e : accounts) {
            JsonObject account = e.getAsJsonObject();
            if (account.has(key) && account.get(key).getAsString().equalsIgnoreCase(value)) return account;
        }
        return null;
    }

    static JsonObject envelope(String path, int code, String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.addProperty("protocol", path);
        out.add("data", data);
        return out;
    }

    static String need(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null) throw new MissingParameter(key);
        return value;
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    static final class MissingParameter extends RuntimeException {
        MissingParameter(String key) {
            super(key);
        }
    }
}
