/*
 * Stand-in of the Mia app's backend, for runs and tests on this machine (not part of the app).
 * This file answers the endpoints under /api/ that the app calls (gaps/jobs.md section 6),
 * computing every answer from the Store and changing it with what the app posts.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.server.Store.fail;
import static standin.server.Store.flag;
import static standin.server.Store.ids;
import static standin.server.Store.json;
import static standin.server.Store.num;
import static standin.server.Store.ok;
import static standin.server.Store.page;
import static standin.server.Store.sort;
import static standin.server.Store.str;
import static standin.server.Store.time;
import static standin.server.Store.titled;

/** The stand-in server's endpoints: a route table of path patterns and their handlers. */
final class Api {

    /** One request as the handlers see it: the path's {} parts, the JSON body and the caller's token. */
    static final class Call {
        /**
         * Filled by dispatch with the route's capture groups in order, one per {} in its path, so
         * index 0 is the first {}; a capture may be "" because each {} also matches nothing.
         */
        String[] parts;
        /**
         * These defaults let handlers read a request without a body: an empty JSON object, no raw
         * bytes and an empty content type.
         */
        JsonObject body = new JsonObject();
        byte[] raw = new byte[0];
        String contentType = "";
        /**
         * Logout removes the session stored under this value, and updateProfile hands it back
         * inside the user view.
         */
        String token;

        /**
         * Gives the capture text unparsed and untrimmed, for parts that are e-mails, search text
         * or notification ids.
         */
        String s(int i) {
            return parts[i];
        }

        /**
         * Casts l's result to int, so a value outside the int range wraps instead of clamping:
         * 4294967297 gives 1.
         */
        int i(int i) {
            return (int) l(i);
        }

        /**
         * The part is parsed as a double and cast, so decimals truncate toward zero and exponents
         * work: "3.9" gives 3, "-2.5" gives -2, "1e3" gives 1000.
         */
        long l(int i) {
            try {
                return (long) Double.parseDouble(parts[i].trim());
            } catch (NumberFormatException e) {
                // A blank or non-numeric part such as "" or "abc" reads as 0, which several
                // handlers take to mean "any" or "today".
                return 0;
            }
        }
    }

    /** Answers one matched request. */
    private interface Handler {
        /**
         * Exceptions are not caught here or in dispatch; they go on to dispatch's caller.
         */
        JsonObject handle(Call c) throws Exception;
    }

    /** Turns a stored record into the JSON the app reads. */
    private interface View {
        /**
         * list, map and one call this on every stored record before it is sent, passing Store
         * methods such as programOut or obj.
         */
        JsonObject of(JsonObject o);
    }

    /** A method and path pattern, whether it needs a logged-in user, and its handler. */
    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean needsUser;
        final Handler handler;

