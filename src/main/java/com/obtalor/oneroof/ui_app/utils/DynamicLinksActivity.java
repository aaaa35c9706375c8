/*
 * Forwards any incoming link to MainActivity and then finishes. onCreate either opens the intent's
 * data directly or asks Firebase to resolve the intent. Success, failure and cancellation each end
 * in openLink, which prefers the resolved link and falls back to the intent's own URI.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.obtalor.oneroof.activity.MainActivity;

/**
 * Entry of the site's links and of Firebase dynamic links. The link found is handed to
 * MainActivity as linkType "dynamicLinks", which resolves it through the server and opens its
 * screen; without a link the app just opens.
 */
public class DynamicLinksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A short dynamic link is resolved by Firebase first; without a configured Firebase app
        // the link in the intent is the deep link itself.
        if (FirebaseApp.getApps(this).isEmpty()) {
            openLink(getIntent().getData());
            return;
        }
        DynamicLinksCallback callback = new DynamicLinksCallback(this);
        // The listeners are registered with this activity as their scope, so the Tasks API drops
        // them if the activity stops first.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, callback)
                .addOnFailureListener(this, callback)
                .addOnCanceledListener(this, callback);
    }

    void handleDynamicLink(@Nullable PendingDynamicLinkData data) {
        // A null result, or a result without a link, falls back to the intent's data, so a plain
        // deep link still reaches MainActivity.
        Uri link = data == null ? null : data.getLink();
        openLink(link != null ? link : getIntent().getData());
    }

    void onDynamicLinkFailed(Exception exception) {
        exception.printStackTrace();
        openLink(getIntent().getData());
    }

    void onDynamicLinkCanceled() {
        openLink(getIntent().getData());
    }

    private void openLink(@Nullable Uri link) {
        if (link == null) {
            MainActivity.start(this);
        } else {
            MainActivity.start(this, "dynamicLinks", null, link.toString());
        }
        // finish runs on both branches, so this screen never stays on the back stack.
        finish();
    }
}
