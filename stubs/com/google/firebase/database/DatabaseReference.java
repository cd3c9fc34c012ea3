// Stand-in for the Firebase Realtime Database client: a place in the in-memory database. Writes
// take effect at once and answer with a completed Task.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.nextPushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * The write applies at once and the Task returned is already complete, unlike Firebase, whose
     * Task completes only once the server accepts the write.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> children) {
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            database.write(child(entry.getKey()).path, entry.getValue());
        }
        return Tasks.forResult(null);
    }
}
