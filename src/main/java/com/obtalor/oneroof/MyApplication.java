/*
 * Sets up the local database and the Firebase, Facebook and OneSignal SDKs when the process
 * starts, then binds MessageService if a user is already logged in. The socket host string is the
 * shared state: refreshWebSocketHost derives it, startIMLogin needs it before binding, and
 * exitIMLogin clears it and unbinds. A lifecycle callback tracks the activity in front, so
 * launchReviewOrStore has a window to show the review flow over. notifyPushTags ties the OneSignal
 * external id to the login state and runs again whenever the uuid changes.
 */
package com.obtalor.oneroof;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.FirebaseApp;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserDataHelper;
import com.obtalor.baseutils.model.UserSetUtils;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.receiver.MessageService;
import com.obtalor.oneroof.receiver.NotificationOpenedHandler;
import com.obtalor.uikit.R;
import com.onesignal.OneSignal;

import org.litepal.LitePal;

/**
 * The application: sets up the store and the SDKs, and keeps the chat socket service running
 * while a user with a socket token is logged in.
 */
public class MyApplication extends BaseApplication {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    /**
     * True while the splash screen is up; a push opened then is handed to it instead.
     */
    public boolean starting;

    /**
     * "{webSocketHost}?token={ws_token}" of the logged-in user; null when logged out.
     */
    private String socketHost;

    /**
     * Set only once the bound service connects; null before that, after a disconnect and after
     * exitIMLogin, so every use must check it.
     */
    private MessageService messageService;
    /**
     * Whether bindService was accepted; it stops a second bind and makes exitIMLogin unbind only
     * what was actually bound.
     */
    private boolean serviceBound;
    /**
     * The activity in front, or null between its pause and the next resume.
     */
    private Activity resumedActivity;
    private RequestOptions defaultOfficeOptions;

    /**
     * One connection instance serves both bindService and unbindService, because unbinding needs
     * the same object that was bound.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a MessageService binder is cast; any other binder leaves messageService
            // unchanged.
            if (service instanceof MessageService.LocalBinder) {
                messageService = ((MessageService.LocalBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            messageService = null;
        }
    };

    public static MyApplication getInstance() {
        return (MyApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The identity check keeps the pause of some other activity from clearing the one
                // that is in front.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Runs on every start, so a logged-out launch also removes any external id left from an
        // earlier session.
        notifyPushTags();
        // A user restored from a previous session gets the socket back without going through login
        // again.
        if (UserConfig.isLogin()) {
            startIMLogin();
        }
    }

    public static void startIM() {
        getInstance().startIMLogin();
    }

    public String getSocketHost() {
        return socketHost;
    }

    /**
     * Rebuilds the host from the chosen server and the stored user's ws_token; a running service
     * reconnects to it, or stops when there is none.
     */
    @Override
    public void refreshWebSocketHost() {
        String wsToken = UserDataHelper.getUserData().getWs_token();
        // An empty or missing ws_token gives null, which stops the service below; a token "abc"
        // gives the server's socket host plus "?token=abc".
        String host = TextUtils.isEmpty(wsToken) ? null
                : UrlsConfig.getBaseServer().getWebSocketHost() + "?token=" + wsToken;
        // Compared before the field is overwritten; an unchanged host leaves a running service
        // alone.
        boolean changed = !TextUtils.equals(host, socketHost);
        socketHost = host;
        if (host == null) {
            exitIMLogin();
        } else if (changed && messageService != null) {
            messageService.refreshWebSocketHost();
        }
    }

    @Override
    public void startIMLogin() {
        // On a cold start or a fresh login there is no host yet, so it is derived first; without a
        // ws_token it stays null and nothing is bound.
        if (socketHost == null) {
            refreshWebSocketHost();
        }
        if (socketHost != null && !serviceBound) {
            // BIND_AUTO_CREATE creates the service if needed; storing the result means a refused
            // bind is tried again by the next call.
            serviceBound = bindService(new Intent(this, MessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void exitIMLogin() {
        // Cleared even when nothing was bound, so the next startIMLogin recomputes it from the
        // current user.
        socketHost = null;
        if (serviceBound) {
            // onServiceDisconnected is not called for a deliberate unbind, so the flag and the
            // service reference are reset here by hand.
            serviceBound = false;
            messageService = null;
            unbindService(serviceConnection);
        }
    }

    @Override
    public void updateUUID() {
        notifyPushTags();
    }

    /**
     * Push goes to the user by the server's alias, e.g. "user_42"; logged out, by device only.
     */
    @Override
    public void notifyPushTags() {
        // getLoginBean is read only when logged in; a logged-out state or an empty id removes the
        // external id.
        String userId = UserConfig.isLogin() ? UserConfig.getLoginBean().getId() : null;
        if (TextUtils.isEmpty(userId)) {
            OneSignal.removeExternalUserId();
        } else {
            OneSignal.setExternalUserId(String.format(UrlsConfig.getBaseServer().getPushAlias(), userId));
        }
        // The uuid tag is sent whether or not a user is logged in.
        OneSignal.sendTag("uuid", UserSetUtils.getUUID());
    }

    /**
     * Glide options for office logos.
     */
    public RequestOptions getDefaultOfficeOptions() {
        // Built once on first use and reused for every later load; the same picture serves as
        // placeholder and as error image.
        if (defaultOfficeOptions == null) {
            defaultOfficeOptions = new RequestOptions()
                    .placeholder(R.mipmap.ic_picture_loadfailed_office)
                    .error(R.mipmap.ic_picture_loadfailed_office);
        }
        return defaultOfficeOptions;
    }

    /**
     * Completes a request for the in-app review: shows it over the screen in front, else opens
     * the app's store page.
     */
    public static void launchReviewOrStore(MyApplication app, ReviewManager manager, Task task) {
        // The review flow needs an activity; if the request failed or nothing is in front, the
        // store page opens instead.
        if (task.isSuccessful() && app.resumedActivity != null) {
            manager.launchReviewFlow(app.resumedActivity, (ReviewInfo) task.getResult());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no installed app handles the market scheme, the same details page opens in the
        // browser instead.
        if (intent.resolveActivity(app.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        }
        app.startActivity(intent);
    }
}
