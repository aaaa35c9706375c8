/*
 * Shows a video by its id in the video site's embed page inside a WebView created in onCreateView.
 * The fragment's pause, resume and view destruction are forwarded to the WebView.
 */
package com.obtalor.oneroof.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a YouTube video, by its id, in the video site's embedded player.
 */
public class VideoFragment extends Fragment {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with autoplay=1 in the URL, this lets playback begin without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        return webView;
    }

    /**
     * webView is created only in onCreateView, so this must be called after the view exists.
     */
    public void setVideoId(String videoId) {
        webView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
    }

    @Override
    public void onPause() {
        // Pausing the WebView pauses its media and scripts while the fragment is not visible.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }
}
