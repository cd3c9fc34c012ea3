// Stand-in for the Firebase Realtime Database client: a read of one place, optionally keeping
// only the children whose child orderBy equals a value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    /**
     * Without equalTo, children stay in key order here; Firebase sorts them by this child.
     */
    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    // The listener is given, on the main thread, a snapshot of the data there now.
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value = database.read(path);
        if (equalTo != null && value instanceof Map) {
            TreeMap<String, Object> matching = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = new DataSnapshot(null, entry.getValue()).child(orderBy).getValue();
                if (Objects.equals(child, equalTo)) {
                    matching.put(entry.getKey().toString(), entry.getValue());
                }
            }
            value = matching.isEmpty() ? null : matching;
        }
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
