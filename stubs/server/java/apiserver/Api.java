// Stand-in (stubs/) for the app's API server: the endpoints (path after /app/v1 -> handler), computed from the Store.
package apiserver;

import apiserver.Store.Article;
import apiserver.Store.Comment;
import apiserver.Store.Event;
import apiserver.Store.Follow;
import apiserver.Store.Topic;
import apiserver.Store.User;
import apiserver.Store.Video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static apiserver.Json.obj;
import static apiserver.Store.isVideo;

final class Api {
    /** A business error: sent as HTTP 200, header api: 1, {"code":code,"msg":msg}. */
    static final class Error extends RuntimeException {
        final int code;

        Error(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        JsonObject handle(Call c);
    }

    /** One request: its params and the user its Server-Token names (null when none or not valid). */
    static final class Call {
        final JsonObject p;
        final User viewer;
        final boolean expired;

        Call(JsonObject p, User viewer, boolean expired) {
            this.p = p;
            this.viewer = viewer;
            this.expired = expired;
        }

        String s(String key) {
            return Json.str(p, key).trim();
        }

        long n(String key, long def) {
            return Json.num(p, key, def);
        }

        /** The signed-in user; 10008 (the app's session-expired code) when there is none. */
        User me() {
            if (viewer == null) throw new Error(10008, expired ? "登录已过期，请重新登录" : "请先登录");
            return viewer;
        }
    }

    final Store st;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();   // "<type>:<mobile>" -> last code issued
    final Map<String, String> sessions = new HashMap<>();   // ticket ttu -> user id
    final List<String> uploadKeys = new ArrayList<>();
    final List<String> errorReports = new ArrayList<>();
    final List<Map<String, String>> eventLogs = new ArrayList<>();
    final Map<String, String> pushTokens = new LinkedHashMap<>(); // "<user id>:<channel>" -> token
    final List<JsonObject> packages = new ArrayList<>();
    JsonObject release;   // null: no update offered
    boolean forceUpdate;
    private final SecureRandom random = new SecureRandom();

