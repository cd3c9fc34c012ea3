/*
 * Shows the spinner entry card on the games screen. It inflates its layout and launches
 * SpinnerActivity when the card is tapped.
 */
package com.caltalin.social.app.earnmoney.Game;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.caltalin.social.app.earnmoney.Game.Spinner.SpinnerActivity;
import com.caltalin.social.app.earnmoney.R;

public class SpinnerTimerFragment extends Fragment {

    private View view;
    private RelativeLayout spinnerCard;

    /**
     * A public no-argument constructor lets the fragment manager re-create this fragment after a
     * configuration change.
     */
    public SpinnerTimerFragment() { }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, since the fragment manager inserts the returned view into
        // its container.
        view = inflater.inflate(R.layout.fragment_spinner_timer, container, false);

        spinnerCard=view.findViewById(R.id.spinnerCard);

        spinnerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hosting activity serves as the context for the explicit intent.
                startActivity(new Intent(getActivity(), SpinnerActivity.class));
            }
        });
        return view;
    }
}
