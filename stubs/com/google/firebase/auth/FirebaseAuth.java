// Stand-in for Firebase Authentication (sign-in is not rebuilt here): the signed-in user is
// always the one fixed user whose id is USER_ID, "demoUser".
package com.google.firebase.auth;

public class FirebaseAuth {
    public static final String USER_ID = "demoUser";
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Never null here; Firebase gives null when signed out.
     */
    public FirebaseUser getCurrentUser() {
        return new FirebaseUser(USER_ID);
    }
}