    Api(Store st) {
        this.st = st;
        // user and account
        routes.put("/user/seccode", this::seccode);
        routes.put("/user/login", this::login);
        routes.put("/wechat/login", c -> socialLogin("wechat", c.s("code"), "微信"));
        routes.put("/weibo/login", c -> socialLogin("weibo", c.s("access_token").isEmpty() ? "" : c.s("uid"), "微博"));
        routes.put("/user/bind", this::bind);
        routes.put("/user/updateinfo", this::updateInfo);
        routes.put("/user/certificate", this::certificate);
        routes.put("/user/detail", c -> st.userDetail(c.me(), c.me(), true));
        routes.put("/user/other_detail", c -> {
            User u = userArg(c);
            return st.userDetail(u, c.viewer, u == c.viewer);
        });
        routes.put("/user/follow", this::follow);
        routes.put("/user/fan_list", c -> {
            User u = userArg(c);
            return page(c, newest(st.follows, f -> f.to.equals(u.id), f -> f.time), "list", f -> st.author(f.from, c.viewer));
        });
        routes.put("/user/follow_list", c -> {
            User u = userArg(c);
            return page(c, newest(st.follows, f -> f.from.equals(u.id), f -> f.time), "list", f -> st.author(f.to, c.viewer));
        });
        routes.put("/user/video_list", c -> {
            User u = userArg(c);
            if (u == c.viewer) markRead(c, "useful");
            return videos(c, st.feed(v -> isVideo(v) && u.id.equals(v.author)), "videos");
        });
        routes.put("/user/useful_video_list", c -> {
            User u = userArg(c);
            List<Video> marked = st.feed(v -> v.useful.containsKey(u.id));
            marked.sort(Comparator.comparingLong((Video v) -> v.useful.get(u.id)).reversed());
            return videos(c, marked, "videos");
        });
        routes.put("/user/participant_topic_list", c -> {
            User u = userArg(c);
            List<Video> items = st.feed(v -> isVideo(v) && v.topicSn != null && u.id.equals(v.author));
            items.addAll(posts(p -> u.id.equals(p.user)));
            items.sort(Comparator.comparingLong((Video v) -> v.time).reversed());
            return videos(c, items, "list");
        });
        routes.put("/user/watch_topic_list", c -> {
            User u = userArg(c);
            return page(c, newest(st.topics.values(), t -> t.watchers.containsKey(u.id), t -> t.watchers.get(u.id)),
                    "list", t -> st.topic(t, c.viewer));
        });
        routes.put("/user/article_list", c -> articles(c, a -> c.me().id.equals(a.author), a -> a.time));
        routes.put("/user/collect_article_list", c -> articles(c, a -> a.collected.containsKey(c.me().id),
                a -> a.collected.get(c.me().id)));
        routes.put("/user/comment_list", this::userComments);
        routes.put("/user/msg", c -> {
            User me = c.me();
            markRead(c, "msg");
            return page(c, newest(st.messages, m -> me.id.equals(m.user), m -> m.time), "msgs", m -> {
                User from = m.from != null ? st.users.get(m.from) : null;
                return obj("type", m.type, "status", m.status, "type_readable", m.typeReadable, "content", m.content,
                        "link", m.link, "create_time", Store.sec(m.time), "sn", m.sn, "user", from == null
                                ? obj("user_id", 0, "name", "系统消息") : obj("user_id", Long.parseLong(from.id), "name", from.name));
            });
        });
        // videos, articles and their comments
        routes.put("/article/issue", this::issue);
        routes.put("/article/delete", c -> {
            Video v = ownVideo(c);
            st.videos.remove(v);
            st.comments.values().removeIf(x -> v.sn.equals(x.target));
            return obj();
        });
        routes.put("/article/use", c -> {
            User me = c.me();
            Video v = videoArg(c);
            if (c.n("redirect", 1) == 2) v.useful.remove(me.id);
            else v.useful.putIfAbsent(me.id, System.currentTimeMillis());
            return obj();
        });
        routes.put("/article/praise", this::praise);
        routes.put("/article/collect", c -> {
            User me = c.me();
            Article a = articleArg(c);
            if (c.n("redirect", 1) == 2) a.collected.remove(me.id);
            else a.collected.putIfAbsent(me.id, System.currentTimeMillis());
            return obj();
        });
        routes.put("/article/follow_list", this::followVideos);
        routes.put("/article/video_list", c -> {
            long category = c.n("category_id", 0);
            return videos(c, st.feed(v -> category == 0 || isVideo(v) && v.tagIds.contains((int) category)), "home");
        });
        routes.put("/article/video_play", c -> {
            videoArg(c).plays++;
            return obj();
        });
        routes.put("/article/video_detail", c -> st.video(videoArg(c), c.viewer, true));
        routes.put("/article/list", c -> articles(c, a -> true, a -> a.time));
        routes.put("/article/detail", c -> st.article(articleArg(c), c.viewer));
        routes.put("/article/share", c -> {
            Article a = st.articles.get(c.s("sn"));
            return a != null ? st.article(a, c.viewer).getAsJsonObject("share")
                    : st.video(videoArg(c), c.viewer, false).getAsJsonObject("share");
        });
        routes.put("/article/comment_list", c -> comments(c, st.commentsOn(c.s("sn"))));
        routes.put("/article/hot_comment_list", c -> {
            List<Comment> hot = st.commentsOn(c.s("sn")).stream().filter(x -> !x.praised.isEmpty())
                    .sorted(Comparator.comparingInt((Comment x) -> x.praised.size()).reversed()).collect(Collectors.toList());
            return comments(c, hot);
        });
        routes.put("/article/comment_add", c -> {
            String sn = c.s("sn");
            if (!st.articles.containsKey(sn) && st.video(sn) == null) throw new Error(40004, "内容不存在");
            return addComment(c, sn, null, checkText(c.s("content")), null);
        });
        routes.put("/article/comment_reply", this::reply);
        routes.put("/article/reply_list", c -> st.comment(commentArg(c), c.viewer));
        routes.put("/article/comment_del", this::deleteComment);
        // topics
        routes.put("/topic/detail", c -> st.topic(topicArg(c.s("sn")), c.viewer));
        routes.put("/topic/video_list", c -> {
            Topic t = topicArg(c.s("sn"));
            return videos(c, st.feed(v -> isVideo(v) && t.sn.equals(v.topicSn)), "videos");
        });
        routes.put("/topic/comment_list", c -> comments(c, st.commentsOn(topicArg(c.s("sn")).sn)));
        routes.put("/topic/comment_add", this::topicPost);
        routes.put("/topic/comment_reply", this::reply);
        routes.put("/topic/comment_del", this::deleteComment);
        routes.put("/topic/praise", this::praise);
        routes.put("/topic/watch", c -> {
            User me = c.me();
            Topic t = topicArg(c.s("param"));
            if (c.n("redirect", 1) == 2) t.watchers.remove(me.id);
            else t.watchers.putIfAbsent(me.id, System.currentTimeMillis());
            return obj();
        });
        routes.put("/recommend/list", c -> {
            Video v = st.video(c.s("sn"));
            boolean videos = c.n("type", 1) == 1;
            List<JsonObject> vs = videos && v != null ? st.recommendVideos(v).stream()
                    .map(r -> st.video(r, c.viewer, false)).collect(Collectors.toList()) : new ArrayList<>();
            List<JsonObject> ts = videos ? new ArrayList<>() : st.topics.values().stream()
                    .filter(t -> !t.sn.equals(c.s("sn"))).map(t -> st.topic(t, c.viewer)).collect(Collectors.toList());
            return obj("video_detail", vs, "topic_detail", ts);
        });
        // notices
        routes.put("/notice/action", this::noticeCounts);
        routes.put("/notice/notices", c -> {
            User me = c.me();
            markRead(c, "notices");
            return page(c, newest(st.notices, n -> n.user.isEmpty() || n.user.equals(me.id), n -> n.time), "notices", n -> {
                Video v = n.videoSn != null ? st.video(n.videoSn) : null;
                Topic t = n.topicSn != null ? st.topics.get(n.topicSn) : null;
                return obj("content", n.content, "time", Store.sec(n.time), "topic", t != null ? st.topic(t, me) : null,
                        "video", obj("sn", v != null ? v.sn : "", "face_url", v != null ? face(v) : ""), "guide", n.guide);
            });
        });
        routes.put("/notice/comments", c -> {
            User me = c.me();
            markRead(c, "comments");
            return page(c, events(me, "comment"), "comments", e -> commentNotice(e, me));
        });
        routes.put("/notice/at_me", c -> {
            User me = c.me();
            markRead(c, "at");
            return page(c, events(me, "at"), "list", e -> {
                Comment x = st.comments.get(e.commentId);
                Topic t = st.topics.get(x.target);
                return obj("content", Store.text(x), "time", Store.sec(e.time), "topic", t != null ? st.topic(t, me) : null,
                        "user", st.author(x.user, me));
            });
        });
        routes.put("/notice/fans", c -> {
            User me = c.me();
            markRead(c, "fans");
            return page(c, newest(st.follows, f -> f.to.equals(me.id), f -> f.time), "fans",
                    f -> obj("time", Store.sec(f.time), "user", st.author(f.from, me)));
        });
        // system
        routes.put("/sys/config", c -> st.config);
        routes.put("/tag/list", c -> obj("list", st.categories));
        routes.put("/sys/city_list", c -> obj("provinces", st.provinces));
        routes.put("/sys/cover", c -> st.cover);
        routes.put("/sys/wake_up", c -> obj("order_wait_for_pay", 0));
        routes.put("/sys/patch", c -> obj());
        routes.put("/sys/upload_key", c -> {
            String key = "up-" + UUID.randomUUID().toString().replace("-", "");
            uploadKeys.add(key);
            return obj("upload_key", key);
        });
        routes.put("/sys/check_update", c -> release == null || !newer(Json.str(release, "version"), c.s("version"))
                ? obj("update", false, "force", false)
                : obj("update", true, "force", forceUpdate, "release", release));
        routes.put("/sys/update_token", c -> {
            String key = (c.viewer != null ? c.viewer.id : "") + ":" + c.s("type");
            if ("unbind".equals(c.s("action"))) pushTokens.remove(key);
            else pushTokens.put(key, c.s("token"));
            return obj("success", true);
        });
        routes.put("/sys/report_error", c -> {
            errorReports.add(c.p.toString());
            return obj();
        });
        routes.put("/v3/misc/resource", c -> obj("packageList", packages));
        routes.put("/test", c -> c.p);
    }

