// Stand-in (stubs/) for the app's API server: tiny JSON helpers (Gson tree) for building replies and reading params.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** {k1: v1, k2: v2, ...}; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], tree(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return ((JsonElement) v).deepCopy();
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), tree(e.getValue()));
            }
            return o;
        }
        return GSON.toJsonTree(v);
    }

    static JsonObject parse(String text) {
        if (text == null || text.trim().isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new Api.Error(10001, "请求体必须是 JSON 对象");
        return e.getAsJsonObject();
    }

    /** A param as text ("" when absent or null); numbers are turned into their text. */
    static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A param as a number; numeric strings are accepted, anything else gives def. */
    static long num(JsonObject p, String key, long def) {
        try {
            String s = str(p, key).trim();
            return s.isEmpty() ? def : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject object(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray array(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /**
     * One page of items as a reply: page_index counts from 1 (0 or less is read as 1), page_size
     * defaults to 20; the rendered items go under listKey, with page:{has_more:0|1}.
     */
    static <T> JsonObject page(JsonObject params, List<T> all, String listKey, Function<T, ?> render) {
        int index = (int) Math.max(1, num(params, "page_index", 1));
        int size = (int) num(params, "page_size", 20);
        if (size <= 0) size = 20;
        int from = (int) Math.min(all.size(), (long) (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray items = new JsonArray();
        for (T item : all.subList(from, to)) {
            items.add(tree(render.apply(item)));
        }
        return obj(listKey, items, "page", obj("has_more", to < all.size() ? 1 : 0));
    }
}
