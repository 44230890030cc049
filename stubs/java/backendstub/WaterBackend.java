/*
 * Stand-in for the app's backend: the accounts, tokens, friends, drinks, weights and settings the
 * app's endpoints (*.php, /images/ava/) work on, kept in memory. Replies use the app's envelope:
 * {"status":"ok", ...} or {"status":"error","error":"<code>"}, where a code is the name of the
 * app's string resource that explains it; a bad or expired token answers "wrongPassword".
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WaterBackend {

    /** A token stops working after this long unused. */
    static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;
    /** Days of statistics in one reply, counted back from the requested day. */
    static final int STATISTICS_DAYS = 7;
    /** How often, in hours, the app may look for an update of itself. */
    static final long UPDATE_CHECK_DELAY_HOURS = 24;
    private static final String LIST_SEPARATOR = "!!;;, ";

    /** The app's error texts are the names of its string resources. */
    private static final class Refusal extends RuntimeException {
        Refusal(String code) {
            super(code);
        }
    }

    private static final class Session {
        final long accountId;
        long lastUsed;

        Session(long accountId, long now) {
            this.accountId = accountId;
            this.lastUsed = now;
        }
    }

    /** A drink, a weight or a setting as the app sent it, with the time it last changed. */
    private static final class Entry {
        final JsonObject json;
        long changedAt;

        Entry(JsonObject json, long changedAt) {
            this.json = json;
            this.changedAt = changedAt;
        }
    }

    private static final class Account {
        final long id;
        String login;
        String email;
        String password;
        String name = "";
        long registrationDate;
        String ava = "";
        long lastSeen;
        String awards = "";
        String haveTips = "0";
        final Set<String> viewedTips = new LinkedHashSet<>();
        int shareCount;
        final Set<Long> friends = new LinkedHashSet<>();
        /** Accounts this one asked to be friends with, still unanswered. */
        final Set<Long> requested = new LinkedHashSet<>();
        final Map<String, Entry> drinks = new LinkedHashMap<>();
        final Map<String, Entry> weights = new LinkedHashMap<>();
        Entry dailyGoal;
        Entry defaultVolumes;
        Entry drinksOrder;

        Account(long id) {
            this.id = id;
        }
    }

    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** "provider:access token" of a social network account, to the account it signs in to. */
    private final Map<String, Long> socialLinks = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    boolean handles(String path) {
        return path.endsWith(".php") || path.startsWith("/images/ava/");
    }

    synchronized BackendServer.Reply handle(BackendServer.Request r) {
        if (r.path.startsWith("/images/ava/")) {
            byte[] image = avatars.get(r.path.substring("/images/ava/".length()));
            return image == null ? new BackendServer.Reply(404, "text/plain", new byte[0])
                    : new BackendServer.Reply(200, "image/jpeg", image);
        }
        JsonObject reply;
        try {
            reply = route(r);
        } catch (Refusal refusal) {
            reply = new JsonObject();
            reply.addProperty("status", "error");
            reply.addProperty("error", refusal.getMessage());
        }
        return reply == null ? new BackendServer.Reply(404, "text/plain", new byte[0]) : BackendServer.Reply.json(200, reply);
    }

    private JsonObject route(BackendServer.Request r) {
        switch (r.path) {
            case "/register.php": return register(r);
            case "/login.php": return login(r);
            case "/socialAuth.php": return socialAuth(r);
            case "/attachSocialAccount.php": link(r.field("provider"), r.field("access_token"), auth(r));
                return ok();
            case "/mail/restorePassword.php": return restorePassword(r);
            case "/updateAva.php": return updateAvatar(r);
            case "/updateUser.php": return updateUser(r);
            case "/searchUsers.php": return search(r);
            case "/searchSocialFriends.php": return searchSocial(r);
            case "/getFriendsRequests.php": return friendRequests(r);
            case "/getFriends.php": return friends(r);
            case "/addFriend.php": return addFriend(r);
            case "/deleteFriend.php": return deleteFriend(r);
            case "/getStatistics.php": return friendsStatistics(r);
            case "/getProfile.php": return userProfile(r);
            case "/addDrink.php": return saveDrinks(r, false);
            case "/deleteDrink.php": return saveDrinks(r, true);
            case "/getNewUpdates.php": return newUpdates(r);
            case "/addWeight.php": return saveWeights(r, false);
            case "/deleteWeight.php": return saveWeights(r, true);
            case "/activateSubscription.php": auth(r);
                // No store can be asked to verify a purchase here: it is never paid.
                throw new Refusal("purchaseNotVerified");
            case "/anroidCheckUpateConfig.php": JsonObject delay = ok();
                delay.addProperty("checkDelay", UPDATE_CHECK_DELAY_HOURS);
                return delay;
            default: return null;
        }
    }

    // ==ACCOUNTS==

    private JsonObject register(BackendServer.Request r) {
        String login = r.field("login"), email = r.field("email"), password = r.field("password");
        if (blank(login) || blank(password)) throw new Refusal("loginPasswordEmpty");
        if (login.trim().length() < 3) throw new Refusal("short_login");
        if (password.length() < 6) throw new Refusal("short_password");
        checkContacts(null, email, login);
        Account account = new Account(nextId++);
        account.login = login.trim();
        account.email = email.trim();
        account.password = password;
        account.registrationDate = seconds(r.field("registrationDate"));
        accounts.put(account.id, account);
        if (r.files.containsKey("uploadedfile")) saveAvatar(account, r.files.get("uploadedfile"));
        return accountReply(account, newToken(account));
    }

    private JsonObject login(BackendServer.Request r) {
        String login = r.fields.containsKey("login") ? r.field("login") : r.field("email");
        Account account = find(login);
        if (account == null) throw new Refusal("userNotFound");
        if (account.password == null || !account.password.equals(r.field("password"))) throw new Refusal("passwordIncorrect");
        // The account counts from the earlier of its own start and this device's first launch.
        long firstLaunch = seconds(r.field("registrationDate"));
        if (firstLaunch > 0) account.registrationDate = Math.min(account.registrationDate, firstLaunch);
        return accountReply(account, newToken(account));
    }

    /** Any access token stands for one social network account; its first sign-in makes an account. */
    private JsonObject socialAuth(BackendServer.Request r) {
        Long linked = socialLinks.get(socialKey(r.field("provider"), r.field("access_token")));
        Account account = linked == null ? null : accounts.get(linked);
        if (account == null && !blank(r.field("email"))) {
            account = find(r.field("email"));
            if (account != null && account.password != null) {
                if (!r.fields.containsKey("password")) throw new Refusal("password_need_verify");
                if (!account.password.equals(r.field("password"))) throw new Refusal("passwordIncorrect");
            }
        }
        if (account == null) {
            account = new Account(nextId++);
            account.login = normalProvider(r.field("provider")) + account.id;
            account.email = blank(r.field("email")) ? "" : r.field("email").trim();
            account.registrationDate = seconds(r.field("registrationDate"));
            accounts.put(account.id, account);
        }
        link(r.field("provider"), r.field("access_token"), account);
        return accountReply(account, newToken(account));
    }

    private JsonObject restorePassword(BackendServer.Request r) {
        // No mail leaves this machine; the account only has to exist.
        if (find(r.field("login")) == null) throw new Refusal("userNotFoundRestore");
        return ok();
    }

    private JsonObject updateAvatar(BackendServer.Request r) {
        Account account = auth(r);
        if (r.files.containsKey("uploadedfile")) saveAvatar(account, r.files.get("uploadedfile"));
        return accountReply(account, r.field("token"));
    }

    private JsonObject updateUser(BackendServer.Request r) {
        Account account = auth(r);
        long now = now();
        String type = String.valueOf(r.field("type"));
        switch (type) {
            case "changeProfile":
                checkContacts(account, r.field("email"), r.field("login"));
                account.email = r.field("email").trim();
                account.login = r.field("login").trim();
                if (r.fields.containsKey("name")) account.name = r.field("name").trim();
                return accountReply(account, r.field("token"));
            case "changePassword":
                if (account.password != null && !account.password.equals(r.field("oldPassword"))) {
                    throw new Refusal("wrongLastPassword");
                }
                if (String.valueOf(r.field("newPassword")).length() < 6) throw new Refusal("short_password");
                account.password = r.field("newPassword");
                // Every other device has to sign in again with the new password.
                sessions.entrySet().removeIf(s -> s.getValue().accountId == account.id && !s.getKey().equals(r.field("token")));
                return accountReply(account, r.field("token"));
            case "dailyNorm":
                JsonObject norm = new JsonObject();
                for (String key : new String[]{"unitsOfMeasure", "gender", "training", "goal"}) {
                    norm.addProperty(key, r.field(key));
                }
                account.dailyGoal = new Entry(norm, now);
                return ok();
            case "defaultVolumes":
                JsonObject volumes = new JsonObject();
                volumes.add("volumesMl", JsonParser.parseString(r.field("volumesMl")));
                volumes.add("volumesOz", JsonParser.parseString(r.field("volumesOz")));
                account.defaultVolumes = new Entry(volumes, now);
                return ok();
            case "orderOfDrinks":
                JsonObject order = new JsonObject();
                order.addProperty("drinks", drinkTags(r.field("drinks")));
                account.drinksOrder = new Entry(order, now);
                return ok();
            case "setAwards":
                account.awards = String.valueOf(r.field("awards"));
                return ok();
            case "setShareCount":
                account.shareCount = Integer.parseInt(r.field("shareCount"));
                return ok();
            case "setViewedTips":
                for (String tip : String.valueOf(r.field("tips")).split(LIST_SEPARATOR)) {
                    if (!tip.isBlank() && !tip.equals("null")) account.viewedTips.add(tip.trim());
                }
                return ok();
            case "setUnlockedTips":
                account.haveTips = "1";
                return ok();
            default:
                throw new Refusal("Error");
        }
    }

    // ==FRIENDS==

    private JsonObject search(BackendServer.Request r) {
        Account me = auth(r);
        String query = String.valueOf(r.field("q")).trim().toLowerCase();
        List<Account> found = new ArrayList<>();
        for (Account other : accounts.values()) {
            if (other != me && !query.isEmpty() && (other.login.toLowerCase().contains(query)
                    || other.name.toLowerCase().contains(query) || other.email.toLowerCase().contains(query))) {
                found.add(other);
            }
        }
        return users(me, found);
    }

    /** Friends from a social network are the other accounts that network signs in. */
    private JsonObject searchSocial(BackendServer.Request r) {
        Account me = auth(r);
        String prefix = normalProvider(r.field("provider")) + ":";
        Set<Account> found = new LinkedHashSet<>();
        socialLinks.forEach((key, id) -> {
            if (key.startsWith(prefix) && id != me.id) found.add(accounts.get(id));
        });
        return users(me, new ArrayList<>(found));
    }

    private JsonObject friendRequests(BackendServer.Request r) {
        Account me = auth(r);
        List<Account> asking = new ArrayList<>();
        for (Account other : accounts.values()) {
            if (other.requested.contains(me.id)) asking.add(other);
        }
        return users(me, asking);
    }

    private JsonObject friends(BackendServer.Request r) {
        Account me = auth(r);
        return users(me, friendsOf(me));
    }

    /** Asks to be friends, or accepts when the other account asked first. */
    private JsonObject addFriend(BackendServer.Request r) {
        Account me = auth(r);
        Account other = byId(r.field("friend_id"));
        if (other == null || other == me) throw new Refusal("userNotFound");
        if (other.requested.remove(me.id)) {
            me.friends.add(other.id);
            other.friends.add(me.id);
        } else if (!me.friends.contains(other.id)) {
            me.requested.add(other.id);
        }
        return ok();
    }

    /** Ends a friendship, or withdraws or turns down a request. */
    private JsonObject deleteFriend(BackendServer.Request r) {
        Account me = auth(r);
        Account other = byId(r.field("friend_id"));
        if (other == null) throw new Refusal("userNotFound");
        me.friends.remove(other.id);
        other.friends.remove(me.id);
        me.requested.remove(other.id);
        other.requested.remove(me.id);
        return ok();
    }

    private JsonObject friendsStatistics(BackendServer.Request r) {
        Account me = auth(r);
        List<Account> friends = friendsOf(me);
        JsonArray users = new JsonArray();
        JsonObject items = new JsonObject();
        for (Account friend : friends) {
            JsonObject user = user(me, friend);
            user.addProperty("userId", String.valueOf(friend.id));
            user.add("dailyNorm", dailyNorm(friend));
            user.addProperty("awards", friend.awards);
            users.add(user);
        }
        for (LocalDate day : days(r.field("from"), r.field("offset"))) {
            JsonObject ofDay = new JsonObject();
            for (Account friend : friends) ofDay.add(String.valueOf(friend.id), dayTotals(friend, day.toString()));
            items.add(day.toString(), ofDay);
        }
        JsonObject reply = ok();
        reply.addProperty("count", friends.size());
        reply.add("users", users);
        reply.add("items", items);
        return reply;
    }

    private JsonObject userProfile(BackendServer.Request r) {
        Account me = auth(r);
        Account other = byId(r.field("user_id"));
        if (other == null) throw new Refusal("userNotFound");
        JsonObject profile = user(me, other);
        profile.addProperty("userId", String.valueOf(other.id));
        profile.add("dailyNorm", dailyNorm(other));
        profile.addProperty("awards", other.awards);
        JsonArray progress = new JsonArray();
        JsonObject statistics = new JsonObject();
        float goal = goal(other);
        for (LocalDate day : days(r.field("stat_from"), r.field("stat_offset"))) {
            JsonObject totals = dayTotals(other, day.toString());
            statistics.add(day.toString(), totals);
            if (goal > 0) progress.add(Math.round(100 * totals.get("drinkWater").getAsFloat() / goal));
        }
        profile.add("dailyProgress", progress);
        JsonObject reply = ok();
        reply.add("profile", profile);
        // A day by day record is for friends only.
        if ("yes".equals(r.field("need_stat")) && (other == me || me.friends.contains(other.id))) {
            reply.add("statistics", statistics);
        }
        return reply;
    }

    // ==SYNC==

    /** Stores drinks by their random token; a deleted one stays as a deletion other devices get. */
    private JsonObject saveDrinks(BackendServer.Request r, boolean deleted) {
        Account me = auth(r);
        long now = now();
        for (JsonElement element : JsonParser.parseString(r.field("drinks")).getAsJsonArray()) {
            JsonObject sent = element.getAsJsonObject();
            String token = sent.get("drinkRandomToken").getAsString();
            Entry drink = me.drinks.get(token);
            if (drink == null || !deleted) {
                drink = new Entry(sent.deepCopy(), now);
                me.drinks.put(token, drink);
            }
            drink.json.addProperty("deleted", deleted ? 1 : 0);
            drink.changedAt = now;
        }
        return ok();
    }

    private JsonObject saveWeights(BackendServer.Request r, boolean deleted) {
        Account me = auth(r);
        long now = now();
        for (JsonElement element : JsonParser.parseString(r.field("weights")).getAsJsonArray()) {
            JsonObject weight = element.getAsJsonObject().deepCopy();
            weight.remove("isSynced");
            if (deleted) weight.addProperty("deleted", 1);
            me.weights.put(weight.get("weightRandomToken").getAsString(), new Entry(weight, now));
        }
        return ok();
    }

    /** Everything of the account that changed since the device's last sync, and always its profile. */
    private JsonObject newUpdates(BackendServer.Request r) {
        Account me = auth(r);
        long since = blank(r.field("lastSyncTimestamp")) ? 0 : Long.parseLong(r.field("lastSyncTimestamp"));
        JsonObject reply = ok();
        reply.add("profile", profile(me));
        if (changedSince(me.dailyGoal, since)) reply.add("dailyGoal", me.dailyGoal.json);
        if (changedSince(me.defaultVolumes, since)) reply.add("defaultVolues", me.defaultVolumes.json);
        if (changedSince(me.drinksOrder, since)) reply.add("orderOfDrinks", me.drinksOrder.json);
        JsonArray drinks = new JsonArray(), deletedDrinks = new JsonArray(), weights = new JsonArray();
        for (Entry drink : me.drinks.values()) {
            if (!changedSince(drink, since)) continue;
            (drink.json.get("deleted").getAsInt() == 1 ? deletedDrinks : drinks).add(drink.json);
        }
        for (Entry weight : me.weights.values()) {
            if (changedSince(weight, since)) weights.add(weight.json);
        }
        reply.add("drinks", drinks);
        reply.add("deletedDrinks", deletedDrinks);
        reply.add("weights", weights);
        return reply;
    }

    // ==HELPERS==

    /** The account the request's token belongs to; a token unknown, expired or of another account is refused. */
    private Account auth(BackendServer.Request r) {
        long now = now();
        Session session = r.field("token") == null ? null : sessions.get(r.field("token"));
        if (session == null || now - session.lastUsed > TOKEN_LIFETIME_SECONDS
                || !String.valueOf(session.accountId).equals(r.field("userId"))) {
            throw new Refusal("wrongPassword");
        }
        session.lastUsed = now;
        Account account = accounts.get(session.accountId);
        account.lastSeen = now;
        return account;
    }

    private String newToken(Account account) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        sessions.put(token.toString(), new Session(account.id, now()));
        account.lastSeen = now();
        return token.toString();
    }

    private void checkContacts(Account self, String email, String login) {
        if (blank(email) || !email.contains("@")) throw new Refusal("email_incorrect");
        if (blank(login)) throw new Refusal("short_login");
        for (Account other : accounts.values()) {
            if (other == self) continue;
            if (other.email.equalsIgnoreCase(email.trim())) throw new Refusal("email_taken");
            if (other.login.equalsIgnoreCase(login.trim())) throw new Refusal("login_taken");
        }
    }

    private Account find(String loginOrEmail) {
        if (blank(loginOrEmail)) return null;
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(loginOrEmail.trim()) || account.login.equalsIgnoreCase(loginOrEmail.trim())) {
                return account;
            }
        }
        return null;
    }

    private Account byId(String id) {
        try {
            return accounts.get(Long.parseLong(String.valueOf(id)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<Account> friendsOf(Account account) {
        List<Account> friends = new ArrayList<>();
        for (long id : account.friends) friends.add(accounts.get(id));
        return friends;
    }

    private void link(String provider, String accessToken, Account account) {
        if (!blank(accessToken)) socialLinks.put(socialKey(provider, accessToken), account.id);
    }

    private static String socialKey(String provider, String accessToken) {
        return normalProvider(provider) + ":" + accessToken;
    }

    /** Sign-in names the network "fb", friend search "facebook". */
    private static String normalProvider(String provider) {
        return "fb".equals(provider) ? "facebook" : String.valueOf(provider);
    }

    private void saveAvatar(Account account, byte[] image) {
        String name = account.id + "_" + System.nanoTime() + ".jpg";
        avatars.remove(account.ava);
        avatars.put(name, image);
        account.ava = name;
    }

    /** "0" none, "1" friends, "2" asked by the viewer, "3" asking the viewer. */
    private static String friendStatus(Account viewer, Account other) {
        if (viewer.friends.contains(other.id)) return "1";
        if (viewer.requested.contains(other.id)) return "2";
        if (other.requested.contains(viewer.id)) return "3";
        return "0";
    }

    private JsonObject users(Account viewer, List<Account> list) {
        JsonArray items = new JsonArray();
        for (Account account : list) items.add(user(viewer, account));
        JsonObject reply = ok();
        reply.add("items", items);
        return reply;
    }

    private static JsonObject user(Account viewer, Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("havePremium", "0");
        user.addProperty("registrationDate", String.valueOf(account.registrationDate));
        user.addProperty("user_ava", account.ava);
        user.addProperty("user_id", String.valueOf(account.id));
        user.addProperty("user_login", account.login);
        user.addProperty("user_name", account.name);
        user.addProperty("lastSeen", String.valueOf(account.lastSeen));
        user.addProperty("friendStatus", friendStatus(viewer, account));
        user.addProperty("is_private", "0");
        return user;
    }

    private static JsonObject profile(Account account) {
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", account.id);
        profile.addProperty("user_email", account.email);
        profile.addProperty("user_login", account.login);
        profile.addProperty("user_name", account.name);
        profile.addProperty("user_ava", account.ava);
        profile.addProperty("registrationDate", account.registrationDate);
        profile.addProperty("is_private", "0");
        profile.addProperty("lastSeen", String.valueOf(account.lastSeen));
        profile.addProperty("havePremium", "0");
        profile.addProperty("awards", account.awards);
        profile.addProperty("haveTips", account.haveTips);
        profile.addProperty("tips", String.join(LIST_SEPARATOR, account.viewedTips));
        profile.addProperty("shareCount", account.shareCount);
        return profile;
    }

    private static JsonObject accountReply(Account account, String token) {
        JsonObject reply = ok();
        reply.addProperty("token", token);
        reply.add("profile", profile(account));
        return reply;
    }

    private static JsonObject dailyNorm(Account account) {
        return account.dailyGoal == null ? new JsonObject() : account.dailyGoal.json;
    }

    private static float goal(Account account) {
        try {
            return Float.parseFloat(account.dailyGoal.json.get("goal").getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The day's drunk volume and its water, as the app's statistics read them ("1300.0"). */
    private static JsonObject dayTotals(Account account, String day) {
        float volume = 0, water = 0;
        for (Entry drink : account.drinks.values()) {
            JsonObject json = drink.json;
            if (json.get("deleted").getAsInt() == 1 || !day.equals(json.get("drinkDay").getAsString())) continue;
            volume += json.get("drinkVolume").getAsFloat();
            water += json.has("drinkWater") ? json.get("drinkWater").getAsFloat() : json.get("drinkVolume").getAsFloat();
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("drinkVolume", String.valueOf(volume));
        totals.addProperty("drinkWater", String.valueOf(water));
        return totals;
    }

    /** STATISTICS_DAYS days, newest first, ending offset days before the given one (today if none). */
    private static List<LocalDate> days(String from, String offset) {
        LocalDate last;
        try {
            last = LocalDate.parse(from);
        } catch (RuntimeException e) {
            last = LocalDate.now();
        }
        if (offset != null && offset.matches("\\d+")) last = last.minusDays(Long.parseLong(offset));
        List<LocalDate> days = new ArrayList<>();
        for (int i = 0; i < STATISTICS_DAYS; i++) days.add(last.minusDays(i));
        return days;
    }

    /** The order is sent as tags joined by the app's separator; a JSON array of tags is turned into that. */
    private static String drinkTags(String drinks) {
        if (drinks == null || !drinks.trim().startsWith("[")) return drinks;
        List<String> tags = new ArrayList<>();
        for (JsonElement tag : JsonParser.parseString(drinks).getAsJsonArray()) tags.add(tag.getAsString());
        return String.join(LIST_SEPARATOR, tags);
    }

    /** The app's changes are stamped in whole seconds, so a change in the sync's own second is sent again. */
    private static boolean changedSince(Entry entry, long since) {
        return entry != null && entry.changedAt >= since;
    }

    /** Epoch seconds from "yyyy-MM-dd" or a number of seconds; now when neither. */
    private static long seconds(String date) {
        if (blank(date)) return now();
        try {
            return date.contains("-") ? LocalDate.parse(date.trim()).atStartOfDay().toEpochSecond(ZoneOffset.UTC)
                    : Long.parseLong(date.trim());
        } catch (RuntimeException e) {
            return now();
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean blank(String text) {
        return text == null || text.isBlank();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        return reply;
    }
}