    /** Whether version a is newer than b, comparing dot-separated numbers part by part. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int num(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- accounts ---------------------------------------------------------------------------

    private JsonObject seccode(Call c) {
        String mobile = mobileArg(c);
        long type = c.n("type", 1);
        if (type == 2) {
            User owner = st.userByMobile(mobile);
            if (owner != null && owner != c.me()) throw new Error(90020, "该手机号已绑定其他账号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(type + ":" + mobile, code);
        // The code is only printed to standard output; no SMS is sent.
        System.out.println("SMS code for " + mobile + ": " + code);
        return obj("msg", "验证码已发送");
    }

    private JsonObject login(Call c) {
        String mobile = mobileArg(c);
        checkCode(1, mobile, c.s("code"));
        User u = st.userByMobile(mobile);
        if (u == null) {
            u = newUser();
            u.mobile = mobile;
        }
        return session(u);
    }

    private JsonObject socialLogin(String kind, String account, String label) {
        if (account.isEmpty()) throw new Error(10001, label + "授权失败，请重试");
        User u = st.userBy(kind, account);
        if (u == null) {
            u = newUser();
            if ("wechat".equals(kind)) u.wechat = account;
            else u.weibo = account;
        }
        return session(u);
    }

    private User newUser() {
        User u = new User();
        u.id = st.nextId();
        u.time = System.currentTimeMillis();
        st.users.put(u.id, u);
        return u;
    }

    /** UserInfo with a ticket x.<base64url(claims)>.y; its ttu names the session. */
    JsonObject session(User u) {
        String ttu = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ttu, u.id);
        JsonObject claims = obj("iat", System.currentTimeMillis() / 1000, "aud", "app",
                "jti", UUID.randomUUID().toString(), "ttu", ttu, "uid", u.id);
        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return obj("user_id", u.id, "ticket", "x." + payload + ".y");
    }

