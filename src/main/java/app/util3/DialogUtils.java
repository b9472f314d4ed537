/*
 * Builds a loading dialog in code and shows short toasts for an Activity. The dialog is a
 * horizontal LinearLayout holding a spinning ProgressBar and a text label. Both methods check the
 * Activity's lifecycle before showing anything, so nothing appears on an Activity that is
 * finishing. The dialog is returned even when it was not shown, so the caller can keep it and
 * dismiss it later.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import codec.StringDecoder;

public class DialogUtils {
    /**
     * The caller owns the returned dialog and must dismiss it. Its width is fixed at 280dp,
     * converted to pixels by SystemUtils.dpToPx, and its height wraps the content.
     */
    @SuppressLint("")
    public static Dialog createLoadingDialog(final Activity activity) {
        // 创建一个Dialog对象
        Dialog loadingDialog = new Dialog(activity);
        
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置LinearLayout的布局方向为水平
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // 设置布局参数
        params.setMargins(0, 0, 0, 0);
        // The padding values are raw pixels, not dp, so the spacing looks smaller on denser
        // screens.
        layout.setLayoutParams(params);

        // 设置padding
        layout.setPadding(16, 20, 16, 20);

        // Color.parseColor throws IllegalArgumentException if the string from StringDecoder is not
        // a valid color, and then no dialog is built.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        layout.setBackground(drawable);

        // 创建ProgressBar
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);  // 设置为不确定的进度条
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressParams);

        // 创建TextView
        TextView textView = new TextView(activity);
        // A weight of 1.0f lets the label take whatever horizontal space the spinner leaves, and
        // the 24px left margin separates the two.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1.0f);
        textParams.gravity = android.view.Gravity.CENTER_VERTICAL;
        textParams.leftMargin = 24;
        textView.setLayoutParams(textParams);
        textView.setText(StringDecoder.decode(new byte[]{}, ""));

        // 将ProgressBar和TextView添加到布局
        layout.addView(progressBar);
        layout.addView(textView);

        // 设置布局
        loadingDialog.setContentView(layout);

        Window dialogWindow = loadingDialog.getWindow();
        // Editing lp alone changes nothing on screen, so setAttributes must write it back to the
        // window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SystemUtils.dpToPx(activity, 280); // 设置对话框的宽度
        dialogWindow.setAttributes(lp);

        // Color 0 is fully transparent, which hides the default dialog frame so only the rounded
        // drawable shows.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
        // alone. Showing on a dead Activity's window can throw WindowManager.BadTokenException.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!(activity.isFinishing() || activity.isDestroyed())) {
                loadingDialog.show();
            }
        }
        else
        {
            if (!(activity.isFinishing())) {
                loadingDialog.show();
            }
        }

        return loadingDialog;
    }

    /**
     * Uses the same lifecycle guard as the dialog, then shows msg for Toast.LENGTH_SHORT.
     */
    public static void showToast(Activity activity, String msg) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!(activity.isFinishing() || activity.isDestroyed())) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            if (!(activity.isFinishing())) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
