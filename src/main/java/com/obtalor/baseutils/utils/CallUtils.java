/*
 * Opens other apps through implicit intents to dial a phone number, write an email, show a map
 * location, compose an SMS or view a URL. Phone numbers are turned into international form, with
 * +64 as the default prefix. Any exception while building or starting an intent, including when no
 * app can handle it, is caught and shown as a toast.
 */
package com.obtalor.baseutils.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obtalor.baseutils.R;
import com.obtalor.baseutils.analyze.AdjustUtils;
import com.obtalor.baseutils.print.ToastUtil;

public class CallUtils {
    public static void call(Context context, String phone) {
        // The analytics event is recorded before the number is checked, so it fires even when
        // dialing then fails.
        AdjustUtils.analyze("ufx6lb");
        try {
            // An empty string makes substring throw, and a null makes this line throw; both reach
            // the catch and show the call-error toast. A leading "0" is dropped and "+64" is added
            // unless the number starts with "+". For example, "0215551234" becomes
            // "tel:+64215551234".
            String phoneStart = phone.substring(0, 1);
            if (TextUtils.equals(phoneStart, "0")) {
                phone = phone.replaceFirst("0", "");
            }
            if (phone.startsWith("+")) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            } else {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+64" + phone)));
            }
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_callPhone_Error);
        }
    }

    public static void email(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        try {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:" + email));
            context.startActivity(data);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_error);
        }
    }

    public static void navigation(Context context, String lat, String lng) {
        try {
            // The coordinates are joined as given, so a null becomes the text "null" in the query.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://ditu.google.com/maps?mrt=loc&q=" + lat + "," + lng));
            intent.addFlags(0);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_error);
        }
    }

    public static void smsGlobal(Context context, String phone, String shareText) {
        try {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            // The number is normalized as in call, and an empty or null number ends in the error
            // toast.
            String phoneStart = phone.substring(0, 1);
            if (TextUtils.equals(phoneStart, "0")) {
                phone = phone.replaceFirst("0", "");
            }
            if (phone.startsWith("+")) {
                data.setData(Uri.parse("smsto:" + phone));
            } else {
                data.setData(Uri.parse("smsto:+64" + phone));
            }
            if (!TextUtils.isEmpty(shareText)) {
                // The message body extra is added only when there is text.
                data.putExtra("sms_body", shareText);
            }
            context.startActivity(data);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_error);
        }
    }

    public static boolean url(Context context, String url) {
        // Returns true only when an activity was started; an empty URL or a launch failure gives
        // false, and only the failure shows a toast.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_error);
        }
        return false;
    }

    public static void navigation(Context context, String lat, String lng, String address) {
        // Without an address this falls back to the coordinate-only query. With one, the address
        // is added in parentheses after the coordinates.
        if (TextUtils.isEmpty(address)) {
            navigation(context, lat, lng);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://ditu.google.com/maps?mrt=loc&q=" + lat + "," + lng + "("+address+")"));
            intent.addFlags(0);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_error);
        }
    }
}
