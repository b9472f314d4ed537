/*
 * Fetches the install referrer through the install referrer client, reports chosen query
 * parameters from it as an event, saves it and passes it to a waiting listener. init opens a
 * connection whose setup callback reads the referrer and then closes the connection. A service
 * disconnect makes init run again, first at once and later on a delay. The static flags for a
 * handled referrer and the retry count are shared by every call on the single instance.
 */
package com.cyvozo.facerob;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.core.AppSession;
import app.util3.EventTimer;
import app.util3.SystemUtils;
import codec.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 安装来源追踪器
 */
public class InstallReferrerTracker {

    public static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static boolean referrerHandled = false;

    private static int retryCount = 0;

    /**
     * Private so that the only instance is the one SingletonHolder creates; the holder, and with
     * it the instance, is initialised on the first getInstance call.
     */
    private InstallReferrerTracker() {}

    /**
     * A new client replaces this on every init call, retries included, and the callbacks read this
     * field, so they act on whichever client was built last.
     */
    private InstallReferrerClient referrerClient;

    private static class SingletonHolder {
        private static final InstallReferrerTracker INSTANCE = new InstallReferrerTracker();
    }

    public static InstallReferrerTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {

        if (context.isRestricted()) {
            return;
        }

        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();

                            // With both timestamps zero or negative the details count as empty:
                            // nothing is handled, referrerHandled stays false, and a later
                            // disconnect can still retry.
                            if (response.getInstallBeginTimestampSeconds() <= 0
                                    && response.getReferrerClickTimestampSeconds() <= 0
                            ) {
                                break;
                            }

                            String referrer = response.getInstallReferrer();
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrer);
                            if (!TextUtils.isEmpty(referrer)) {
                                // The flag is set only after handleReferrer returns normally; an
                                // exception there goes to the catch and leaves it false.
                                handleReferrer(context.getApplicationContext(), referrer);
                                referrerHandled = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // Reached for every response code, so the connection is closed after each setup
                // result whether or not a referrer was read.
                if (referrerClient != null)
                    referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                if (referrerClient != null)
                    referrerClient.endConnection();

                //如果未获取到referrer，则重新连接
                if (!referrerHandled && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else {
                    //否则，未获取到referrer时每三分钟重试一次，直到计数达到120
                    retryCount++;
                    // retryCount is raised before this test, so counts 101 to 119 each schedule a
                    // three-minute retry (19 in all), and the call that lifts it to 120 cancels
                    // instead; once a referrer is handled, the next disconnect also ends up
                    // cancelling.
                    if (!referrerHandled && retryCount < 120) {
                        // A single Runnable is built and reused, so removeCallbacks below can
                        // cancel whichever delay is pending.
                        if (runnable == null) {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    init(context.getApplicationContext());
                                }
                            };
                        }

                        handler.postDelayed(runnable, 3 * 60 * 1000L);
                    } else {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);//不再重试
                            runnable = null;
                        }
                    }
                }
            }
        });

    }

    private Runnable runnable = null;
    /**
     * Created when the class loads, so it is bound to that thread's Looper, and delayed retries
     * run init on that thread.
     */
    private static final Handler handler = new Handler();

    private void handleReferrer(Context context, String referrer) {
        // Parameters are reported from the full string before it is cut; a 1500-character referrer
        // is parsed whole, but only its first 1024 characters are saved.
        reportReferrerParams(context, referrer);

        //最多保存1024个字符
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        SystemUtils.saveString(context, StringDecoder.decode(new byte[]{}, ""), referrer);

        // The listener is cleared after one call, so it receives at most one referrer.
        if (AppSession.listener != null) {
            AppSession.listener.onResult(referrer);
            AppSession.listener = null;
        }
    }

    private void reportReferrerParams(Context context, String referrer) {
        // A fixed prefix goes before the raw referrer so that Uri.parse yields a URI whose query
        // parameters can be read by name.
        String parsedReferrerURL = StringDecoder.decode(new byte[]{}, "") + referrer;
        Uri uri = Uri.parse(parsedReferrerURL);

        List<String> paramNames = Arrays.asList(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );

        // LinkedHashMap keeps the order of paramNames; absent or empty parameters are left out, so
        // the event may be sent with an empty map.
        Map<String, String> paramValues = new LinkedHashMap<>();

        for (String name : paramNames) {
            extractParam(uri, name, paramValues);
        }

        for (Map.Entry<String, String> entry : paramValues.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }

        EventTimer.onEvent(context, StringDecoder.decode(new byte[]{}, ""), paramValues);
    }

    private void extractParam(Uri uri, String paramName, Map<String, String> resultMap) {
        String value = uri.getQueryParameter(paramName);
        if (!TextUtils.isEmpty(value)) {
            resultMap.put(paramName, value);
        }
    }
}
