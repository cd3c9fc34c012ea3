/*
 * Shows the jackpot entry card on the games screen. It inflates its layout and starts
 * JackpotActivity when the card is tapped.
 */
package com.caltalin.social.app.earnmoney.Game;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.caltalin.social.app.earnmoney.Game.Jackpot.JackpotActivity;
import com.caltalin.social.app.earnmoney.R;

public class JackportTimerFragment extends Fragment {

    private View view;
    private RelativeLayout jackpotCard;

    /**
     * Fragments need a public no-argument constructor so the fragment manager can re-create them
     * after a restore.
     */
    public JackportTimerFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout parameters. attachToRoot is false because the
        // fragment manager attaches the view itself.
        view = inflater.inflate(R.layout.fragment_jackport_timer, container, false);

        jackpotCard=view.findViewById(R.id.jackpotCard);
        
        jackpotCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // The hosting activity is used as the context for this explicit intent.
                startActivity(new Intent(getActivity(), JackpotActivity.class));
            }
        });
        
        return view;
    }
}
