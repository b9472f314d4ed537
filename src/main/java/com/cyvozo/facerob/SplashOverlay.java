/*
 * Builds a full-screen splash view in code, with a background, a logo pinned top-centre and a
 * progress bar at the bottom, and lays it over an activity's FrameLayout. hide fades it out over
 * 500 ms and then detaches it. One lazily created instance keeps the current view, so hide has
 * something to act on only after show.
 */
package com.cyvozo.facerob;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashOverlay {
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance;

    private View overlayView;

    /**
     * Created on the first call and kept in a static field for later calls.
     */
    public static SplashOverlay getInstance() {
        if (instance == null) {
            instance = new SplashOverlay();
        }
        return instance;
    }

    public void show(Activity activity, FrameLayout rootLayout) {
        // 创建并缓存资源
        overlayView = createOverlayView(activity);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        rootLayout.addView(overlayView, params);
    }

    // 程序化创建视图
    private View createOverlayView(Activity activity) {
        RelativeLayout rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        rootLayout.setLayoutParams(rootParams);

        // The same drawable is set on the container and on the full-size image view, which is
        // added first so that the logo and progress bar draw over it.
        rootLayout.setBackgroundResource(R.drawable.facerob_launcher_bg);

        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.drawable.facerob_launcher_bg);
        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        imageView.setLayoutParams(paramsImage);
        rootLayout.addView(imageView);

        ImageView logoView = new ImageView(activity);
        logoView.setBackgroundResource(R.drawable.facerob_launcher_ic);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoView.setLayoutParams(logoParams);
        rootLayout.addView(logoView);

        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Layout margins are in pixels, so this gap changes size with screen density.
        progressParams.bottomMargin = 16;
        progressBar.setLayoutParams(progressParams);
        rootLayout.addView(progressBar);

        return rootLayout;
    }


    public void hide() {
        // Does nothing if show was never called, hide has already finished, or the view was
        // detached some other way.
        if (overlayView != null && overlayView.getParent() != null) {
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Checked again because the view may have been detached during the
                            // fade; clearing the field afterwards makes later hide calls do
                            // nothing.
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup)overlayView.getParent()).removeView(overlayView);
                            }
                            overlayView = null;
                        }
                    })
                    .start();
        }
    }

}
