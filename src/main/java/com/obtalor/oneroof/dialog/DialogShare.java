/*
 * Shows a full-width sheet anchored to the bottom of the screen, listing share targets for one
 * piece of content. Before anything is shared, it fills in defaults for a missing image, title or
 * link and trims the description. onCreate sets up the window and click handlers, then asks Glide
 * for the image. The share buttons stay hidden behind a progress bar until that load finishes or
 * fails, and the loaded bitmap is kept in shareBitmap. onClick hands the current fields, with that
 * bitmap or null, to ShareUtils for the tapped target, or copies the link to the clipboard, and
 * then dismisses the dialog.
 */
package com.obtalor.oneroof.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.ShareUtils;
import com.obtalor.uikit.R;

public class DialogShare extends Dialog implements View.OnClickListener {
    private Context context;
    private String shareTitle, shareLink, shareDescription, imageUrl, extraInfo;
    private Window window = null;
    /**
     * Null until Glide delivers the image, and stays null if the load fails, so the ShareUtils
     * calls may receive null here.
     */
    private Bitmap shareBitmap;
    private ProgressBar progressBar;

    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String GOOGLE = "google";

    /**
     * Only stores the arguments; the defaults, URL formatting and trimming are applied later in
     * onCreate, and onClick reads those adjusted values.
     */
    public DialogShare(Context context, String shareTitle, String shareDescription, String imageUrl, String shareLink, String extraInfo) {
        super(context);
        this.context = context;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.imageUrl = imageUrl;
        this.shareLink = shareLink;
        this.extraInfo = extraInfo;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        window = this.getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.colorTransparent);
        int screenWidth = ScreenUtil.getScreenWidth();
        // Full screen width with content height, combined with bottom gravity above, makes the
        // dialog sit as a sheet along the bottom edge.
        window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        progressBar = findViewById(R.id.share_progressBar);

        findViewById(R.id.share_google).setOnClickListener(this);
        findViewById(R.id.share_copy).setOnClickListener(this);
        findViewById(R.id.share_twitter).setOnClickListener(this);
        findViewById(R.id.share_facebook).setOnClickListener(this);
        findViewById(R.id.share_email).setOnClickListener(this);
        findViewById(R.id.share_sms).setOnClickListener(this);
        findViewById(R.id.share_whatsApp).setOnClickListener(this);
        findViewById(R.id.share_viber).setOnClickListener(this);
        findViewById(R.id.share_messenger).setOnClickListener(this);
        findViewById(R.id.share_linkedin).setOnClickListener(this);
        findViewById(R.id.share_instagram).setOnClickListener(this);

        // An empty image URL falls back to the fixed default. The check below compares against
        // that same string, so the default skips ImageUrlFormat while any caller-supplied URL goes
        // through it with 200.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "https://static.example/image/7f/ba/7fba66c6e804a58344adb3efef7ff0f6.png";
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "HomeListings.example";
        }
        if (!TextUtils.equals(imageUrl, "https://static.example/image/7f/ba/7fba66c6e804a58344adb3efef7ff0f6.png")){
            imageUrl = ImageUrlUtils.ImageUrlFormat(imageUrl, 200);
        }
        if (TextUtils.isEmpty(shareLink)) {
            // A missing link becomes the download page URL from UrlsConfig, so copying or sharing
            // still has a link to send.
            shareLink = UrlsConfig.URL_WAP("download");
        }
        // Descriptions over 110 characters are cut to their first 110: a 150-character text keeps
        // characters 0 to 109, and a 110-character one is left whole. Null or empty skips the
        // check, so length is never called on null.
        if (!TextUtils.isEmpty(shareDescription)){
            if (shareDescription.length() > 110){
                shareDescription = shareDescription.substring(0,110);
            }
        }

        // The share content stays INVISIBLE, so it takes no taps, until the image has loaded or
        // failed. onResourceReady sets shareBitmap before revealing it; onLoadFailed reveals it
        // with shareBitmap left null.
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.share_content).setVisibility(View.INVISIBLE);

        // The callbacks run after onCreate has returned. onResourceReady pulls the bitmap out of
        // the drawable as a BitmapDrawable before showing the buttons.
        Glide.with(context).load(imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                shareBitmap = ((BitmapDrawable) resource).getBitmap();
                progressBar.setVisibility(View.INVISIBLE);
                findViewById(R.id.share_content).setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                progressBar.setVisibility(View.INVISIBLE);
                findViewById(R.id.share_content).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each share branch builds a new ShareUtils from the current field values, so it sees
        // whatever shareBitmap holds at the moment of the tap.
        switch (v.getId()) {
            case R.id.share_email:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareToEmail();
                break;
            case R.id.share_sms:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareToSMS();
                break;
            case R.id.share_messenger:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareToMessenger();
                break;
            case R.id.share_viber:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareToViber();
                break;
            case R.id.share_whatsApp:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareToWhatsApp();
                break;
            case R.id.share_twitter:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareToTwitter();
                break;
            case R.id.share_linkedin:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareToLinkedin();
                break;
            case R.id.share_google:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareToGoogle();
                break;
            case R.id.share_facebook:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareToFaceBook();
                break;
            case R.id.share_instagram:
                ShareUtils.initShareUtils(context, shareTitle, shareDescription, imageUrl, shareLink, shareBitmap, extraInfo).shareInstagram();
                break;
            // Copy sets the link as plain text, with the title as the clip label, and shows a
            // confirmation toast instead of going through ShareUtils.
            case R.id.share_copy:
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(shareTitle, shareLink));
                ToastUtil.show(R.string.tips_link_copied);
                break;
        }
        // Runs after every branch, including an id no case matches, so any tap on a wired view
        // closes the dialog.
        dismiss();
    }
}