        Route(String method, String path, boolean needsUser, Handler handler) {
            this.method = method;
            // Each {} becomes a group matching any run of non-slash characters, the rest is
            // compiled as a regex, and matches() must cover the whole path:
            // "Accounts/ResetPassword/?" therefore accepts the path with or without its final
            // slash.
            this.pattern = Pattern.compile(path.replace("{}", "([^/]*)"));
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    private final Store st;
    /**
     * dispatch takes the first route in this list whose method and pattern match, so order
     * matters: "Programs/Category" is added before "Programs/{}", which would otherwise take that
     * path with "Category" as the id.
     */
    private final List<Route> routes = new ArrayList<>();

    Api(Store st) {
        this.st = st;
        // settings, channels and the home sections named in each channel's structure
        get("common/Appsettings/-330", c -> settings());
        get("Channel", c -> {
            // The same channels object is sent whole, and its "tv" and "radio" entries are also
            // copied up as top-level keys.
            JsonObject channels = st.channels();
            return ok(json("channels", channels, "tv", channels.get("tv"), "radio", channels.get("radio")));
        });
        get("Channel/{}/Structure", this::structure);
        get("Channel/{}/Gallery/{}", c -> ok(titled("Featured", "episodes",
                st.episodesOut(e -> st.channelOf(e) == c.i(0) && flag(e, "_featured"), sort(0, "start_time")))));
        get("Channel/{}/LivePrograms/{}/{}", c -> ok(titled("On air today", "episodes", st.episodesOut(e -> st.channelOf(e) == c.i(0)
                && isToday(e) && time(e, "end_time").isAfter(LocalDateTime.now()), byStart()))));
        get("Channel/{}/Schedule/{}/{}", this::schedule);
        get("Channel/{}/CurrentPrograms/{}/{}", c -> page(st.programsOut(p -> num(p, "channel_id") == c.i(0) && Store.current(p),
                sort(0, "start_date")), c.i(1), c.i(2), "Our current programs", "programs"));
        get("Channel/{}/Highlights/{}/{}", c -> page(st.episodesOut(e -> st.channelOf(e) == c.i(0)
                && time(e, "start_time").isBefore(LocalDateTime.now()), sort(1, null)), c.i(1), c.i(2), "Program highlights", "episodes"));
        get("Channel/{}/WeChoseForYou/{}/{}", c -> page(st.episodesOut(e -> st.channelOf(e) == c.i(0) && flag(e, "_chosen"),
                sort(0, "start_time")), c.i(1), c.i(2), "We chose for you", "episodes"));
        get("Channel/{}/RecommendedPrograms/{}/{}", c -> page(st.programsOut(p -> num(p, "channel_id") == c.i(0) && flag(p, "_recommended"),
                sort(0, "start_date")), c.i(1), c.i(2), "Recommended programs", "programs"));
        get("Channel/{}/MostPopular/{}/{}", c -> page(st.programsOut(p -> num(p, "channel_id") == c.i(0), sort(1, null)),
                c.i(1), c.i(2), "Most popular", "programs"));
        get("Channel/{}/RecommendedSeries/{}/{}", c -> page(st.programsOut(p -> num(p, "channel_id") == c.i(0) && flag(p, "_series"),
                sort(0, "start_date")), c.i(1), c.i(2), "Recommended series", "programs"));
        get("Channel/{}/Polls", c -> ok(list(st.where("polls", p -> num(p, "channel_id") == c.i(0)
                && flag(p, "_open") && !st.voted(p, "_voters")), st::pollOut, null)));
        get("Channel/{}/PollResults", c -> ok(list(st.where("polls", p -> num(p, "channel_id") == c.i(0)
                && (!flag(p, "_open") || st.voted(p, "_voters"))), st::pollOut, null)));
        get("Channel/{}/Contests", c -> ok(list(st.where("contests", x -> num(x, "channel_id") == c.i(0)
                && flag(x, "_open") && !st.voted(x, "_answers")), st::contestOut, null)));
        get("Channel/{}/ContestResults", c -> ok(list(st.where("contests",
                x -> num(x, "channel_id") == c.i(0) && !flag(x, "_open")), st::contestOut, null)));
        get("Channel/{}/Campaigns/{}", c -> ok(list(st.where("campaigns", x -> num(x, "_slot_id") == c.i(1)
                && (num(x, "_channel_id") == 0 || num(x, "_channel_id") == c.i(0)) && Store.current(x)), st::obj, null)));
        get("Channel/{}/Ticker", this::ticker);
        // programs
        post("Channel/{}/Programs", c -> searchPrograms(c, c.i(0)));
        // Channel 0 tells searchPrograms to drop its one-channel test; channel_ids in the body can
        // still narrow the results.
        post("Programs/GeneralSearch", c -> searchPrograms(c, 0));
        get("Programs/Filters/{}", this::filters);
        get("Programs/Category", c -> ok(list(st.all("categories"), st::obj, null)));
        get("Programs/{}/Episodes/{}/{}/{}", this::otherEpisodes);
        get("Programs/{}/episodes/{}/{}/{}", c -> page(st.episodesOut(e -> num(e, "program_id") == c.i(0),
                sort(c.i(1), "start_time")), c.i(2), c.i(3), null, null));
        get("Programs/{}", c -> c.i(0) == -102 ? ok("Live stream", null) : one(st.program(c.i(0)), st::programOut, "Program not found."));
        // Routes added with true get dispatch's log-in failure when no user is set, before the
        // handler runs, so these handlers use st.user and st.uid() without checking for a guest.
        post("Programs/MarkAsFavouriteOrNot", true, this::favourite);
        get("User/FavouritePrograms/{}/{}", true, c -> page(st.programsOut(p -> st.isFavourite(num(p, "program_id")),
                Comparator.comparing((JsonObject p) -> str(p, "name"))), c.i(0), c.i(1), null, null));
        // episodes; -102 is the live-stream placeholder: no episode, so the app plays the channel's stream
        get("Episode/{}", c -> c.i(0) == -102 ? ok("Live stream", null) : one(st.episode(c.i(0)), st::episodeOut, "Episode not found."));
        get("Episode/{}/Anchors", c -> ok(list(st.where("anchors", a -> episodeAnchors(c.i(0)).contains(num(a, "anchor_id"))),
                st::anchorOut, null)));
        get("Episode/{}/Comments/{}/{}", c -> page(map(st.where("comments", x -> num(x, "episode_id") == c.i(0)), st::commentOut,
                sort(0, "created_date")), c.i(1), c.i(2), null, null));
        // Open to guests; views counts a guest's view every time.
        post("Episode/{}/UpdateViews", this::views);
        // 1 and 2 are the reaction kinds react adds, swaps or withdraws.
        post("Episode/{}/UpdateLikes", true, c -> react(c.i(0), 1));
        post("Episode/{}/UpdateDisLikes", true, c -> react(c.i(0), 2));
        post("Episode/AddComment", true, this::addComment);
        post("Episode/Rating", true, this::rate);
        // Open to guests; the report then records "guest" as its author.
        post("Episode/ReportComment", this::reportComment);
        post("Poll/SubmitPoll", true, this::vote);
        post("Contest/SubmitResult", true, this::answerContest);
        // news and team
        get("Channel/{}/News/{}/{}/{}/{}/{}", this::newsList);
        get("Channel/{}/News/{}/{}/{}", c -> page(map(st.where("news", n -> num(n, "channel_id") == c.i(0)
                && num(n, "news_category_id") == c.i(1)), st::newsOut, sort(0, "approved_date")), c.i(2), c.i(3), null, null));
        get("News/{}", c -> one(st.find("news", "news_id", c.i(0)), st::newsOut, "News not found."));
        get("Anchors/List/{}/{}/{}/{}", this::anchorList);
        get("Anchors/{}", c -> one(st.find("anchors", "anchor_id", c.i(0)), st::anchorOut, "Anchor not found."));
        get("Anchors/{}/episodes/{}/{}", c -> page(st.episodesOut(e -> st.anchorIds(e).contains(c.i(0)), sort(0, "start_time")),
                c.i(1), c.i(2), null, null));
        // accounts and profile
        post("Accounts/CheckSocialMediaUser", this::checkSocialUser);
        post("Accounts/SocialMediaLogin", this::socialLogin);
        get("Accounts/CheckEmailExists/{}", c -> ok(json("is_exists", userByEmail(c.s(0)) != null)));
        post("Accounts/EmailSignup", this::signUp);
        post("Accounts/EmailLogin", this::logIn);
        post("Accounts/ForgotPassword/{}", this::forgotPassword);
        // The trailing "/?" is a regex: the path works with or without the final slash.
        post("Accounts/ResetPassword/?", this::resetPassword);
        get("Accounts/Logout", true, c -> {
            // Only this token's session is removed; other sessions of the same user stay valid.
            st.d.getAsJsonObject("sessions").remove(c.token);
            return ok("You have been logged out.", json());
        });
        post("User/ChangePassword", true, this::changePassword);
        post("User/Profile", true, this::updateProfile);
        post("User/ProfilePhoto", true, this::profilePhoto);
        get("Common/CountryList", c -> ok(list(st.all("countries"), k -> json("country_id", str(k, "id"), "country_name", st.loc(k, "name")), null)));
        // The {} part is the push token itself.
        post("Common/SetDevicePushToken/{}", this::pushToken);
        post("Common/SetDeviceLanguage", this::deviceLanguage);
        // service requests and notifications
        get("ServiceRequest/ServiceRequestCategory", c -> ok(list(st.all("service_request_categories"), st::obj, null)));
        post("ServiceRequest", this::serviceRequest);
        post("SignalRNotification/Search", true, this::notifications);
        get("SignalRNotification/{}", true, c -> one(notification(c.s(0)), st::obj, "Notification not found."));
        // Both routes share updateNotification; the boolean picks delete over mark-as-read.
        post("SignalRNotification/{}/MarkAsRead", true, c -> updateNotification(c.s(0), false));
        post("SignalRNotification/{}/Delete", true, c -> updateNotification(c.s(0), true));
    }

    /**
     * The overloads without a flag register routes open to guests.
     */
    private void get(String path, Handler h) {
        get(path, false, h);
    }

    private void get(String path, boolean needsUser, Handler h) {
        routes.add(new Route("GET", path, needsUser, h));
    }

    private void post(String path, Handler h) {
        post(path, false, h);
    }

    private void post(String path, boolean needsUser, Handler h) {
        routes.add(new Route("POST", path, needsUser, h));
    }

    /** Answers a path relative to /api/, or null when no route matches. */
    JsonObject dispatch(String method, String path, Call c) throws Exception {
        // Routes are tried in the order the constructor added them.
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            // A path that matches only under the other method is skipped and can end in null.
            if (r.method.equals(method) && m.matches()) {
                // groupCount equals the number of {} in the route's path.
                c.parts = new String[m.groupCount()];
                for (int i = 0; i < c.parts.length; i++) {
                    c.parts[i] = m.group(i + 1);
                }
                // The log-in check runs only after a match, so a guest on a protected path gets
                // this failure, not null.
                return r.needsUser && st.user == null ? fail("Please log in to continue.") : r.handler.handle(c);
            }
        }
        // Null tells the caller no route took the request.
        return null;
    }

