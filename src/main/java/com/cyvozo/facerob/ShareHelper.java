/*
 * Builds Android share intents for text and image files, optionally aimed at one installed
 * package, launches them through a chooser for a result, and copies text to the clipboard. After
 * each launched share a static ready flag is cleared, and a 3.5-second timer on a static Handler
 * sets it again; isShareReady reports it. All state is static, so every caller shares one flag and
 * one timer.
 */
package com.cyvozo.facerob;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import codec.StringDecoder;

public class ShareHelper {
    /**
     * Request codes given to startActivityForResult, so the calling activity's result callback can
     * tell text shares from file shares.
     */
    public static final int REQUEST_SHARE_TEXT = 10;
    public static final int REQUEST_SHARE_FILE = 11;

    public static String preferredPackage = StringDecoder.decode(new byte[]{}, "");
    public static final String shareLabel = StringDecoder.decode(new byte[]{}, "");
    private static String textMimeType = StringDecoder.decode(new byte[]{}, "");
    private static String imageMimeType = StringDecoder.decode(new byte[]{}, "");

    public static void copyToClipboard(Context context, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), text);
        // If the clipboard service is unavailable, nothing is copied and no toast appears; empty
        // toast text also skips the toast.
        if (cm != null) {
            cm.setPrimaryClip(clip);
            if (!TextUtils.isEmpty(toast)) {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean shareText(Activity activity, String packageName, String text) {
        if (activity == null) {
            return false;
        }

        final Intent intent;
        // A null packageName gives a generic text share; a named package with no matching share
        // activity makes findShareTarget return null, and this method returns false.
        if (packageName != null) {
            intent = findShareTarget(activity, packageName);
        } else {
            intent = createShareIntent(activity, textMimeType);
        }

        if (intent == null)
            return false;

        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_SHARE_TEXT);

        // Runs only once the chooser has started, so the ready flag stays false for the next 3.5
        // seconds.
        resetShareState(activity);

        return true;
    }

    private static boolean shareFile(Activity activity, String packageName, String text, String file) {
        if (activity == null) {
            return false;
        }

        if (TextUtils.isEmpty(file)) {
            return false;
        }

        File image = new File(file);
        if (!image.exists()) {
            return false;
        }

        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + image.getAbsolutePath());

        Uri uri = null;
        try {
            // From API 24 a FileProvider content URI is used, with an authority made from this
            // app's package name plus a suffix; earlier versions use a file URI. Any exception
            // leaves uri null, and the method then returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + StringDecoder.decode(new byte[]{}, ""), image);
            } else {
                uri = Uri.fromFile(image);
            }
        } catch (Exception e) {
        }

        if (uri == null) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        final Intent intent;
        if (packageName != null) {
            intent = findShareTarget(activity, packageName);
        } else {
            // Without a target package, this intent lacks the app-name extras and new-task flag
            // that createShareIntent adds.
            intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        }

        if (intent == null)
            return false;

        // Set in both branches, so it overrides the text type that findShareTarget gave its
        // intent.
        intent.setType(imageMimeType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), uri);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        }

        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_SHARE_FILE);

        resetShareState(activity);

        return true;
    }

    private static void resetShareState(Activity activity) {
        // startShare clears the flag as well, and the timer it starts sets it true again after
        // 3500 ms.
        ShareHelper.shareReady = false;
        ShareHelper.startShare();
    }

    private static Intent createShareIntent(Context context, String type) {
        Intent share = new Intent(StringDecoder.decode(new byte[]{}, ""));
        share.setType(type);
        share.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        share.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return share;
    }

    public static Intent findShareTarget(Context context, String targetPackage) {
        final Intent share = createShareIntent(context, textMimeType);
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(share, 0);

        final Intent imageShare = createShareIntent(context, imageMimeType);
        List<ResolveInfo> resInfosImage = context.getPackageManager().queryIntentActivities(imageShare, 0);
        // Image-type matches come first and text-type ones follow; the first activity whose
        // package equals targetPackage wins, so a package may be matched through its image
        // handler.
        resInfosImage.addAll(resInfos);

        for (ResolveInfo resInfo : resInfosImage) {
            ActivityInfo info = resInfo.activityInfo;
            if (TextUtils.equals(targetPackage, info.packageName)) {
                Intent intent;
                // The preferred package gets a fresh text intent and any other gets a copy of the
                // text intent; either way the component is then fixed to the matched activity, so
                // no other handler is offered.
                if (TextUtils.equals(targetPackage, ShareHelper.preferredPackage)) {
                    intent = createShareIntent(context, textMimeType);
                } else {
                    intent = new Intent(share);
                }

                intent.setComponent(new ComponentName(info.applicationInfo.packageName, info.name));
                return intent;
            }
        }

        return null;
    }

    private static boolean shareReady = false;
    private static Runnable runnable;
    private static final Handler HANDLER = new Handler();

    public static boolean isShareReady() {
        return shareReady;
    }


    public static void startShare() {
        // Cancelling any pending runnable first means each call restarts the window: calls at 0 s
        // and 2 s leave the flag false until 5.5 s.
        recycle();

        runnable = new Runnable() {
            @Override
            public void run() {
                ShareHelper.shareReady = true;
            }
        };
        HANDLER.postDelayed(runnable, 3500);
    }

    public static void recycle() {
        shareReady = false;
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
            runnable = null;
        }
    }

    private static Thread worker;
}
