/*
 * Holds one set of share data (title, text, image URL, link, bitmap and a type tag) in a single
 * static instance and sends it to social apps, SMS or email. initShareUtils must run first,
 * because every share method reads the fields it sets. Five targets (Messenger, LinkedIn,
 * Instagram, Viber, WhatsApp) send only the link as plain text to one fixed package and show a
 * toast when no activity handles it. SMS and email build their text from the type tag. Twitter and
 * email write the bitmap to a file through ImageUtil and pass it on through a FileProvider URI.
 */
package com.obtalor.baseutils.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.print.ToastUtil;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;

import org.json.JSONObject;

public class ShareUtils {

    /**
     * Only NEW, SUBURB and HOUSE change the message text in shareToSMS and shareToEmail; every
     * other tag, and null, falls through to the plain title and content.
     */
    public static final String SHARE_TYPE_AGENT = "agent";
    public static final String SHARE_TYPE_AGENT_REVIEW = "agent_review";
    public static final String SHARE_TYPE_OFFICE = "office";
    public static final String SHARE_TYPE_ESTIMATE = "estimate";
    public static final String SHARE_TYPE_NEW = "new";
    public static final String SHARE_TYPE_HOUSE = "house";
    public static final String SHARE_TYPE_SUBURB = "suburb";


    /**
     * shareToFaceBook casts this to Activity, so that target needs an Activity; the other targets
     * call startActivity or build the composer on it.
     */
    private Context context;

    private String shareUrl, shareContent, shareTitle, picUrl;
    private Bitmap shareBitmap;
    /**
     * One instance is reused for every share, so values passed to the last initShareUtils call
     * stay in place until the next call.
     */
    private static ShareUtils shareUtils;
    private String shareType;


    /**
     * The constructor is private, so callers can get an instance only through initShareUtils.
     */
    private ShareUtils(Context context) {
        this.context = context;
    }

    /**
     * All seven values are assigned exactly as passed, nulls included, so nothing from an earlier
     * share survives into this one.
     */
    public static ShareUtils initShareUtils(Context context, String shareTitle, String shareContent,
                                            String picUrl, String shareUrl, Bitmap shareBitmap, String shareType) {
        // Each call replaces the context and the share data. Every share method uses the context
        // from the most recent call to start activities.
        if (shareUtils == null) {
            shareUtils = new ShareUtils(context);
        }
        shareUtils.context = context;
        shareUtils.shareUrl = shareUrl;
        shareUtils.shareTitle = shareTitle;
        shareUtils.shareContent = shareContent;
        shareUtils.shareBitmap = shareBitmap;
        shareUtils.picUrl = picUrl;
        shareUtils.shareType = shareType;
        return shareUtils;
    }

    /**
     * 分享到facebook
     */
    public void shareToFaceBook() {
        // Only the link goes into the Facebook content; the title, text and bitmap are not sent.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .build();

        // The Activity cast is inside the try, so a non-Activity context ends in the same generic
        // error toast as a failure inside the dialog.
        try {
            ShareDialog.show((Activity) context, content);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(BaseApplication.getResString(R.string.tips_error));
        }
    }


    public static final String googlePlayPackName = "com.google.android.gms";
    public static final String googleMapPackName = "com.android.vending";

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isPkgInstalled(String packageName) {
        // Looks the package up through the application instance rather than the share context,
        // which is why the method can be static.
        PackageInfo pi = null;
        try {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
            e.printStackTrace();
        }
        // The result is true only when getPackageInfo returns; NameNotFoundException is taken to
        // mean the package is not installed.
        return pi != null;
    }

