// Stand-in for the Firebase Realtime Database client (not served here, and there is no server):
// a small in-memory database, one per process. It starts empty, or with the JSON file that the
// system property firebase.database.json names.
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final TreeMap<String, Object> root = new TreeMap<>();
    private long lastPushId;

    /**
     * The first call can load the whole database from a JSON file, which Firebase's client does
     * not do.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database.json");
            if (file != null) {
                try {
                    String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                    instance.root.putAll(instance.fromJson(new JSONObject(json)));
                } catch (IOException | org.json.JSONException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    /**
     * Empty segments are dropped and no character is rejected, unlike Firebase, which throws on
     * paths holding ., #, $, [ or ].
     */
    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    // Push ids grow with time and with each call, so children sort in creation order.
    synchronized String nextPushId() {
        // Ids are a dash and 16 hex digits, unlike the 20-character push ids of Firebase.
        lastPushId = Math.max(System.currentTimeMillis() << 16, lastPushId + 1);
        return String.format("-%016x", lastPushId);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    synchronized void write(List<String> path, Object value) {
        Object tree = toTree(value);
        if (path.isEmpty()) {
            root.clear();
            if (tree instanceof Map) {
                root.putAll(asTree(tree));
            }
            return;
        }
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            Object next = node.get(key);
            if (!(next instanceof TreeMap)) {
                if (tree == null) {
                    return;
                }
                next = new TreeMap<String, Object>();
                node.put(key, next);
            }
            node = asTree(next);
        }
        String last = path.get(path.size() - 1);
        if (tree != null) {
            node.put(last, tree);
            return;
        }
        node.remove(last);
        // A node left with no children no longer exists.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> asTree(Object node) {
        return (TreeMap<String, Object>) node;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put(entry.getKey().toString(), copy(entry.getValue()));
        }
        return copy;
    }

    // Stores a value as Firebase does: numbers as Long or Double, maps by key, and any other
    // object by its getters (getCoinAdded() as "coinAdded").
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return value instanceof Double || value instanceof Float
                    ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).longValue();
        }
        TreeMap<String, Object> tree = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(tree, entry.getKey().toString(), entry.getValue());
            }
        } else {
            // Only public getters are read, so public fields, which Firebase also maps, are
            // ignored, and a List is stored by its getters rather than as children keyed by index.
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                int start = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (start == 0 || name.length() == start || method.getParameterTypes().length > 0
                        || Modifier.isStatic(method.getModifiers()) || name.equals("getClass")) {
                    continue;
                }
                try {
                    putChild(tree, Character.toLowerCase(name.charAt(start)) + name.substring(start + 1),
                            method.invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot store " + value, e);
                }
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    private static void putChild(TreeMap<String, Object> tree, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            tree.put(key, child);
        }
    }

    private TreeMap<String, Object> fromJson(JSONObject json) throws org.json.JSONException {
        TreeMap<String, Object> tree = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            tree.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : toTree(value));
        }
        return tree;
    }
}
