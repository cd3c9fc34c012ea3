/*
 * News tab: a WebView that loads the address held in the news_url string resource each time the
 * fragment's view is created.
 */
package com.caltalin.social.app.earnmoney.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.caltalin.social.app.earnmoney.R;

public class WebFeedFragment extends Fragment {

    private View view;
    private WebView newsWebView;

    public WebFeedFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web_feed, container, false);

        newsWebView = view.findViewById(R.id.newsWebView);
        // getString works here because the fragment is attached during onCreateView.
        newsWebView.loadUrl(getString(R.string.news_url));
        return view;
    }
}
