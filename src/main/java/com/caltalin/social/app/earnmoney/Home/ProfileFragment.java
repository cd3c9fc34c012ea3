/*
 * Profile tab: shows the signed-in Firebase user's uid in one text view, read once when the view
 * is created.
 */
package com.caltalin.social.app.earnmoney.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.caltalin.social.app.earnmoney.R;

public class ProfileFragment extends Fragment {

    private View view;
    private TextView profileUserId;

    public ProfileFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);

        profileUserId = view.findViewById(R.id.profileUserId);
        // Needs a signed-in user while the view is being built; the text is not updated if the
        // user changes later.
        profileUserId.setText(FirebaseAuth.getInstance().getCurrentUser().getUid());
        return view;
    }
}
