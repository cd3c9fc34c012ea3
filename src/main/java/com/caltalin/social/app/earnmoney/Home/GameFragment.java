/*
 * Supplies a fragment whose view is just the inflated fragment_game layout, built without
 * attaching to the container so the fragment manager can attach it; the view is also kept in a
 * field.
 */
package com.caltalin.social.app.earnmoney.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.caltalin.social.app.earnmoney.R;

public class GameFragment extends Fragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_game,container,false);

        return view;
    }
}
