/*
 * Wallet tab of the main screen: it inflates fragment_wallet and makes each of its three cards
 * start its own activity, for a withdrawal, the coin history or the withdrawal history. Only the
 * view and the card references are kept. The listeners are attached in each onCreateView call, so
 * the cards are tappable as soon as the tab is shown.
 */
package com.caltalin.social.app.earnmoney.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.caltalin.social.app.earnmoney.Coin.CoinHistoryActivity;
import com.caltalin.social.app.earnmoney.Coin.WithdrawActivity;
import com.caltalin.social.app.earnmoney.Coin.WithdrewHistoryActivity;
import com.caltalin.social.app.earnmoney.R;

public class WalletFragment extends Fragment {

    private View view;
    private RelativeLayout withdrawCard, coinHistoryCard, withdrewHistoryCard;

    public WalletFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_wallet, container, false);

        // These ids must exist in fragment_wallet; a missing one gives null and the listener setup
        // below would throw.
        withdrawCard = view.findViewById(R.id.withdrawCard);
        coinHistoryCard = view.findViewById(R.id.coinHistoryCard);
        withdrewHistoryCard = view.findViewById(R.id.withdrewHistoryCard);

        withdrawCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The started screen opens on top of the host activity returned by getActivity().
                startActivity(new Intent(getActivity(), WithdrawActivity.class));
            }
        });

        coinHistoryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CoinHistoryActivity.class));
            }
        });

        withdrewHistoryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WithdrewHistoryActivity.class));
            }
        });
        return view;
    }
}