    /**
     * 组装LinkedIn分享内容
     */
    private JSONObject packLinkedinShareContent() {
        // Builds {content: {title, description, submitted-url, submitted-image-url}, comment:
        // link, visibility: {code: "anyone"}}. If a put throws, the partly filled object is still
        // returned.
        JSONObject object = new JSONObject();
        try {
            JSONObject content = new JSONObject();
            JSONObject visibility = new JSONObject();
            content.put("title", shareTitle);
            content.put("description", shareContent);
            content.put("submitted-url", shareUrl);
            content.put("submitted-image-url", picUrl);
            visibility.put("code", "anyone");
            object.put("content", content);
            object.put("comment", shareUrl);
            object.put("visibility", visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public void shareToGoogle() {
    }


    /**
     * 分享到twitter
     */
    public void shareToTwitter() {
        // The tweet text is the content followed by a wide space and the link; the title is not
        // used.
        TweetComposer.Builder builder = new TweetComposer.Builder(context)
                .text(shareContent+"　"+shareUrl);
        File file = null;
        // saveBitmapToFile can come back null, so the image is attached only when both a bitmap
        // and a file exist.
        if (shareBitmap != null) {
            file = ImageUtil.saveBitmapToFile(shareBitmap);
        }
        if (file != null){
            // The authority is the package name plus ".fileprovider", so a FileProvider with that
            // authority must be declared; otherwise getUriForFile throws IllegalArgumentException.
            builder.image(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        }
        builder.show();

    }

    /**
     * 分享到messenger
     */
    public void shareToMessenger() {
        // Restricting the intent to one package means that if that app is missing, startActivity
        // throws ActivityNotFoundException, which becomes the Messenger-specific toast.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");

        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            ToastUtil.show(R.string.tips_messenger_error);
        }
    }

    /**
     * 分享到sms
     */
    public void shareToSMS() {
        try {
            // ACTION_SENDTO with a bare "smsto:" and no number leaves the recipient to the user;
            // the text travels in the "sms_body" extra.
            Intent it = new Intent(Intent.ACTION_SENDTO);
            it.setData(Uri.parse("smsto:"));
            // For a news share with title "T" and link "L", the body is the fixed news prefix,
            // then "T", a newline and "L". The house branch also adds the content line and a
            // closing sign-off line. The default sends only the content, with no link.
            if (TextUtils.equals(shareType , SHARE_TYPE_NEW)){
                it.putExtra("sms_body", new StringBuffer("Check out this news on OneRoof -").append(shareTitle).append("\n").append(shareUrl).toString());
            }else if (TextUtils.equals(shareType , SHARE_TYPE_SUBURB)){
                it.putExtra("sms_body", new StringBuffer("Check out this Suburb  on OneRoof -").append(shareTitle).append("\n").append(shareUrl).toString());
            }else if (TextUtils.equals(shareType , SHARE_TYPE_HOUSE)){
                it.putExtra("sms_body", new StringBuffer("Check out this property at ").append(shareTitle).append("\n").append(shareContent).append("\n").append(shareUrl).append("\n"+"Sent from OneRoof App").toString());
            }else {
                it.putExtra("sms_body", shareContent);
            }
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享到LinkedIn
     */
    public void shareToLinkedin() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.linkedin.android");

        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // LinkedIn falls back to the generic error string rather than an app-specific one.
            ToastUtil.show(R.string.tips_error);
        }
    }

    /**
     * 分享至instagram
     */
    public void shareInstagram() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.instagram.android");

        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Same single-package pattern as Messenger, with its own toast string.
            ToastUtil.show(R.string.tips_instagram_error);
        }
    }

    /**
     * 分享至viber
     */
    public void shareToViber() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.viber.voip");

        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Same single-package pattern, with a Viber-specific toast string.
            ToastUtil.show(R.string.tips_viber_error);
        }
    }

    /**
     * 分享至whatsApp
     */
    public void shareToWhatsApp() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Same single-package pattern, with a WhatsApp-specific toast string.
            ToastUtil.show(R.string.tips_whats_app_error);
        }
    }

    public void shareToEmail() {
        try {
            Intent emailSender = new Intent(Intent.ACTION_SEND);
            emailSender.setData(Uri.parse("mailto:"));
            emailSender.setType("application/image");
            File file = null;
            if (shareBitmap != null)
                file = ImageUtil.saveBitmapToFile(shareBitmap);
            if (file != null) {
                // The attachment is sent as a content URI, and the read-permission flag lets the
                // receiving mail app open the file.
                emailSender.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                emailSender.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // News and suburb bodies are title, content and link on separate lines, under a fixed
            // prefix plus title as subject. House puts the title in the subject and sends content,
            // link and a sign-off line. Any other type sends the raw title and content.
            if(TextUtils.equals(shareType,SHARE_TYPE_NEW)){
                emailSender.putExtra(Intent.EXTRA_SUBJECT, "Check out this news on OneRoof - " + shareTitle);
                emailSender.putExtra(Intent.EXTRA_TEXT, new StringBuffer().append(shareTitle).append("\n").append(shareContent).append("\n").append(shareUrl).toString());
            }else if(TextUtils.equals(shareType,SHARE_TYPE_SUBURB)){
                emailSender.putExtra(Intent.EXTRA_SUBJECT, "Check out this Suburb  on OneRoof - " + shareTitle);
                emailSender.putExtra(Intent.EXTRA_TEXT, new StringBuffer().append(shareTitle).append("\n").append(shareContent).append("\n").append(shareUrl).toString());
            }else if(TextUtils.equals(shareType,SHARE_TYPE_HOUSE)){
                emailSender.putExtra(Intent.EXTRA_SUBJECT, "Check out this property at " + shareTitle);
                emailSender.putExtra(Intent.EXTRA_TEXT, new StringBuffer().append(shareContent).append("\n").append(shareUrl).append("\n"+"Sent from OneRoof App").toString());
            }else{
                emailSender.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                emailSender.putExtra(Intent.EXTRA_TEXT, shareContent);
            }
            context.startActivity(emailSender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
