/*
 * Part of the game-server stand-in: a soldier's info and group records, computed from the kills,
 * deaths, wins and experience that seed.json holds for each account.
 */
package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

final class Soldiers {
    /** Experience per rank step. */
    static final int RANK_EXP = 1000;
    /** How a soldier's kills and deaths split over the weapon classes, in percent. */
    private static final String[] WEAPONS = {"Assault", "Smg", "Sniper", "Shotgun", "Mg"};
    private static final int[] WEAPON_SHARE = {40, 25, 20, 10, 5};

    private Soldiers() {
    }

    static float percent(int part, int whole) {
        return whole == 0 ? 0f : Math.round(1000f * part / whole) / 10f;
    }

    static JsonObject info(JsonObject account, JsonObject clan) {
        JsonObject r = account.getAsJsonObject("record");
        int kill = r.get("kill").getAsInt(), death = r.get("death").getAsInt(), exp = r.get("exp").getAsInt();
        int win = r.get("win").getAsInt(), lose = r.get("lose").getAsInt(), draw = r.get("draw").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("currentRankExp", exp % RANK_EXP);
        info.addProperty("currentRankMaxExp", RANK_EXP);
        for (int i = 0; i < WEAPONS.length; i++) {
            info.addProperty("kill_" + WEAPONS[i], kill * WEAPON_SHARE[i] / 100);
            info.addProperty("death_" + WEAPONS[i], death * WEAPON_SHARE[i] / 100);
        }
        info.addProperty("headshotRatio", percent(r.get("headshot").getAsInt(), kill));
        info.addProperty("i32Assist", r.get("assist").getAsInt());
        info.addProperty("i32DKill", 0);
        info.addProperty("i32Death", death);
        info.addProperty("i32Draw", draw);
        info.addProperty("i32Exp", exp);
        info.addProperty("i32HeadShot", r.get("headshot").getAsInt());
        info.addProperty("i32Kill", kill);
        info.addProperty("i32Lose", lose);
        info.addProperty("i32Rank", r.get("rank").getAsInt());
        info.addProperty("i32Win", win);
        info.addProperty("kdRatio", percent(kill, kill + death));
        info.addProperty("rank", r.get("rank").getAsInt());
        info.addProperty("sdtClanRanking", clan == null ? "" : "1");
        info.addProperty("strClanName", clan == null ? "" : clan.get("name").getAsString());
        info.addProperty("strUNickname", account.get("nickname").getAsString());
        info.addProperty("ui32ClanMark", clan == null ? 0 : clan.get("clanId").getAsInt());
        info.addProperty("usn", account.get("serviceUid").getAsLong());
        info.addProperty("winRatio", percent(win, win + lose + draw));
        info.addProperty("isRecordExists", 1);
        return info;
    }

    /** The summed record of a group, or null for an empty group. */
    static JsonElement total(List<JsonObject> group) {
        if (group.isEmpty()) return JsonNull.INSTANCE;
        int kill = 0, death = 0, headshot = 0, assist = 0, win = 0, lose = 0, draw = 0;
        for (JsonObject soldier : group) {
            JsonObject r = soldier.getAsJsonObject("record");
            kill += r.get("kill").getAsInt();
            death += r.get("death").getAsInt();
            headshot += r.get("headshot").getAsInt();
            assist += r.get("assist").getAsInt();
            win += r.get("win").getAsInt();
            lose += r.get("lose").getAsInt();
            draw += r.get("draw").getAsInt();
        }
        JsonObject total = new JsonObject();
        total.addProperty("winRatio", percent(win, win + lose + draw));
        total.addProperty("kdRatio", percent(kill, kill + death));
        total.addProperty("headshotRatio", percent(headshot, kill));
        total.addProperty("i32Kill", kill);
        total.addProperty("i32Death", death);
        total.addProperty("i32HeadShot", headshot);
        total.addProperty("i32dKill", 0);
        total.addProperty("i32Assist", assist);
        total.addProperty("i32Win", win);
        total.addProperty("i32Lose", lose);
        total.addProperty("i32Draw", draw);
        return total;
    }

    /** A clan with its master (the first member) and its members' summed records. */
    static JsonObject clan(JsonObject clan, GameServer server) {
        int exp = 0, win = 0, lose = 0, draw = 0;
        JsonObject master = null;
        for (JsonElement uid : clan.getAsJsonArray("members")) {
            JsonObject member = server.find("serviceUid", uid.getAsString());
            if (master == null) master = member;
            JsonObject r = member.getAsJsonObject("record");
            exp += r.get("exp").getAsInt();
            win += r.get("win").getAsInt();
            lose += r.get("lose").getAsInt();
            draw += r.get("draw").getAsInt();
        }
        JsonObject c = new JsonObject();
        c.addProperty("clanId", clan.get("clanId").getAsInt());
        c.addProperty("curper", clan.getAsJsonArray("members").size());
        c.addProperty("exp", exp);
        c.addProperty("lose", lose);
        c.addProperty("mark", 0);
        c.addProperty("match", win + lose + draw);
        c.addProperty("maxper", 50);
        c.addProperty("mnick", master.get("nickname").getAsString());
        c.addProperty("mrank", master.getAsJsonObject("record").get("rank").getAsInt());
        c.addProperty("muid", master.get("serviceUid").getAsLong());
        c.addProperty("name", clan.get("name").getAsString());
        c.addProperty("tlose", lose);
        c.addProperty("tmatch", win + lose + draw);
        c.addProperty("twin", win);
        c.addProperty("win", win);
        return c;
    }

    /** A clan member's row: records, and whether the member is in the game or signed in to the app. */
    static JsonObject member(JsonObject account, boolean online) {
        JsonObject r = account.getAsJsonObject("record");
        JsonObject m = new JsonObject();
        for (String key : new String[]{"assist", "death", "exp", "headshot", "kill", "lose", "rank", "win"}) m.add(key, r.get(key));
        m.addProperty("auth", 0);
        m.addProperty("connect", account.has("inGame") ? account.get("inGame").getAsInt() : 0);
        m.addProperty("joinDate", 0);
        m.addProperty("nick", account.get("nickname").getAsString());
        m.addProperty("nickColor", 0);
        m.addProperty("uid", account.get("serviceUid").getAsLong());
        m.addProperty("level", 1);
        m.addProperty("ui8AuthLevel", 0);
        m.addProperty("connState", m.get("connect").getAsInt());
        m.addProperty("appConnState", online ? 1 : 0);
        m.addProperty("connStateTime", "");
        return m;
    }
}
