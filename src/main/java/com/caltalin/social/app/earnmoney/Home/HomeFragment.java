/*
 * Home tab of the main screen: it inflates fragment_home and makes each of its three cards launch
 * its own activity, for games, videos or the survey. No state is kept beyond the inflated view and
 * the card references. The listeners are attached in every onCreateView call, so a rebuilt view
 * gets its own listeners.
 */
package com.caltalin.social.app.earnmoney.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.caltalin.social.app.earnmoney.Game.GameActivity;
import com.caltalin.social.app.earnmoney.R;
import com.caltalin.social.app.earnmoney.SurveyActivity;
import com.caltalin.social.app.earnmoney.Video.WatchingVideoActivity;

public class HomeFragment extends Fragment {

    private View view;
    private RelativeLayout gamesCard, videosCard, surveyCard;

    public HomeFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it a second time.
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // These ids must exist in fragment_home; findViewById would return null otherwise and the
        // setOnClickListener calls below would throw.
        gamesCard = view.findViewById(R.id.gamesCard);
        videosCard = view.findViewById(R.id.videosCard);
        surveyCard = view.findViewById(R.id.surveyCard);

        gamesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is the host activity at click time, and the new screen is started
                // on top of it.
                startActivity(new Intent(getActivity(), GameActivity.class));
            }
        });

        videosCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WatchingVideoActivity.class));
            }
        });

        surveyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SurveyActivity.class));
            }
        });
        return view;
    }
}