    // ---- helpers ----

    private static JsonArray list(List<JsonObject> items, View view, Comparator<JsonObject> order) {
        // Same as map, with the result wrapped in a JSON array.
        return Store.array(map(items, view, order));
    }

    /**
     * Every record is turned into its output form first and sorted afterwards, so a comparator
     * such as byStart reads the output's fields; a null order keeps the records in the order
     * given.
     */
    private static List<JsonObject> map(List<JsonObject> items, View view, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            out.add(view.of(o));
        }
        if (order != null) {
            out.sort(order);
        }
        return out;
    }

    /**
     * A null record gives a failure with the caller's message instead of calling the view.
     */
    private static JsonObject one(JsonObject o, View view, String missing) {
        return o == null ? fail(missing) : ok(view.of(o));
    }

    private static Comparator<JsonObject> byStart() {
        // Compares start_time as text, which sorts by time only while all values share one
        // fixed-width format.
        return Comparator.comparing((JsonObject o) -> str(o, "start_time"));
    }

    private static boolean isToday(JsonObject episode) {
        // Uses the JVM's default time zone for today, and only the start: an episode that began
        // yesterday and runs past midnight does not count as today.
        return time(episode, "start_time").toLocalDate().equals(LocalDate.now());
    }

    private static String text(JsonObject body, String... keys) {
        String s = str(body, keys);
        // A missing key becomes "" rather than null, so callers can test isEmpty() directly.
        return s == null ? "" : s.trim();
    }

    private static boolean contains(String query, String... texts) {
        // An empty query matches everything; the texts are joined with spaces and lower-cased, so
        // a query can span two fields ("news" and "hour" match "s h"), and a null field joins as
        // the word "null"; callers must lower-case the query.
        return query.isEmpty() || String.join(" ", texts).toLowerCase(Locale.ROOT).contains(query);
    }

    private JsonObject userByEmail(String email) {
        // Compares the trimmed e-mail without regard to case; a null e-mail finds nobody, and of
        // several matches the first in the users list wins.
        List<JsonObject> found = st.where("users", u -> email != null && email.trim().equalsIgnoreCase(str(u, "email_id")));
        return found.isEmpty() ? null : found.get(0);
    }

    private String newSession(JsonObject user) {
        // A random UUID without hyphens, 32 hex characters, keyed in sessions to the user's id.
        String token = UUID.randomUUID().toString().replace("-", "");
        st.d.getAsJsonObject("sessions").addProperty(token, num(user, "user_id"));
        return token;
    }

    private Set<Integer> episodeAnchors(int episodeId) {
        JsonObject e = st.episode(episodeId);
        // An unknown episode gives an empty set, so its Anchors route lists nobody.
        return e == null ? new HashSet<Integer>() : st.anchorIds(e);
    }

    // ---- settings and home sections ----

    private JsonObject settings() {
        // The stored settings gain the channel list and two page URLs built on st.root.
        JsonObject r = st.obj(st.d.getAsJsonObject("settings"));
        r.add("channels", st.channels());
        r.addProperty("privacy_policy_url", st.root + "privacy");
        r.addProperty("contact_us_url", st.root + "contact");
        return ok(r);
    }

    /** The channel's home sections, whose data_urls point at this server with the app's placeholders. */
    private JsonObject structure(Call c) {
        JsonObject ch = st.channel(c.i(0));
        // An unknown channel fails before any section is built.
        if (ch == null) {
            return fail("Channel not found.");
        }
        JsonArray sections = new JsonArray();
        // Every channel gets the same stored sections; only the {cid} in their data_url differs.
        for (JsonObject s : st.all("structure")) {
            JsonObject o = st.obj(s);
            // For channel 3, a data_url of "Channel/{cid}/Polls" becomes st.root +
            // "api/Channel/3/Polls"; other placeholders are left as they are.
            o.addProperty("data_url", st.root + "api/" + str(s, "data_url").replace("{cid}", String.valueOf(c.i(0))));
            sections.add(o);
        }
        JsonObject r = st.channelOut(ch);
        r.add("channel_ui_structure", sections);
        return ok(r);
    }

    /** The programs of one day (requestedDate: the day's UTC midnight in epoch seconds; 0 is today). */
    private JsonObject schedule(Call c) {
        // The date is the third capture; l truncates any fraction, so "86400.5" is read as 86400.
        long seconds = c.l(2);
        // Epoch seconds are turned into a date at UTC, so 86400 gives 1970-01-02, while 0 uses
        // today in the JVM's default zone; the date is then compared with each episode's start
        // date as stored.
        LocalDate day = seconds == 0 ? LocalDate.now() : Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).toLocalDate();
        return ok(titled(day.toString(), "episodes", st.episodesOut(e -> st.channelOf(e) == c.i(0)
                && time(e, "start_time").toLocalDate().equals(day), byStart())));
    }

    /** The ticker: today's programs of the channel; the app shows the one on air. */
    private JsonObject ticker(Call c) {
        JsonArray r = new JsonArray();
        // Episodes come in start-time order, renamed into the ticker's title, description and date
        // keys.
        for (JsonObject e : st.episodesOut(e -> st.channelOf(e) == c.i(0) && isToday(e), byStart())) {
            r.add(json("title", str(e, "program_name"), "description", str(e, "name"),
                    "start_date", str(e, "start_time"), "end_date", str(e, "end_time")));
        }
        return ok(r);
    }

    // ---- programs ----

    /** Our programs (one channel) or the general search (channel 0): filters, text, sort and page from SearchData. */
    private JsonObject searchPrograms(Call c, int channelId) {
        JsonObject b = c.body;
        // An empty id set means that filter is not applied.
        Set<Integer> cats = ids(str(b, "category_ids")), anchors = ids(str(b, "anchor_ids")), chans = ids(str(b, "channel_ids"));
        String q = text(b, "search_text").toLowerCase(Locale.ROOT);
        // A program must pass every filter: its channel, the listed channels, categories, at least
        // one shared anchor, and the search text in its name, Arabic name, description or actors;
        // sort option and page come from the body.
        return page(st.programsOut(p -> (channelId == 0 || num(p, "channel_id") == channelId)
                && (chans.isEmpty() || chans.contains(num(p, "channel_id"))) && (cats.isEmpty() || cats.contains(num(p, "category_id")))
                && (anchors.isEmpty() || !Collections.disjoint(anchors, ids(p.getAsJsonArray("_anchor_ids"))))
                && contains(q, str(p, "name"), str(p, "name_ar"), str(p, "description"), str(p, "actors")),
                sort(num(b, "sort_option"), "start_date")), num(b, "page_no"), num(b, "page_size"), null, null);
    }

    /** The filter lists; the general search (page 2) also filters by channel. */
    private JsonObject filters(Call c) {
        JsonArray channels = new JsonArray(), anchors = new JsonArray();
        // Only page 2 gets channels; any other value sends an empty channel list, while categories
        // and anchors are always listed in full.
        for (JsonObject ch : c.i(0) == 2 ? st.all("channels") : new ArrayList<JsonObject>()) {
            channels.add(json("id", num(ch, "id"), "name", st.loc(ch, "name")));
        }
        for (JsonObject a : st.all("anchors")) {
            anchors.add(json("id", num(a, "anchor_id"), "name", st.loc(a, "anchor_name")));
        }
        return ok(json("channels", channels, "categories", list(st.all("categories"), st::obj, null), "anchors", anchors));
    }

    /** Other episodes of a program for the episode page: skip and limit, without the one playing. */
    private JsonObject otherEpisodes(Call c) {
        // The episode given as the second part is left out, so the total counts only the others.
        List<JsonObject> eps = st.episodesOut(e -> num(e, "program_id") == c.i(0) && num(e, "episode_id") != c.i(1), sort(0, "start_time"));
        // Skip is clamped to 0..size and a limit of 0 or less means all the rest: with 10 other
        // episodes, skip 8 and limit 5 give subList(8, 10), two episodes, with total_records 10.
        int skip = Math.min(eps.size(), Math.max(0, c.i(2))), limit = c.i(3) > 0 ? c.i(3) : eps.size();
        JsonObject r = ok(Store.array(eps.subList(skip, Math.min(eps.size(), skip + limit))));
        r.addProperty("total_records", eps.size());
        return r;
    }

    private JsonObject favourite(Call c) {
        int id = num(c.body, "program_id");
        if (st.program(id) == null) {
            return fail("Program not found.");
        }
        // Any value other than 1 removes the favourite.
        boolean add = num(c.body, "is_favourite") == 1;
        // Removing first keeps at most one favourite row per user and program, so adding twice
        // changes nothing.
        st.removeWhere("favourites", f -> num(f, "user_id") == st.uid() && num(f, "program_id") == id);
        if (add) {
            st.arr("favourites").add(json("user_id", st.uid(), "program_id", id));
        }
        return ok(add ? "Added to your favourites." : "Removed from your favourites.", new JsonPrimitive(true));
    }

    // ---- episodes, polls, contests ----

    /** A view counts once per logged-in user (in views) and at every guest's visit. */
    private JsonObject views(Call c) {
        JsonObject e = st.episode(c.i(0));
        if (e == null) {
            // The live-stream id -102 has no stored episode and answers success without counting.
            return c.i(0) == -102 ? ok("Live stream", json()) : fail("Episode not found.");
        }
        // A guest's view always counts; a logged-in user's counts only when no views row already
        // pairs them with this episode.
        if (st.user == null || st.where("views", v -> num(v, "user_id") == st.uid() && num(v, "episode_id") == c.i(0)).isEmpty()) {
            e.addProperty("views", num(e, "views") + 1);
            st.arr("views").add(json("user_id", st.uid(), "episode_id", c.i(0)));
        }
        return ok(json("views", num(e, "views")));
    }

    /** Like (1) or dislike (2): choosing the current reaction again withdraws it. */
    private JsonObject react(int episodeId, int kind) {
        JsonObject e = st.episode(episodeId);
        if (e == null) {
            return fail("Episode not found.");
        }
        // Choosing the current kind again gives 0: a like followed by another like withdraws it.
        int before = st.reaction(episodeId), after = before == kind ? 0 : kind;
        // The counts move by the difference between before and after: switching from like (1) to
        // dislike (2) takes one from likes and adds one to dislikes.
        e.addProperty("likes", num(e, "likes") + (after == 1 ? 1 : 0) - (before == 1 ? 1 : 0));
        e.addProperty("dislikes", num(e, "dislikes") + (after == 2 ? 1 : 0) - (before == 2 ? 1 : 0));
        // The user's old row is replaced, and a withdrawn reaction is stored as liked 0.
        st.removeWhere("reactions", r -> num(r, "user_id") == st.uid() && num(r, "episode_id") == episodeId);
        st.arr("reactions").add(json("user_id", st.uid(), "episode_id", episodeId, "liked", after));
        return ok(json("episode_id", episodeId, "likes", num(e, "likes"), "dislikes", num(e, "dislikes"), "liked", after));
    }

    private JsonObject addComment(Call c) {
        int id = num(c.body, "episode_id");
        String text = text(c.body, "comment");
        if (st.episode(id) == null || text.isEmpty()) {
            // The empty-comment message comes first, so it is shown even when the episode is also
            // missing.
            return fail(text.isEmpty() ? "Please write a comment." : "Episode not found.");
        }
        // The comment is stored with status 1 and an approved date, and comment_count already
        // includes it.
        st.arr("comments").add(json("comment_id", st.nextId("comments", "comment_id"), "episode_id", id, "_user_id", st.uid(),
                "status", 1, "comment", text, "created_date", Store.now(), "approved_date", Store.now()));
        return ok("Your comment has been posted.", json("episode_id", id,
                "comment_count", st.where("comments", x -> num(x, "episode_id") == id).size()));
    }

    private JsonObject rate(Call c) {
        int id = num(c.body, "episode_id"), rating = num(c.body, "rating");
        JsonObject e = st.episode(id);
        // Ratings outside 1 to 5, and unknown episodes, are refused before anything is stored.
        if (e == null || rating < 1 || rating > 5) {
            return fail(e == null ? "Episode not found." : "The rating must be between 1 and 5.");
        }
        // One rating per user and episode: a new one replaces the old before the average is
        // recomputed.
        st.removeWhere("ratings", r -> num(r, "user_id") == st.uid() && num(r, "episode_id") == id);
        st.arr("ratings").add(json("user_id", st.uid(), "episode_id", id, "rating", rating));
        return ok("Thank you for rating.", json("episode_id", id, "rating", rating, "average_rating", st.averageRating(e)));
    }

    private JsonObject reportComment(Call c) {
        int id = num(c.body, "user_comment_id");
        String feedback = text(c.body, "feedback");
        // The report is refused when the comment id is unknown or the feedback is blank after
        // trimming.
        if (st.find("comments", "comment_id", id) == null || feedback.isEmpty()) {
            return fail(feedback.isEmpty() ? "Please tell us what is wrong with this comment." : "Comment not found.");
        }
        JsonObject report = json("user_comment_feedback_id", st.nextId("comment_reports", "user_comment_feedback_id"),
                "user_comment_id", id, "feedback", feedback, "created_by", st.user == null ? "guest" : str(st.user, "email_id"),
                "created_date", Store.now(), "is_active", true);
        st.arr("comment_reports").add(report);
        return ok("Thank you, the comment has been reported.", report);
    }

    private JsonObject vote(Call c) {
        JsonObject poll = st.find("polls", "poll_id", num(c.body, "poll_id"));
        int option = num(c.body, "poll_option_id");
        // Checks run in order, so a closed or unknown poll is refused before the option, and the
        // option before a repeat vote.
        String refusal = poll == null || !flag(poll, "_open") ? "This poll is closed."
                : !hasOption(poll.getAsJsonArray("poll_options"), "poll_option_id", option) ? "Please choose one of the options."
                : st.voted(poll, "_voters") ? "You have already voted in this poll." : null;
        if (refusal != null) {
            return fail(refusal);
        }
        // The vote is kept inside the poll's own _voters array, which voted and pollOut read.
        poll.getAsJsonArray("_voters").add(json("user_id", st.uid(), "poll_option_id", option, "date", Store.now()));
        return ok("Thank you for voting.", st.pollOut(poll));
    }

    private JsonObject answerContest(Call c) {
        JsonObject contest = st.find("contests", "contest_id", num(c.body, "channel_contest_id"));
        int option = num(c.body, "answer_option_id");
        // A missing contest gets an empty option list so the code never reads options from null.
        JsonArray options = contest == null ? new JsonArray() : contest.getAsJsonArray("channel_contest_options");
        // The same order as vote: closed or unknown contest, then unknown answer, then a repeat
        // answer.
        String refusal = contest == null || !flag(contest, "_open") ? "This contest is closed."
                : !hasOption(options, "option_id", option) ? "Please choose one of the answers."
                : st.voted(contest, "_answers") ? "You have already answered this contest." : null;
        if (refusal != null) {
            return fail(refusal);
        }
        boolean correct = false;
        for (JsonElement o : options) {
            // The answer is correct only when the option with the chosen id carries the _is_answer
            // flag.
            correct |= num(o.getAsJsonObject(), "option_id") == option && flag(o.getAsJsonObject(), "_is_answer");
        }
        contest.getAsJsonArray("_answers").add(json("user_id", st.uid(), "option_id", option, "correct", correct, "date", Store.now()));
        // Whether the answer was right is stored but not sent back.
        return ok("Thank you, your answer has been recorded.", json("contest_id", num(contest, "contest_id")));
    }

    /**
     * A linear scan comparing each option's key with the id.
     */
    private static boolean hasOption(JsonArray options, String key, int id) {
        for (JsonElement o : options) {
            if (num(o.getAsJsonObject(), key) == id) {
                return true;
            }
        }
        return false;
    }

    // ---- news and team ----

    /** Channel news by year and month (0 = any) and search text, newest first. */
    private JsonObject newsList(Call c) {
        // The parts are channel, page number, page size, year, month and search text; year 0 with
        // month 3 lists March news of every year.
        int year = c.i(3), month = c.i(4);
        String q = c.s(5).trim().toLowerCase(Locale.ROOT);
        return page(map(st.where("news", n -> num(n, "channel_id") == c.i(0)
                && (year <= 0 || time(n, "approved_date").getYear() == year) && (month <= 0 || time(n, "approved_date").getMonthValue() == month)
                && contains(q, str(n, "title"), str(n, "title_ar"), str(n, "description"))), st::newsOut, sort(0, "approved_date")),
                c.i(1), c.i(2), "Latest news", "newslist");
    }

    /** Anchors by channel type (0 all, 1 TV, 2 radio) and name search. */
    private JsonObject anchorList(Call c) {
        // The parts are page number, page size, search text and channel type.
        String q = c.s(2).trim().toLowerCase(Locale.ROOT);
        return page(map(st.where("anchors", a -> (c.i(3) == 0 || st.anchorChannelTypes(num(a, "anchor_id")).contains(c.i(3)))
                && contains(q, str(a, "anchor_name"), str(a, "anchor_name_ar"))), st::anchorOut,
                Comparator.comparing((JsonObject a) -> str(a, "anchor_name"))), c.i(0), c.i(1), null, null);
    }

    // ---- accounts ----

    private JsonObject userFor(String providerName, String providerKey) {
        // Provider and key are joined and lower-cased, so both match regardless of case;
        // socialLogin stores keys in the same form.
        String key = (providerName + ":" + providerKey).toLowerCase(Locale.ROOT);
        List<JsonObject> found = st.where("users", u -> u.getAsJsonArray("_providers").contains(new JsonPrimitive(key)));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject checkSocialUser(Call c) {
        JsonObject u = userFor(text(c.body, "providerName"), text(c.body, "providerKey"));
        // The e-mail is sent only for an existing user.
        return ok(u == null ? json("is_exists", false) : json("is_exists", true, "email_id", str(u, "email_id")));
    }

    /** Logs in by provider key, links the key to the account with that e-mail, or creates one. */
    private JsonObject socialLogin(Call c) {
        String provider = text(c.body, "providerName"), key = text(c.body, "providerKey"), email = text(c.body, "email");
        JsonObject u = userFor(provider, key);
        // Refused when provider or key is blank, or when the key is new and no e-mail was given.
        if (provider.isEmpty() || key.isEmpty() || u == null && email.isEmpty()) {
            return fail(key.isEmpty() ? "The sign-in provider did not answer." : "Please enter your e-mail address.");
        }
        if (u == null) {
            // A new key is linked to the account with that e-mail when there is one; otherwise an
            // account without a password is created.
            u = userByEmail(email) != null ? userByEmail(email) : newUser(text(c.body, "firstName"), text(c.body, "lastName"), email, null);
            u.getAsJsonArray("_providers").add((provider + ":" + key).toLowerCase(Locale.ROOT));
            // The provider's picture is kept only when the account has no image yet.
            if (!u.has("image") && !text(c.body, "profileImage").isEmpty()) {
                u.addProperty("image", text(c.body, "profileImage"));
            }
        }
        return ok("Welcome, " + str(u, "first_name") + ".", st.userOut(u, newSession(u)));
    }

    private JsonObject newUser(String first, String last, String email, String password) {
        // The e-mail is trimmed; an account made without a password is marked as e-mail verified
        // and as having no password.
        JsonObject u = json("user_id", st.nextId("users", "user_id"), "first_name", first, "last_name", last, "email_id", email.trim(),
                "_password", password, "has_password", password != null, "is_active", true, "is_email_verified", password == null,
                "_providers", new JsonArray());
        st.arr("users").add(u);
        return u;
    }

    private JsonObject signUp(Call c) {
        String first = text(c.body, "firstName"), email = text(c.body, "email"), password = str(c.body, "password");
        String refusal = first.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Please enter your name and a valid e-mail address."
                : password == null || password.length() < 4 ? "The password must have at least 4 characters."
                : userByEmail(email) != null ? "This e-mail address is already registered." : null;
        if (refusal != null) {
            return fail(refusal);
        }
        // The password is used untrimmed, unlike the name and e-mail.
        JsonObject u = newUser(first, text(c.body, "lastName"), email, password);
        return ok("Your account has been created.", st.userOut(u, newSession(u)));
    }

    private JsonObject logIn(Call c) {
        JsonObject u = userByEmail(text(c.body, "email"));
        String password = str(c.body, "password");
        // The password must equal the stored one exactly; an account created by social sign-in has
        // none stored, so no password matches it.
        if (u == null || password == null || !password.equals(str(u, "_password"))) {
            return fail("The e-mail address or password is wrong.");
        }
        return ok("Welcome back, " + str(u, "first_name") + ".", st.userOut(u, newSession(u)));
    }

    /** Issues a reset token, kept in password_resets as if it had been e-mailed. */
    private JsonObject forgotPassword(Call c) {
        JsonObject u = userByEmail(c.s(0));
        if (u == null) {
            return fail("There is no account with this e-mail address.");
        }
        // Nothing is sent: the eight-character token is only stored, for resetPassword to find.
        st.arr("password_resets").add(json("email_id", str(u, "email_id"), "token", UUID.randomUUID().toString().substring(0, 8),
                "created_date", Store.now(), "used", false));
        return ok("We have sent a link to reset your password to " + str(u, "email_id") + ".", json());
    }

    private JsonObject resetPassword(Call c) {
        // The new password is read from newPassword, or password if it is absent.
        String token = text(c.body, "token"), password = str(c.body, "newPassword", "password");
        // Only unused tokens count, and the first match is taken.
        List<JsonObject> resets = st.where("password_resets", r -> token.equals(str(r, "token")) && !flag(r, "used"));
        if (resets.isEmpty() || password == null || password.length() < 4) {
            return fail(resets.isEmpty() ? "This reset link is not valid." : "The password must have at least 4 characters.");
        }
        JsonObject u = userByEmail(str(resets.get(0), "email_id"));
        u.addProperty("_password", password);
        u.addProperty("has_password", true);
        // Marking the token used means each reset link works once.
        resets.get(0).addProperty("used", true);
        return ok("Your password has been changed.", json());
    }

    private JsonObject changePassword(Call c) {
        String old = str(c.body, "oldPassword"), password = str(c.body, "newPassword");
        // An account without a password can set one without giving an old password.
        if (flag(st.user, "has_password") && (old == null || !old.equals(str(st.user, "_password")))) {
            return fail("The current password is wrong.");
        }
        if (password == null || password.length() < 4) {
            return fail("The password must have at least 4 characters.");
        }
        st.user.addProperty("_password", password);
        st.user.addProperty("has_password", true);
        return ok("Your password has been changed.", json());
    }

    /**
     * Only these keys are copied from the body, so keys such as _password or user_id are ignored.
     */
    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "phone_number", "date_of_birth",
        "city", "state", "country", "country_id", "gender", "gender_id"};

    private JsonObject updateProfile(Call c) {
        String email = text(c.body, "email_id");
        // Compares records by reference, so giving one's own e-mail again is allowed.
        if (!email.isEmpty() && userByEmail(email) != null && userByEmail(email) != st.user) {
            return fail("This e-mail address is already registered.");
        }
        if (!email.isEmpty()) {
            st.user.addProperty("email_id", email);
        }
        for (String k : PROFILE_FIELDS) {
            // JSON nulls are skipped, so a null in the body never clears a field.
            if (c.body.has(k) && !c.body.get(k).isJsonNull()) {
                st.user.add(k, c.body.get(k));
            }
        }
        // Runs after the copy, so a known country_id replaces any country text the body sent.
        JsonObject country = st.find("countries", "id", num(c.body, "country_id"));
        if (country != null) {
            st.user.addProperty("country", st.loc(country, "name"));
        }
        return ok("Your profile has been updated.", st.userOut(st.user, c.token));
    }

    /** Stores the uploaded photo (multipart part profilePhoto), served back under /img/uploads/. */
    private JsonObject profilePhoto(Call c) {
        Map<String, byte[]> parts = MiaServer.multipart(c.raw, c.contentType);
        // Only the multipart part named profilePhoto is used; an empty one is refused.
        byte[] photo = parts.get("profilePhoto");
        if (photo == null || photo.length == 0) {
            return fail("Please choose a photo.");
        }
        String key = "profile-" + st.uid() + "-" + UUID.randomUUID().toString().substring(0, 8);
        st.uploads.put(key, photo);
        // The stored image keeps the leading @ form; only the response passes it through st.url.
        st.user.addProperty("image", "@/img/uploads/" + key + ".png");
        st.user.addProperty("image_key", key);
        return ok("Your photo has been updated.", json("url", st.url("@/img/uploads/" + key + ".png"), "key", key));
    }

    /** Registers the device's push token for the caller, with the caller's language. */
    private JsonObject pushToken(Call c) {
        // Any device row with this token is removed, whoever it belonged to, so a token ends up on
        // one row only.
        st.removeWhere("devices", dv -> c.s(0).equals(str(dv, "push_token")));
        st.arr("devices").add(json("push_token", c.s(0), "user_id", st.uid(), "language", st.ar ? "ar" : "en", "updated_date", Store.now()));
        return ok("The device is registered for notifications.", null);
    }

    /** Records the caller's language (from Accept-Language) on the user and their devices, or on an anonymous device. */
    private JsonObject deviceLanguage(Call c) {
        String lang = st.ar ? "ar" : "en";
        // A logged-in user's language goes to all their device rows; a guest's goes only to rows
        // of that id that have no push token.
        List<JsonObject> devices = st.where("devices", dv -> num(dv, "user_id") == st.uid()
                && (st.user != null || str(dv, "push_token") == null));
        if (devices.isEmpty()) {
            // With no matching row, a row without a push token is added to hold the language.
            st.arr("devices").add(json("user_id", st.uid(), "language", lang, "updated_date", Store.now()));
        }
        for (JsonObject dv : devices) {
            dv.addProperty("language", lang);
        }
        if (st.user != null) {
            st.user.addProperty("language", lang);
        }
        return ok("The language has been saved.", json());
    }

    // ---- service requests and notifications ----

    private JsonObject serviceRequest(Call c) {
        // The request type must be a stored category; name, e-mail and description must not be
        // blank after trimming.
        JsonObject b = c.body, cat = st.find("service_request_categories", "request_type_id", num(b, "businessRequestTypeId"));
        String name = text(b, "requestorName"), email = text(b, "email"), description = text(b, "requestDescription");
        if (cat == null || name.isEmpty() || email.isEmpty() || description.isEmpty()) {
            return fail(cat == null ? "Please choose the type of request." : "Please enter your name, e-mail address and request.");
        }
        JsonObject r = json("businessRequestId", st.nextId("service_requests", "businessRequestId"),
                "businessRequestTypeId", num(cat, "request_type_id"), "requestTypeName", str(cat, "request_type_name"),
                "requestTypeNameArabic", str(cat, "request_type_name_ar"), "channelId", num(b, "channelId"), "requestorName", name,
                "email", email, "phoneNumber", text(b, "phoneNumber"), "requestDescription", description,
                "requestUserId", st.user == null ? null : String.valueOf(st.uid()), "userName", str(st.user, "email_id"),
                "createdDate", Store.now());
        st.arr("service_requests").add(r);
        // Changing a copy keeps totalRecords out of the stored request; it counts every stored
        // request, not only the caller's.
        JsonObject shown = r.deepCopy();
        shown.addProperty("totalRecords", st.arr("service_requests").size());
        return ok("Thank you, your request has been sent.", shown);
    }

    private JsonObject notification(String id) {
        // Ids are compared as text, and only the caller's notifications that are not deleted are
        // found.
        List<JsonObject> found = st.where("notifications", n -> id.equals(str(n, "notification_id"))
                && num(n, "_user_id") == st.uid() && !flag(n, "_deleted"));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The caller's notifications, newest first: unread only, newer than last_read_notification, paged. */
    private JsonObject notifications(Call c) {
        JsonObject b = c.body;
        // An unknown or foreign last_read_notification gives null, and then no cutoff is applied.
        JsonObject last = str(b, "last_read_notification") == null ? null : notification(str(b, "last_read_notification"));
        // Notifications count as newer when their created_date text sorts after that of
        // last_read_notification.
        return page(map(st.where("notifications", n -> num(n, "_user_id") == st.uid() && !flag(n, "_deleted")
                && (!flag(b, "unread_only") || str(n, "viewedOn") == null)
                && (last == null || str(n, "created_date").compareTo(str(last, "created_date")) > 0)), st::obj,
                sort(0, "created_date")), num(b, "page_no"), num(b, "page_size"), null, null);
    }

    private JsonObject updateNotification(String id, boolean delete) {
        JsonObject n = notification(id);
        if (n == null) {
            return fail("Notification not found.");
        }
        if (delete) {
            // Deleting only sets _deleted, which every lookup here skips; the record stays stored.
            n.addProperty("_deleted", true);
        } else if (str(n, "viewedOn") == null) {
            n.addProperty("viewedOn", Store.now());
        }
        return ok(delete ? "The notification has been deleted." : "The notification is marked as read.", new JsonPrimitive(true));
    }
}
