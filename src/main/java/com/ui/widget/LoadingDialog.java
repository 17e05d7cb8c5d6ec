package com.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ui.R;

/**
 * 全局 Loading 加载对话框，使用 Lottie 动画展示等待效果。
 * <p>
 * 继承 ProgressDialog，在 onCreate 中显示 Lottie 动效并设置提示文字。
 * 由 TitleBarLayout.showLoading() 内部使用。
 */
public class LoadingDialog extends ProgressDialog {
    private String message;
    private TextView messageView;
    private LottieAnimationView lottieView;

    /**
     * @param context 上下文
     * @param message 提示文字
     * @param resId 主题资源 ID
     */
    public LoadingDialog(Context context, String message, int resId) {
        super(context, resId);
        this.message = message;
        // TitleBarLayout.showLoading sets this back to false after construction.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after onCreate, which runs on the first show(), so stopAnimation
        // needs the dialog to have been shown once.
        initViews();
        showContent();
    }

    /** 显示 Lottie 动画和提示文字 */
    private void showContent() {
        if (!lottieView.isAnimating()) {
            lottieView.playAnimation();
        }
        messageView.setText(message);
    }

    /** 停止 Lottie 动画（隐藏前调用） */
    public void stopAnimation() {
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
    }

    private void initViews() {
        // This replaces the ProgressDialog's default content; the ids below come from
        // progress_dialog.
        setContentView(R.layout.progress_dialog);
        messageView = (TextView) findViewById(R.id.tv_loading);
        lottieView = (LottieAnimationView) findViewById(R.id.img_loading);
    }

}
