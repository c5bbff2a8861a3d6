/*
 * Stand-in of the Mia app's backend, for runs and tests on this machine (not part of the app).
 * This file holds its state: the collections of /mia-data.json, loaded fresh at each start, and
 * the helpers that turn them into the JSON the app's pojos read.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/** The stand-in server's in-memory state and the JSON views of its records. */
final class Store {

    /** The zone-less date format the app parses everywhere. */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] SIZES = {"1920_1080", "700_394", "650_366", "500_500", "334_188", "144_81"};

    final JsonObject d;
    final String root;
    /** Photos posted to User/ProfilePhoto, by key, served under /img/uploads/{key}.png. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Language and user of the request being answered (requests are answered one at a time). */
    boolean ar;
    JsonObject user;

    Store(String root) {
        this.root = root;
        try (InputStream in = Store.class.getResourceAsStream("/mia-data.json")) {
            if (in == null) {
                throw new IllegalStateException("/mia-data.json is not on the classpath");
            }
            d = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        prepare();
    }

    /** Turns the relative days and times of the data file into dates around today. */
    private void prepare() {
        LocalDate today = LocalDate.now();
        LocalDateTime hour = LocalDateTime.now().withMinute(0).withSecond(0).withNano(0);
        for (JsonObject e : all("episodes")) {
            LocalDateTime start = flag(e, "_live_now") ? hour
                    : today.plusDays(num(e, "_day")).atTime(LocalTime.parse(str(e, "_start")));
            e.addProperty("start_time", start.format(ISO));
            e.addProperty("end_time", start.plusMinutes(num(e, "_minutes")).format(ISO));
        }
        String[][] spans = {{"programs", ""}, {"polls", "poll_"}, {"contests", "contest_"}, {"campaigns", "campaign_"}};
        for (String[] span : spans) {
            for (JsonObject o : all(span[0])) {
                String start = stamp(today, o, "_start_day", "00:00"), end = stamp(today, o, "_end_day", "23:59");
                o.addProperty("start_date", start);
                o.addProperty("end_date", end);
                if (!span[1].isEmpty()) {
                    o.addProperty(span[1] + "start_date", start);
                    o.addProperty(span[1] + "end_date", end);
                }
            }
        }
        for (JsonObject n : all("news")) {
            String date = stamp(today, n, "_day", "10:00");
            n.addProperty("approved_date", date);
            n.addProperty("created_date", date);
            n.addProperty("modified_date", date);
        }
        for (JsonObject c : all("comments")) {
            c.addProperty("created_date", stamp(today, c, "_day", str(c, "_time")));
            c.addProperty("approved_date", str(c, "created_date"));
        }
        for (JsonObject n : all("notifications")) {
            n.addProperty("created_date", stamp(today, n, "_day", str(n, "_time")));
            n.addProperty("viewedOn", stamp(today, n, "_viewed_day", "20:00"));
        }
    }

    private static String stamp(LocalDate today, JsonObject o, String dayKey, String time) {
        if (str(o, dayKey) == null) {
            return null;
        }
        return today.plusDays(num(o, dayKey)).atTime(LocalTime.parse(time == null ? "00:00" : time)).format(ISO);
    }

    // ---- access to the collections ----

    JsonArray arr(String name) {
        JsonArray a = d.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            d.add(name, a);
        }
        return a;
    }

    List<JsonObject> all(String name) {
        return where(name, o -> true);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            if (p.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject find(String name, String key, Object id) {
        for (JsonObject o : all(name)) {
            if (String.valueOf(id).equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    void removeWhere(String name, Predicate<JsonObject> p) {
        JsonArray a = arr(name);
        for (int i = a.size() - 1; i >= 0; i--) {
            if (p.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
            }
        }
    }

    int nextId(String name, String key) {
        int max = 0;
        for (JsonObject o : all(name)) {
            max = Math.max(max, num(o, key));
        }
        return max + 1;
    }

    JsonObject channel(int id) {
        return find("channels", "id", id);
    }

    JsonObject program(int id) {
        return find("programs", "program_id", id);
    }

    JsonObject episode(int id) {
        return find("episodes", "episode_id", id);
    }

    JsonObject userById(int id) {
        return find("users", "user_id", id);
    }

    int uid() {
        return user == null ? 0 : num(user, "user_id");
    }

    // ---- reading values ----

    static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o == null ? null : o.get(k);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    static int num(JsonObject o, String... keys) {
        return (int) dbl(o, keys);
    }

    static double dbl(JsonObject o, String... keys) {
        String s = str(o, keys);
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean flag(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** A comma-separated list of ids ("1,3"); blank gives the empty set. */
    static Set<Integer> ids(String csv) {
        Set<Integer> set = new LinkedHashSet<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    set.add((int) Double.parseDouble(s.trim()));
                }
            }
        }
        return set;
    }

    static Set<Integer> ids(JsonArray a) {
        Set<Integer> set = new LinkedHashSet<>();
        if (a != null) {
            for (JsonElement e : a) {
                set.add(e.getAsInt());
            }
        }
        return set;
    }

    static LocalDateTime time(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? null : LocalDateTime.parse(s, ISO);
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(ISO);
    }

    /** The value of key, or of key_ar for Arabic requests when the record has one. */
    String loc(JsonObject o, String key) {
        String v = ar ? str(o, key + "_ar") : null;
        return v != null ? v : str(o, key);
    }

    /** Sorts by one of the app's sort options: 0 newest, 1 most viewed, 2 most liked, 3 most commented, 4 best rated. */
    static Comparator<JsonObject> sort(int option, String dateKey) {
        final String key = option == 1 ? "views" : option == 2 ? "likes" : option == 3 ? "comment_count" : option == 4 ? "rating" : null;
        if (key == null) {
            return Comparator.comparing((JsonObject o) -> Objects.toString(str(o, dateKey), "")).reversed();
        }
        return Comparator.comparingDouble((JsonObject o) -> dbl(o, key)).reversed();
    }

    // ---- JSON as the app reads it ----

    /**
     * A copy for the app: drops keys starting with "_", uses X_ar for X in Arabic, turns "@/..."
     * into URLs on this server and an "image" string into the app's Image object.
     */
    JsonElement out(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(out(x));
            }
            return a;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isString() && p.getAsString().startsWith("@/") ? new JsonPrimitive(url(p.getAsString())) : p;
        }
        JsonObject src = e.getAsJsonObject(), o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : src.entrySet()) {
            String k = en.getKey();
            if (k.startsWith("_") || k.endsWith("_ar")) {
                continue;
            }
            JsonElement v = out(ar && src.has(k + "_ar") ? src.get(k + "_ar") : en.getValue());
            if (k.equals("image") && v.isJsonPrimitive()) {
                v = image(v.getAsString());
            }
            o.add(k, v);
        }
        return o;
    }

    JsonObject obj(JsonObject o) {
        return out(o).getAsJsonObject();
    }

    String url(String s) {
        return s != null && s.startsWith("@/") ? root + s.substring(2) : s;
    }

    /** The app's Image: a url plus the named resolutions it picks from per view. */
    JsonObject image(String url) {
        JsonArray res = new JsonArray();
        for (String size : SIZES) {
            res.add(json("name", size, "url", url(url) + "?size=" + size));
        }
        return json("url", url(url), "resolutions", res);
    }

    JsonObject channelOut(JsonObject c) {
        JsonObject o = obj(c);
        o.addProperty("image_url", url(str(c, "logo_image")));
        return o;
    }

    /** The TV and radio lists of the settings and of GET Channel. */
    JsonObject channels() {
        JsonArray tv = new JsonArray(), radio = new JsonArray();
        for (JsonObject c : all("channels")) {
            (num(c, "channel_type") == 2 ? radio : tv).add(channelOut(c));
        }
        return json("tv", tv, "radio", radio);
    }

    int channelOf(JsonObject episode) {
        return num(program(num(episode, "program_id")), "channel_id");
    }

    Set<Integer> anchorIds(JsonObject episode) {
        JsonObject src = episode.has("_anchor_ids") ? episode : program(num(episode, "program_id"));
        return ids(src == null ? null : src.getAsJsonArray("_anchor_ids"));
    }

    int reaction(int episodeId) {
        for (JsonObject r : all("reactions")) {
            if (num(r, "user_id") == uid() && num(r, "episode_id") == episodeId) {
                return num(r, "liked");
            }
        }
        return 0;
    }

    /** The seed average of the data file joined with the ratings users posted. */
    double averageRating(JsonObject e) {
        int id = num(e, "episode_id");
        double sum = dbl(e, "_rating") * num(e, "_ratings");
        int count = num(e, "_ratings");
        for (JsonObject r : where("ratings", r -> num(r, "episode_id") == id)) {
            sum += num(r, "rating");
            count++;
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
    }

    JsonObject episodeOut(JsonObject e) {
        JsonObject o = obj(e);
        int id = num(e, "episode_id");
        JsonObject p = program(num(e, "program_id"));
        JsonObject c = channel(num(p, "channel_id"));
        String img = e.has("image") ? str(e, "image") : str(p, "image");
        o.addProperty("program_name", loc(p, "name"));
        o.addProperty("channel_id", num(p, "channel_id"));
        o.addProperty("channel_type", num(c, "channel_type"));
        o.add("image", image(img));
        o.addProperty("image_uri", url(img));
        if (!o.has("promo_uri")) {
            o.addProperty("promo_uri", root + "stream/promo-" + id + ".mp4");
        }
        if (!o.has("archive_url")) {
            o.addProperty("archive_url", root + "stream/episode-" + id + ".mp4");
        }
        o.addProperty("is_archived", time(e, "end_time").isBefore(LocalDateTime.now()));
        o.addProperty("is_Active", true);
        o.addProperty("sort_order", id);
        o.addProperty("rating", averageRating(e));
        o.addProperty("liked", reaction(id));
        o.addProperty("comment_count", where("comments", x -> num(x, "episode_id") == id).size());
        List<String> names = new ArrayList<>();
        for (int a : anchorIds(e)) {
            names.add(loc(find("anchors", "anchor_id", a), "anchor_name"));
        }
        o.addProperty("anchor_name", String.join(", ", names));
        return o;
    }

    List<JsonObject> episodesOut(Predicate<JsonObject> p, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : where("episodes", p)) {
            list.add(episodeOut(e));
        }
        list.sort(order);
        return list;
    }

    boolean isFavourite(int programId) {
        return !where("favourites", f -> num(f, "user_id") == uid() && num(f, "program_id") == programId).isEmpty();
    }

    JsonObject programOut(JsonObject p) {
        JsonObject o = obj(p);
        int id = num(p, "program_id");
        List<JsonObject> eps = episodesOut(e -> num(e, "program_id") == id, sort(0, "start_time"));
        int views = 0, likes = 0, comments = 0;
        double rating = 0;
        for (JsonObject e : eps) {
            views += num(e, "views");
            likes += num(e, "likes");
            comments += num(e, "comment_count");
            rating = Math.max(rating, dbl(e, "rating"));
        }
        o.addProperty("episode_count", eps.size());
        o.addProperty("views", views);
        o.addProperty("likes", likes);
        o.addProperty("comment_count", comments);
        o.addProperty("rating", rating);
        o.addProperty("subscriber_count", num(p, "_subscribers") + where("favourites", f -> num(f, "program_id") == id).size());
        o.addProperty("subscribed", isFavourite(id) ? 1 : 0);
        o.addProperty("category", loc(find("categories", "id", num(p, "category_id")), "name"));
        o.addProperty("channel_name", loc(channel(num(p, "channel_id")), "name"));
        return o;
    }

    List<JsonObject> programsOut(Predicate<JsonObject> p, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : where("programs", p)) {
            list.add(programOut(x));
        }
        list.sort(order);
        return list;
    }

    /** Whether a program runs now (started, and not yet ended). */
    static boolean current(JsonObject p) {
        LocalDateTime now = LocalDateTime.now(), start = time(p, "start_date"), end = time(p, "end_date");
        return (start == null || !start.isAfter(now)) && (end == null || end.isAfter(now));
    }

    JsonObject anchorOut(JsonObject a) {
        JsonObject o = obj(a);
        int id = num(a, "anchor_id");
        o.addProperty("program_episode_count", where("episodes", e -> anchorIds(e).contains(id)).size());
        return o;
    }

    /** The channel types (1 TV, 2 radio) on which an anchor presents a program. */
    Set<Integer> anchorChannelTypes(int anchorId) {
        Set<Integer> types = new LinkedHashSet<>();
        for (JsonObject p : all("programs")) {
            if (ids(p.getAsJsonArray("_anchor_ids")).contains(anchorId)) {
                types.add(num(channel(num(p, "channel_id")), "channel_type"));
            }
        }
        return types;
    }

    JsonObject newsOut(JsonObject n) {
        JsonObject o = obj(n);
        o.addProperty("category", loc(find("news_categories", "id", num(n, "news_category_id")), "name"));
        JsonObject p = program(num(n, "program_id"));
        if (p != null) {
            o.addProperty("program_name", loc(p, "name"));
        }
        return o;
    }

    /** A poll with each option's share of the votes, as a whole-number percentage. */
    JsonObject pollOut(JsonObject poll) {
        JsonObject o = obj(poll);
        JsonArray options = poll.getAsJsonArray("poll_options"), shown = o.getAsJsonArray("poll_options");
        List<JsonObject> voters = new ArrayList<>();
        for (JsonElement v : poll.getAsJsonArray("_voters")) {
            voters.add(v.getAsJsonObject());
        }
        int total = 0;
        int[] counts = new int[options.size()];
        for (int i = 0; i < options.size(); i++) {
            int optionId = num(options.get(i).getAsJsonObject(), "poll_option_id");
            counts[i] = num(options.get(i).getAsJsonObject(), "_votes");
            for (JsonObject v : voters) {
                counts[i] += num(v, "poll_option_id") == optionId ? 1 : 0;
            }
            total += counts[i];
        }
        for (int i = 0; i < options.size(); i++) {
            long pct = total == 0 ? 0 : Math.round(100.0 * counts[i] / total);
            shown.get(i).getAsJsonObject().addProperty("vote_percentage", String.valueOf(pct));
            shown.get(i).getAsJsonObject().addProperty("votes", counts[i]);
        }
        o.addProperty("id", num(poll, "poll_id"));
        o.addProperty("poll_title", loc(poll, "question"));
        o.addProperty("total_votes", total);
        return o;
    }

    boolean voted(JsonObject pollOrContest, String listKey) {
        for (JsonElement v : pollOrContest.getAsJsonArray(listKey)) {
            if (num(v.getAsJsonObject(), "user_id") == uid()) {
                return true;
            }
        }
        return false;
    }

    /** A contest; closed ones also show which option was the answer. */
    JsonObject contestOut(JsonObject c) {
        JsonObject o = obj(c);
        boolean open = flag(c, "_open");
        o.addProperty("id", num(c, "contest_id"));
        o.addProperty("contest_status", open ? 1 : 2);
        o.addProperty("contest_status_name", open ? "Open" : "Closed");
        if (!open) {
            JsonArray options = c.getAsJsonArray("channel_contest_options"), shown = o.getAsJsonArray("channel_contest_options");
            for (int i = 0; i < options.size(); i++) {
                shown.get(i).getAsJsonObject().addProperty("is_answer", flag(options.get(i).getAsJsonObject(), "_is_answer"));
            }
        }
        return o;
    }

    JsonObject commentOut(JsonObject c) {
        JsonObject o = obj(c);
        JsonObject u = userById(num(c, "_user_id"));
        o.addProperty("user_name", (Objects.toString(str(u, "first_name"), "") + " " + Objects.toString(str(u, "last_name"), "")).trim());
        o.addProperty("created_by", str(u, "email_id"));
        if (u != null && u.has("image")) {
            o.add("image", image(str(u, "image")));
        }
        o.addProperty("is_own_comment", user != null && num(c, "_user_id") == uid());
        return o;
    }

    /** The app's UserData, with the token it must send from now on. */
    JsonObject userOut(JsonObject u, String token) {
        JsonObject o = obj(u);
        o.addProperty("btv_token", token);
        if (u.has("image")) {
            o.addProperty("profile_image", url(str(u, "image")));
        }
        return o;
    }

    // ---- envelopes ----

    /** A JSON object from key, value pairs. */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonObject ok(String message, JsonElement result) {
        JsonObject o = json("status", 1, "message", message);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }

    static JsonObject ok(JsonElement result) {
        return ok("Success", result);
    }

    static JsonObject fail(String message) {
        return json("status", 0, "message", message);
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** result {title, key: items} for the home sections, whose pojos read a titled list. */
    static JsonObject titled(String title, String key, List<? extends JsonElement> items) {
        return json("title", title, key, array(items));
    }

    /**
     * One page (1-based; 0 counts as 1) of items, with the paging fields the app reads; next_page
     * is -1 on the last page. With a key, result is {title, key: page}; without, the page itself.
     */
    static JsonObject page(List<? extends JsonElement> items, int page, int size, String title, String key) {
        page = Math.max(1, page);
        size = size > 0 ? size : 10;
        int from = (int) Math.min(items.size(), (long) (page - 1) * size), to = Math.min(items.size(), from + size);
        List<? extends JsonElement> slice = items.subList(from, to);
        JsonObject o = json("status", 1, "message", "Success", "result", key == null ? array(slice) : titled(title, key, slice),
                "total_records", items.size(), "current_page", page, "page_size", size);
        o.addProperty("next_page", to < items.size() ? page + 1 : -1);
        return o;
    }
}
