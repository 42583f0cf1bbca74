// Stand-in (stubs/) for the app's API server: the in-memory data, seeded from seed.json, and how a viewer sees it.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static apiserver.Json.obj;

/**
 * Every record keeps its time in ms; the seed gives "ago" (minutes before the server started)
 * instead. Ids are strings: user ids are digits (the message list reads user_id as a long).
 */
final class Store {
    static final class User {
        String id, name = "", avatar = "", title = "", desc = "", brief = "", mobile, wechat, weibo;
        String certName, idcard;
        int sex;
        JsonObject address;
        long ago, time;
        Map<String, Long> readAt = new HashMap<>();     // list kind -> time it was last read
        Map<String, String> pushTokens = new HashMap<>(); // push channel -> token
    }

    /** A feed item: type 1/5 a video, 2 a row of recommended users, 4 a topic post (commentId). */
    static final class Video {
        String sn, author, title = "", intro = "", topicSn, faceUrl, commentId, readableStatus = "";
        int type = 1, status, plays;
        JsonArray content;
        List<Integer> tagIds = new ArrayList<>();
        JsonObject face, video;
        long ago, time;
        Map<String, Long> useful = new HashMap<>(); // user -> when marked useful
        Set<String> praised = new HashSet<>();
    }

    static final class Article {
        String sn, title = "", author, face = "", body = "";
        int layoutType = 2;
        long ago, time;
        Map<String, Long> collected = new HashMap<>();
        Set<String> praised = new HashSet<>();
    }

    static final class Topic {
        String sn, title = "", intro = "", faceUrl = "", remaining = "";
        int type = 1, status, topicStatus = 1;
        JsonObject substance;
        long ago, time;
        Map<String, Long> watchers = new HashMap<>();
    }

    /** A comment on an article, video or topic (target = its sn); a reply has parent and replyTo. */
    static final class Comment {
        String id, target, parent, replyTo, user, content = "";
        JsonObject substance;
        long ago, time;
        Set<String> praised = new HashSet<>();
    }

    static final class Follow {
        String from, to;
        long ago, time;
    }

    /** A notice for one user, or for everyone when user is empty. */
    static final class Notice {
        String user = "", content = "", topicSn, videoSn;
        JsonObject guide;
        long ago, time;
    }

    static final class Message {
        String user, from, typeReadable = "", content = "", link = "", sn = "";
        int type, status;
        long ago, time;
    }

