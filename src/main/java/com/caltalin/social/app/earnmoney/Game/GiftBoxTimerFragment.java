/*
 * Shows the gift box entry card on the games screen. It inflates its own layout and opens
 * GiftActivity when the card is tapped.
 */
package com.caltalin.social.app.earnmoney.Game;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.caltalin.social.app.earnmoney.Game.Gift.GiftActivity;
import com.caltalin.social.app.earnmoney.R;

public class GiftBoxTimerFragment extends Fragment {

    private  View view;
    private RelativeLayout giftBoxCard;

    /**
     * The fragment manager needs a public no-argument constructor to re-create the fragment after
     * a restore.
     */
    public GiftBoxTimerFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager itself adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_gift_box_timer, container, false);
        
        giftBoxCard=view.findViewById(R.id.giftBoxCard);
        
        giftBoxCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // The hosting activity serves as the context for the explicit intent.
                startActivity(new Intent(getActivity(), GiftActivity.class));
            }
        });
        
        return view;
    }
}
