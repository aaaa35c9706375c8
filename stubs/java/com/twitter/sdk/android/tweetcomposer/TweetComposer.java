// Stand-in for Twitter's com.twitter.sdk.android.tweetcomposer.TweetComposer: composes a tweet through an intent.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/** Tweet composer. */
public final class TweetComposer {

    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private TweetComposer() {
    }

    /**
     * Builds the tweet and opens it: an ACTION_SEND to the Twitter app when it is installed,
     * otherwise an ACTION_VIEW of the web composer with the text.
     */
    public static final class Builder {

        private final Context context;
        private String text;
        private Uri image;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        /**
         * Accepts null and repeated calls; the real Builder throws when the text is null or
         * already set.
         */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * Accepts null and repeated calls; the real Builder throws on both.
         */
        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
            if (image != null) {
                send.putExtra(Intent.EXTRA_STREAM, image);
                send.setType("image/*");
            } else {
                send.setType("text/plain");
            }
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> apps = pm.queryIntentActivities(send, 0);
            for (ResolveInfo info : apps) {
                if (info.activityInfo != null && info.activityInfo.packageName.startsWith(TWITTER_PACKAGE)) {
                    send.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    return send;
                }
            }
            String url = "https://twitter.com/intent/tweet?text=" + Uri.encode(text == null ? "" : text);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        public void show() {
            Intent intent = createIntent();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
