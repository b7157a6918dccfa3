/*
 * Builds and launches a tweet draft from the optional text, URL and image set on a fluent Builder.
 * createIntent first prepares a send intent aimed at the Twitter package. If the package manager
 * finds an activity for it, that intent is used. Otherwise it falls back to a view intent on the
 * web composer URL that carries only text and url query parameters, so the image is dropped there.
 * show starts whichever intent came back.
 */
package com.zalnotra.android.share.platform.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URL;

/**
 * Opens a tweet draft: in the Twitter app when it is installed (text, link and image), else on the
 * web composer (text and link).
 */
public class TweetComposer {

    static final String TWITTER_PACKAGE = "com.twitter.android";
    static final String WEB_COMPOSER = "https://twitter.com/intent/tweet";

    public static class Builder {

        private final Context context;
        private String text;
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        Intent createIntent() {
            String body = text == null ? "" : text;
            if (url != null) {
                body = body.isEmpty() ? url.toString() : body + " " + url;
            }
            Intent app = new Intent(Intent.ACTION_SEND);
            app.setPackage(TWITTER_PACKAGE);
            app.putExtra(Intent.EXTRA_TEXT, body);
            if (imageUri != null) {
                app.setType("image/*");
                app.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Grants the receiving app read access to the content URI put in EXTRA_STREAM.
                app.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                app.setType("text/plain");
            }
            PackageManager pm = context.getPackageManager();
            if (app.resolveActivity(pm) != null) {
                return app;
            }
            Uri.Builder web = Uri.parse(WEB_COMPOSER).buildUpon();
            // The web composer gets text and url as separate parameters, not the joined body, and
            // it has no field for the image.
            if (text != null) {
                web.appendQueryParameter("text", text);
            }
            if (url != null) {
                web.appendQueryParameter("url", url.toString());
            }
            return new Intent(Intent.ACTION_VIEW, web.build());
        }

        /** Opens the draft; from an activity its result comes back under requestCode. */
        public void show(int requestCode) {
            Intent intent = createIntent();
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // A context that is not an activity has no task to start into, so the new-task
                // flag is required, and no result can come back under requestCode.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