    /** The user a ticket names, or null when it is blank, malformed or not a live session. */
    User userOf(String ticket) {
        String[] parts = ticket == null ? new String[0] : ticket.split("\\.");
        if (parts.length < 2) return null;
        try {
            JsonObject claims = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            String uid = Json.str(claims, "uid");
            return uid.equals(sessions.get(Json.str(claims, "ttu"))) ? st.users.get(uid) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String mobileArg(Call c) {
        String mobile = c.s("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Error(10001, "请输入正确的手机号");
        return mobile;
    }

    private void checkCode(int type, String mobile, String code) {
        if (code.isEmpty()) throw new Error(10002, "请输入验证码");
        if (!code.equals(smsCodes.get(type + ":" + mobile))) throw new Error(10010, "验证码错误");
    }

    private JsonObject bind(Call c) {
        User me = c.me();
        long type = c.n("type", 0);
        String param = c.s("param");
        if (type == 1) {
            if (!param.matches("1\\d{10}")) throw new Error(10001, "请输入正确的手机号");
            checkCode(2, param, c.s("code"));
            User owner = st.userByMobile(param);
            if (owner != null && owner != me) throw new Error(90020, "该手机号已绑定其他账号");
            me.mobile = param;
        } else if (type == 2 || type == 4) {
            String kind = type == 2 ? "wechat" : "weibo";
            String account = type == 2 ? param : c.s("code");   // weibo: param = token, code = uid
            if (account.isEmpty() || param.isEmpty()) throw new Error(10001, "授权失败，请重试");
            User owner = st.userBy(kind, account);
            if (owner != null && owner != me) {
                throw new Error(90021, "该" + (type == 2 ? "微信" : "微博") + "已绑定其他账号，请先解绑");
            }
            if (type == 2) me.wechat = account;
            else me.weibo = account;
        } else {
            throw new Error(10001, "不支持的绑定类型");
        }
        return obj("message", "绑定成功", "is_bind", true);
    }

    private JsonObject updateInfo(Call c) {
        User me = c.me();
        JsonObject p = c.p;
        if (!p.has("name") && !p.has("title") && !p.has("desc") && !p.has("brief") && !p.has("sex")
                && !p.has("avatar") && !p.has("address")) {
            throw new Error(10001, "没有要修改的资料");
        }
        if (p.has("name")) {
            String name = c.s("name");
            if (name.isEmpty()) throw new Error(10001, "昵称不能为空");
            for (User u : st.users.values()) {
                if (u != me && name.equals(u.name)) throw new Error(10011, "该昵称已被使用");
            }
            me.name = name;
        }
        if (p.has("title")) me.title = c.s("title");
        if (p.has("desc")) me.desc = c.s("desc");
        if (p.has("brief")) me.brief = Json.str(p, "brief");
        if (p.has("avatar")) me.avatar = c.s("avatar");
        if (p.has("sex")) {
            long sex = c.n("sex", -1);
            if (sex < 0 || sex > 2) throw new Error(10001, "性别不正确");
            me.sex = (int) sex;
        }
        JsonObject a = Json.object(p, "address");
        if (a != null) {
            me.address = obj("province", Json.str(a, "province"), "city", Json.str(a, "city"), "district", Json.str(a, "district"));
        }
        return obj();
    }

    private JsonObject certificate(Call c) {
        User me = c.me();
        if (c.s("name").isEmpty()) throw new Error(10001, "请填写真实姓名");
        if (!c.s("idcard").matches("\\d{17}[\\dXx]|\\d{15}")) throw new Error(10001, "身份证号格式不正确");
        me.certName = c.s("name");
        me.idcard = c.s("idcard");
        return obj();
    }

    private JsonObject follow(Call c) {
        User me = c.me();
        User u = userArg(c);
        if (u == me) throw new Error(10001, "不能关注自己");
        st.follows.removeIf(f -> f.from.equals(me.id) && f.to.equals(u.id));
        if (c.n("redirect", 1) != 2) {
            Follow f = new Follow();
            f.from = me.id;
            f.to = u.id;
            f.time = System.currentTimeMillis();
            st.follows.add(f);
        }
        int status = st.followStatus(me, u);
        return obj("follow_status", status, "readable_follow_status", Store.readableFollow(status));
    }

    private User userArg(Call c) {
        String id = c.s("user_id");
        if (id.isEmpty() || "0".equals(id)) return c.me();
        User u = st.users.get(id);
        if (u == null) throw new Error(40004, "用户不存在");
        return u;
    }

    // ---- videos, articles, topics, comments -------------------------------------------------

    private Video videoArg(Call c) {
        Video v = st.video(c.s("sn"));
        if (v == null) throw new Error(40004, "视频不存在");
        return v;
    }

    private Video ownVideo(Call c) {
        User me = c.me();
        Video v = videoArg(c);
        if (!me.id.equals(v.author)) throw new Error(10003, "只能删除自己的视频");
        return v;
    }

    private Article articleArg(Call c) {
        Article a = st.articles.get(c.s("sn"));
        if (a == null) throw new Error(40004, "文章不存在");
        return a;
    }

    private Topic topicArg(String sn) {
        Topic t = st.topics.get(sn);
        if (t == null) throw new Error(40004, "话题不存在");
        return t;
    }

    private Comment commentArg(Call c) {
        Comment x = st.comments.get(c.s("comment_id"));
        if (x == null) throw new Error(40004, "评论不存在");
        return x;
    }

    private JsonObject issue(Call c) {
        User me = c.me();
        JsonObject p = c.p;
        String title = c.s("title");
        JsonObject video = Json.object(p, "video");
        if (title.isEmpty()) throw new Error(10001, "请填写标题");
        if (video == null || Json.str(video, "url").isEmpty()) throw new Error(10001, "缺少视频");
        String topicSn = c.s("topic_sn");
        if (!topicSn.isEmpty()) topicArg(topicSn);
        Video v = new Video();
        v.sn = "v" + st.nextId();
        v.author = me.id;
        v.title = title;
        v.intro = c.s("intro");
        v.content = Json.array(p, "content");
        for (JsonElement id : Json.array(p, "tag_ids")) v.tagIds.add(id.getAsInt());
        v.topicSn = topicSn.isEmpty() ? null : topicSn;
        v.face = Json.object(p, "face");
        v.faceUrl = c.s("face_url").isEmpty() ? null : c.s("face_url");
        v.video = obj("url", Json.str(video, "url"), "width", Json.num(video, "width", 0),
                "height", Json.num(video, "height", 0), "time", Json.num(video, "time", 0));
        v.time = System.currentTimeMillis();
        st.videos.add(v);
        return st.video(v, me, false);
    }

    private JsonObject praise(Call c) {
        User me = c.me();
        String param = c.s("param");
        Article a = st.articles.get(param);
        Video v = st.video(param);
        Comment x = st.comments.get(param);
        java.util.Set<String> praised = a != null ? a.praised : v != null ? v.praised : x != null ? x.praised : null;
        if (praised == null) throw new Error(40004, "内容不存在");
        if (c.n("redirect", 1) == 2) praised.remove(me.id);
        else praised.add(me.id);
        return obj();
    }

    private String checkText(String text) {
        if (text.isEmpty()) throw new Error(10001, "评论内容不能为空");
        if (text.length() > 2000) throw new Error(10001, "评论不能超过2000字");
        return text;
    }

    private JsonObject addComment(Call c, String target, Comment to, String content, JsonObject substance) {
        Comment x = new Comment();
        x.id = st.nextId();
        x.user = c.me().id;
        x.target = target;
        x.content = content;
        x.substance = substance;
        x.time = System.currentTimeMillis();
        if (to != null) {
            x.parent = to.parent != null ? to.parent : to.id;
            x.replyTo = to.id;
        }
        st.comments.put(x.id, x);
        st.noticeComment(x);
        return obj("comment_id", x.id, "content", x.content, "create_time", Store.sec(x.time), "user", st.author(x.user, c.viewer));
    }

    private JsonObject reply(Call c) {
        c.me();
        Comment to = commentArg(c);
        return addComment(c, to.target, to, checkText(c.s("content")), null);
    }

    private JsonObject topicPost(Call c) {
        c.me();
        Topic t = topicArg(c.s("sn"));
        JsonObject substance = Json.object(c.p, "substance");
        String text = substance == null ? "" : Json.str(substance, "text").trim();
        JsonArray images = substance == null ? new JsonArray() : Json.array(substance, "images");
        if (text.isEmpty() && images.size() == 0) throw new Error(10001, "内容不能为空");
        if (text.length() > 2000) throw new Error(10001, "内容不能超过2000字");
        if (images.size() > 9) throw new Error(10001, "最多只能发9张图片");
        return addComment(c, t.sn, null, text, obj("text", text, "images", images));
    }

    private JsonObject deleteComment(Call c) {
        User me = c.me();
        Comment x = commentArg(c);
        Video v = st.video(x.target);
        if (!me.id.equals(x.user) && (v == null || !me.id.equals(v.author))) throw new Error(10003, "无权删除该评论");
        st.comments.values().removeIf(r -> r == x || x.id.equals(r.parent));
        st.videos.removeIf(f -> f.type == 4 && !st.comments.containsKey(f.commentId));
        st.events.removeIf(e -> !st.comments.containsKey(e.commentId));
        return obj();
    }

    /** Topic posts (top-level topic comments) as type-4 feed items. */
    private List<Video> posts(Predicate<Comment> filter) {
        List<Video> items = new ArrayList<>();
        for (Comment x : st.comments.values()) {
            if (x.parent == null && st.topics.containsKey(x.target) && filter.test(x)) {
                Video p = new Video();
                p.sn = "p" + x.id;
                p.type = 4;
                p.author = x.user;
                p.topicSn = x.target;
                p.commentId = x.id;
                p.time = x.time;
                items.add(p);
            }
        }
        return items;
    }

    /** Followed users' videos and topic posts (status 1); with nobody followed, status 0 and recommended videos. */
    private JsonObject followVideos(Call c) {
        User me = c.viewer;
        List<Video> list;
        int status;
        if (c.n("type", 1) == 1 && me != null && st.follows.stream().anyMatch(f -> f.from.equals(me.id))) {
            status = 1;
            list = st.feed(v -> isVideo(v) && st.follows(me.id, v.author));
            list.addAll(posts(x -> st.follows(me.id, x.user)));
            list.sort(Comparator.comparingLong((Video v) -> v.time).reversed());
        } else {
            status = 0;
            // the latest video of each author the viewer does not follow yet
            Map<String, Video> latest = new LinkedHashMap<>();
            for (Video v : st.feed(Store::isVideo)) {
                if (me == null || !v.author.equals(me.id) && !st.follows(me.id, v.author)) latest.putIfAbsent(v.author, v);
            }
            list = new ArrayList<>(latest.values());
        }
        JsonObject reply = videos(c, list, "videos");
        reply.addProperty("status", status);
        return reply;
    }

    private JsonObject videos(Call c, List<Video> list, String key) {
        return page(c, list, key, v -> st.video(v, c.viewer, false));
    }

    private JsonObject comments(Call c, List<Comment> list) {
        return page(c, list, "comments", x -> st.comment(x, c.viewer));
    }

    private JsonObject articles(Call c, Predicate<Article> filter, java.util.function.ToLongFunction<Article> time) {
        return page(c, newest(st.articles.values(), filter, time), "articles", a -> st.article(a, c.viewer));
    }

    private JsonObject userComments(Call c) {
        User me = c.me();
        List<Comment> mine = newest(st.comments.values(), x -> me.id.equals(x.user) && !st.topics.containsKey(x.target), x -> x.time);
        return page(c, mine, "list", x -> {
            Article a = st.articles.get(x.target);
            Video v = st.video(x.target);
            Comment src = x.replyTo != null ? st.comments.get(x.replyTo) : null;
            return obj("sn", x.target, "title", a != null ? a.title : v != null ? v.title : "",
                    "link", st.base + "/h5/" + (a != null ? "article/" : "video/") + x.target, "status", a == null && v == null ? 1 : 0,
                    "comment", st.comment(x, me), "src_comment", src != null ? st.comment(src, me) : null);
        });
    }

    // ---- notices ----------------------------------------------------------------------------

    private List<Event> events(User me, String kind) {
        return newest(st.events, e -> e.user.equals(me.id) && e.kind.equals(kind) && st.comments.containsKey(e.commentId), e -> e.time);
    }

    private JsonObject commentNotice(Event e, User me) {
        Comment x = st.comments.get(e.commentId);
        Comment src = x.replyTo != null ? st.comments.get(x.replyTo) : null;
        Video v = st.video(x.target);
        Topic t = st.topics.get(x.target != null ? x.target : "");
        if (t == null && v != null && v.topicSn != null) t = st.topics.get(v.topicSn);
        JsonObject topic = t != null ? st.topic(t, me) : obj("sn", "", "title", "");
        if (t != null && t.sn.equals(x.target) && src != null) {
            Comment post = st.comments.get(src.parent != null ? src.parent : src.id);
            if (post != null && post.substance != null) topic.add("substance", post.substance);
        }
        return obj("comment", Store.text(x), "src_comment", src != null ? Store.text(src) : "", "type", e.type,
                "content", Store.readableTime(e.time), "time", Store.sec(e.time), "user", st.author(x.user, me),
                "video", obj("sn", v != null ? v.sn : "", "face_url", v != null ? face(v) : ""), "topic", topic);
    }

    private JsonObject noticeCounts(Call c) {
        User me = c.me();
        List<Long> notices = st.notices.stream().filter(n -> n.user.isEmpty() || n.user.equals(me.id)).map(n -> n.time).collect(Collectors.toList());
        List<Long> msgs = st.messages.stream().filter(m -> me.id.equals(m.user)).map(m -> m.time).collect(Collectors.toList());
        List<Video> own = st.feed(v -> isVideo(v) && me.id.equals(v.author));
        List<Long> useful = own.stream().flatMap(v -> v.useful.entrySet().stream())
                .filter(u -> !u.getKey().equals(me.id)).map(Map.Entry::getValue).collect(Collectors.toList());
        long praised = own.stream().mapToInt(v -> v.praised.size()).sum()
                + st.comments.values().stream().filter(x -> me.id.equals(x.user)).mapToInt(x -> x.praised.size()).sum();
        return obj("new_msg", st.unread(me, "notices", notices) + st.unread(me, "msg", msgs),
                "new_fan_count", st.unread(me, "fans", newest(st.follows, f -> f.to.equals(me.id), f -> f.time)
                        .stream().map(f -> f.time).collect(Collectors.toList())),
                "new_comment_count", st.unread(me, "comments", events(me, "comment").stream().map(e -> e.time).collect(Collectors.toList())),
                "new_at_me_count", st.unread(me, "at", events(me, "at").stream().map(e -> e.time).collect(Collectors.toList())),
                "new_useful_count", st.unread(me, "useful", useful),
                "issue_count", own.size(),
                "collect_count", st.articles.values().stream().filter(a -> a.collected.containsKey(me.id)).count(),
                "praise_count", praised);
    }

    /** Reading the first page of a notice list marks that list as read. */
    private void markRead(Call c, String kind) {
        if (c.n("page_index", 1) <= 1) c.me().readAt.put(kind, System.currentTimeMillis());
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static String face(Video v) {
        return v.faceUrl != null ? v.faceUrl : v.face != null ? Json.str(v.face, "url") : "";
    }

    private static <T> List<T> newest(java.util.Collection<T> all, Predicate<T> filter, java.util.function.ToLongFunction<T> time) {
        return all.stream().filter(filter).sorted(Comparator.comparingLong(time).reversed()).collect(Collectors.toList());
    }

    private static <T> JsonObject page(Call c, List<T> all, String key, java.util.function.Function<T, ?> render) {
        return Json.page(c.p, all, key, render);
    }
}
