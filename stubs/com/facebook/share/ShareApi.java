// Stand-in for the Facebook SDK (sign-in service): shares content, cancelled unless a test set the next post id.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * Shares content to Facebook without a dialog. There is no Facebook here: a share answers onCancel on the main
 * looper, unless a test set the id of the next post with {@link #setNextShareResult}.
 */
public final class ShareApi {
    private static final String TAG = "ShareApi";
    private static volatile String nextPostId;

    public static void share(SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        // Photos are only logged here; the Facebook SDK uploads them through the Graph API.
        for (SharePhoto photo : content.getPhotos()) {
            Log.i(TAG, "share photo " + photo.getImageUrl());
        }
        final String postId = nextPostId;
        nextPostId = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (postId != null) {
                    callback.onSuccess(new Sharer.Result(postId));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /** For tests: the next share succeeds with this post id. */
    public static void setNextShareResult(String postId) {
        nextPostId = postId;
    }
}