    /** A comment notice ("comment", type 1 on a video, 2 a reply, 3 in a topic) or an @ ("at"). */
    static final class Event {
        String user, kind, commentId;
        int type;
        long time;
    }

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Follow> follows = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        JsonArray categories = new JsonArray(), provinces = new JsonArray();
        JsonObject config = new JsonObject(), cover = new JsonObject();
    }

    final String base;
    final long started = System.currentTimeMillis();
    final AtomicLong seq = new AtomicLong(20000);
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Video> videos = new ArrayList<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final JsonArray categories, provinces;
    final JsonObject config, cover;

    Store(String seedJson, String base) {
        this.base = base;
        Seed s = Json.GSON.fromJson(seedJson.replace("{base}", base), Seed.class);
        for (User u : s.users) {
            u.time = at(u.ago);
            users.put(u.id, u);
        }
        s.follows.forEach(f -> f.time = at(f.ago));
        follows.addAll(s.follows);
        for (Topic t : s.topics) {
            t.time = at(t.ago);
            topics.put(t.sn, t);
        }
        s.videos.forEach(v -> v.time = at(v.ago));
        videos.addAll(s.videos);
        for (Article a : s.articles) {
            a.time = at(a.ago);
            articles.put(a.sn, a);
        }
        for (Comment c : s.comments) {
            c.time = at(c.ago);
            comments.put(c.id, c);
        }
        s.notices.forEach(n -> n.time = at(n.ago));
        notices.addAll(s.notices);
        s.messages.forEach(m -> m.time = at(m.ago));
        messages.addAll(s.messages);
        categories = s.categories;
        provinces = s.provinces;
        config = s.config;
        cover = s.cover;
        // Comment notices and @s of the seeded comments, as if they had just been posted.
        comments.values().stream().sorted(Comparator.comparingLong(c -> c.time)).forEach(this::noticeComment);
    }

    private long at(long agoMinutes) {
        return started - agoMinutes * 60000L;
    }

    String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    // ---- look-ups -------------------------------------------------------------------------

    Video video(String sn) {
        for (Video v : videos) if (v.sn.equals(sn)) return v;
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    User userBy(String kind, String account) {
        for (User u : users.values()) {
            if (account.equals("wechat".equals(kind) ? u.wechat : u.weibo)) return u;
        }
        return null;
    }

    boolean follows(String from, String to) {
        return follows.stream().anyMatch(f -> f.from.equals(from) && f.to.equals(to));
    }

    /** Feed items matching the filter, newest first. */
    List<Video> feed(Predicate<Video> filter) {
        return videos.stream().filter(filter).sorted(Comparator.comparingLong((Video v) -> v.time).reversed())
                .collect(Collectors.toList());
    }

    static boolean isVideo(Video v) {
        return v.type == 1 || v.type == 5;
    }

    List<Comment> commentsOn(String target) {
        return comments.values().stream().filter(c -> target.equals(c.target) && c.parent == null)
                .sorted(Comparator.comparingLong((Comment c) -> c.time).reversed()).collect(Collectors.toList());
    }

    long commentCount(String target) {
        return comments.values().stream().filter(c -> target.equals(c.target)).count();
    }

    /** 0 not following, 1 following, 2 following each other. */
    int followStatus(User viewer, User u) {
        if (viewer == null || viewer.id.equals(u.id) || !follows(viewer.id, u.id)) return 0;
        return follows(u.id, viewer.id) ? 2 : 1;
    }

    static String readableFollow(int status) {
        return status == 0 ? "关注" : status == 1 ? "已关注" : "互相关注";
    }

    /** Unread items of a list kind: their time is after the user last read that list. */
    int unread(User u, String kind, List<Long> times) {
        long readAt = u.readAt.getOrDefault(kind, 0L);
        return (int) times.stream().filter(t -> t > readAt).count();
    }

    /** Records the notices a new comment causes: to the owner of what it answers, and its @names. */
    void noticeComment(Comment c) {
        Comment to = c.replyTo != null ? comments.get(c.replyTo) : null;
        Video v = video(c.target);
        Topic t = topics.get(c.target);
        String owner = to != null ? to.user : v != null ? v.author : null;
        int type = t != null ? 3 : to != null ? 2 : 1;
        if (owner != null && !owner.equals(c.user) && (v != null || t != null)) {
            addEvent(owner, "comment", c, type);
        }
        for (User u : users.values()) {
            if (!u.name.isEmpty() && !u.id.equals(c.user) && text(c).contains("@" + u.name)) {
                addEvent(u.id, "at", c, type);
            }
        }
    }

    private void addEvent(String user, String kind, Comment c, int type) {
        Event e = new Event();
        e.user = user;
        e.kind = kind;
        e.commentId = c.id;
        e.type = type;
        e.time = c.time;
        events.add(e);
    }

    static String text(Comment c) {
        return c.substance != null ? Json.str(c.substance, "text") : c.content;
    }

    // ---- how a viewer (null = anonymous) sees a record ------------------------------------

    static long sec(long ms) {
        return ms / 1000;
    }

    static String readableTime(long ms) {
        long min = (System.currentTimeMillis() - ms) / 60000;
        if (min < 1) return "刚刚";
        if (min < 60) return min + "分钟前";
        if (min < 24 * 60) return min / 60 + "小时前";
        if (min < 30 * 24 * 60) return min / (24 * 60) + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String masked(String mobile) {
        return mobile == null || mobile.length() < 7 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    JsonObject author(String userId, User viewer) {
        User u = users.get(userId);
        if (u == null) return obj("user_id", userId, "name", "", "avatar", "");
        int status = followStatus(viewer, u);
        return obj("user_id", u.id, "name", u.name, "avatar", u.avatar, "intro", u.desc.isEmpty() ? u.title : u.desc,
                "follow_status", status, "readable_follow_status", readableFollow(status),
                "video_count", feed(v -> isVideo(v) && u.id.equals(v.author)).size());
    }

    JsonObject userDetail(User u, User viewer, boolean self) {
        List<Video> own = feed(v -> isVideo(v) && u.id.equals(v.author));
        int status = followStatus(viewer, u);
        JsonObject address = u.address != null ? u.address : obj("province", "", "city", "", "district", "");
        return obj("user_id", u.id, "name", u.name, "avatar", u.avatar, "title", u.title, "desc", u.desc,
                "brief", u.brief, "sex", u.sex, "mobile", self ? masked(u.mobile) : "", "address", address,
                "is_bind_mobile", u.mobile != null ? 1 : 0, "is_bind_wechat", u.wechat != null ? 1 : 0,
                "is_bind_weibo", u.weibo != null ? 1 : 0,
                "fan_count", follows.stream().filter(f -> f.to.equals(u.id)).count(),
                "follow_count", follows.stream().filter(f -> f.from.equals(u.id)).count(),
                "follow_status", status, "readable_follow_status", readableFollow(status),
                "play_count", own.stream().mapToInt(v -> v.plays).sum(),
                "useful_count", own.stream().mapToInt(v -> v.useful.size()).sum(),
                "video_count", own.size(), "h5_ticket", self ? "h5-" + u.id : null,
                "update_user_info", obj("skip", u.mobile == null, "content", u.name.isEmpty() ? "起个名字，让大家认识你" : ""));
    }

    JsonObject topic(Topic t, User viewer) {
        Set<String> people = new HashSet<>();
        videos.stream().filter(v -> t.sn.equals(v.topicSn) && v.author != null).forEach(v -> people.add(v.author));
        comments.values().stream().filter(c -> t.sn.equals(c.target)).forEach(c -> people.add(c.user));
        JsonObject substance = t.substance != null ? t.substance : obj("text", t.intro, "images", new JsonArray());
        return obj("sn", t.sn, "title", t.title, "type", t.type, "status", t.status, "topic_status", t.topicStatus,
                "intro", t.intro, "face_url", t.faceUrl, "is_watch", viewer != null && t.watchers.containsKey(viewer.id) ? 1 : 0,
                "watch_count", t.watchers.size(), "participant_count", people.size(), "remaining_time", t.remaining,
                "substance", substance);
    }

    JsonObject reply(Comment r, User viewer) {
        Comment to = comments.get(r.replyTo);
        return obj("comment_id", r.id, "content", r.content, "create_time", sec(r.time),
                "status", viewer != null && viewer.id.equals(r.user) ? 1 : 0, "src_user", author(r.user, viewer),
                "dst_user", to != null ? author(to.user, viewer) : null);
    }

    JsonObject comment(Comment c, User viewer) {
        List<JsonObject> replies = comments.values().stream().filter(r -> c.id.equals(r.parent))
                .sorted(Comparator.comparingLong(r -> r.time)).map(r -> reply(r, viewer)).collect(Collectors.toList());
        return obj("comment_id", c.id, "content", c.content, "create_time", sec(c.time),
                "publish_time_readable", readableTime(c.time), "status", viewer != null && viewer.id.equals(c.user) ? 1 : 0,
                "praise_count", c.praised.size(), "is_praised", viewer != null && c.praised.contains(viewer.id) ? 1 : 0,
                "user", author(c.user, viewer), "substance", c.substance, "reply_list", replies);
    }

    JsonObject share(String kind, String sn, String title, String summary, String logo) {
        return obj("title", title, "summary", summary, "link", base + "/h5/" + kind + "/" + sn, "logo", logo);
    }

    JsonObject video(Video v, User viewer, boolean withRecommend) {
        JsonObject o = obj("sn", v.sn, "type", v.type, "status", v.status, "readable_status", v.readableStatus,
                "is_display", 0, "publish_time_readable", readableTime(v.time));
        if (v.type == 2) {
            List<JsonObject> people = users.values().stream()
                    .filter(u -> !u.name.isEmpty() && (viewer == null || !viewer.id.equals(u.id)))
                    .map(u -> author(u.id, viewer)).limit(6).collect(Collectors.toList());
            o.add("users", Json.arr(people));
            return o;
        }
        Topic t = v.topicSn != null ? topics.get(v.topicSn) : null;
        if (t != null) o.add("topic", topic(t, viewer));
        if (v.type == 4) {
            Comment c = comments.get(v.commentId);
            if (c == null) return o;
            o.add("author", author(c.user, viewer));
            o.add("comment", comment(c, viewer));
            o.addProperty("comment_count", comments.values().stream().filter(r -> c.id.equals(r.parent)).count());
            o.addProperty("praise_count", c.praised.size());
            return o;
        }
        String face = v.faceUrl != null ? v.faceUrl : v.face != null ? Json.str(v.face, "url") : "";
        JsonObject video = v.video != null ? v.video.deepCopy() : new JsonObject();
        video.addProperty("play_count", v.plays);
        JsonObject all = obj("title", v.title, "intro", v.intro, "content", v.content != null ? v.content : new JsonArray(),
                "author", author(v.author, viewer), "face", v.face != null ? v.face : obj("url", face, "width", 0, "height", 0),
                "face_url", face, "video", video, "comment_count", commentCount(v.sn), "praise_count", v.praised.size(),
                "useful_count", v.useful.size(), "is_useful", viewer != null && v.useful.containsKey(viewer.id) ? 1 : 0,
                "share", share("video", v.sn, v.title, v.intro, face));
        all.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        if (withRecommend) {
            o.add("recommend_list", Json.arr(recommendVideos(v).stream().map(r -> video(r, viewer, false))
                    .collect(Collectors.toList())));
        }
        return o;
    }

    /** Other videos: first those of the same topic or author, then the newest. */
    List<Video> recommendVideos(Video of) {
        List<Video> all = feed(v -> isVideo(v) && !v.sn.equals(of.sn));
        all.sort(Comparator.comparingInt((Video v) -> (of.topicSn != null && of.topicSn.equals(v.topicSn))
                || (of.author != null && of.author.equals(v.author)) ? 0 : 1));
        return all.subList(0, Math.min(6, all.size()));
    }

    JsonObject article(Article a, User viewer) {
        String uid = viewer != null ? viewer.id : "";
        return obj("sn", a.sn, "title", a.title, "link", base + "/h5/article/" + a.sn, "face", a.face, "status", 0,
                "layout_type", a.layoutType, "comment_count", commentCount(a.sn), "collect_count", a.collected.size(),
                "praise_count", a.praised.size(), "is_collected", a.collected.containsKey(uid) ? 1 : 0,
                "is_praised", a.praised.contains(uid) ? 1 : 0,
                "share", share("article", a.sn, a.title, a.body.length() > 40 ? a.body.substring(0, 40) : a.body, a.face),
                "author", author(a.author, viewer));
    }
}
