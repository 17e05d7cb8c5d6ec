/*
 * Builds a page from three stacked children: a title bar at the top, the caller's content layout
 * below it, and a load-status overlay that shares the content's place and is drawn over it.
 * Callers fill the title bar through the setTitle and setTitleBar family, where -1 for an icon and
 * an empty string for text hide that part. setLoadViewStatus switches the overlay between
 * finished, loading dialog, no network, no data, blank, progress and page-error states, and stores
 * the status code. showErrorStatus shows a custom error without changing that code. The context
 * must be an Activity, because the loading methods cast it to check isFinishing.
 */
package com.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ui.R;
import com.ui.stack.ThrottledClickListener;
import com.utils.common.DisplayUtils;

/**
 * 页面基础布局容器
 * 包含：
 * - 标题栏（左侧返回图标，中间标题，右侧操作图标/文字）
 * - 分割线
 * - 主体内容区
 * - 加载/错误状态覆盖层（无数据、无网络、404、加载中等）
 * - 进度条
 * - 全局 Loading 弹窗
 *
 */
public class TitleBarLayout extends RelativeLayout {
    /**
     * Used for strings and for the loading dialog; it must be an Activity.
     */
    private final Context context;
    /**
     * Reused during setup: first for the title bar, then shared by the content and the overlay.
     */
    private LayoutParams layoutParams;
    public ProgressBar progressBar;
    public RelativeLayout titleBar, leftArea, rightArea;
    private View dividerLine, loadStatusView;
    public TextView titleText, rightText, errorText, retryText;
    public ImageView leftIcon, rightIcon, errorImage;
    private LayoutInflater inflater;
    private LoadingDialog aniProgressDialog;
    /**
     * Last code given to setLoadViewStatus; it stays 0 until that method is called.
     */
    private int currentStatus = 0;

    /**
     * Always builds the title bar, because it passes true.
     */
    public TitleBarLayout(Context context, int contentResId) {
        super(context);
        this.context = context;
        initViews(context, contentResId, true);
    }

    private void initViews(Context activity, int contentRes, boolean isShowTitleBar) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Full width and wrapped height, aligned to the parent's top for the title bar.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;
        if (isShowTitleBar) {
            view = inflater.inflate(R.layout.base_title_layout, null);
            layoutParams.addRule(ALIGN_PARENT_TOP);
            addView(view, layoutParams);
            // Title bar views are looked up after addView, so findViewById can reach them through
            // this layout.
            leftIcon = (ImageView) findViewById(R.id.img_title_left);
            rightIcon = (ImageView) findViewById(R.id.img_title_right);
            rightText = (TextView) findViewById(R.id.tv_title_right);
            titleText = (TextView) findViewById(R.id.tv_middle_title);
            titleBar = (RelativeLayout) findViewById(R.id.base_title_bar);
            leftArea = (RelativeLayout) findViewById(R.id.ray_title_left);
            rightArea = (RelativeLayout) findViewById(R.id.ray_title_right);
            progressBar = (ProgressBar) findViewById(R.id.propgressbar);
            dividerLine = findViewById(R.id.divider_line);
            // The content area fills the rest of the space and sits below the view with id
            // lay_title_bar from the title layout.
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(BELOW, R.id.lay_title_bar);
        } else {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        /**
         * 主体内容布局
         */
        view = inflater.inflate(contentRes, null);
        // The content is added before the overlay, so the overlay, added next with the same
        // params, draws on top of it.
        addView(view, layoutParams);

        /**
         * loading, no_data, 404
         */
        loadStatusView = inflater.inflate(R.layout.base_load_data_status, null);
        /**
         * 页面错误遮罩
         */
        addView(loadStatusView, layoutParams);
        // Hidden until a status calls for it.
        loadStatusView.setVisibility(GONE);
        // The click listener makes the overlay take touches, so the content under it cannot be
        // tapped while the overlay shows.
        loadStatusView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 消费点击事件，不做处理
            }
        });
        // The error views live inside the overlay and are found through this layout.
        errorText = (TextView) findViewById(R.id.tv_net_error);
        errorImage = (ImageView) findViewById(R.id.img_error);
        retryText = (TextView) findViewById(R.id.tv_error_retry);
    }

    /**
     * Progress is set only while the bar is visible, and only status 5 makes it visible.
     */
    public void setProgressBarProgress(int progress) {
        if (progressBar != null && progressBar.getVisibility() == VISIBLE)
            progressBar.setProgress(progress);
    }

    /**
     * Makes the title visible in case it was hidden before.
     */
    public void setTitle(String title) {
        titleText.setVisibility(VISIBLE);
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setVisibility(VISIBLE);
        titleText.setTextColor(color);
    }

    public void setTitleBackground(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    public void setTitleBackgroundResource(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    public void setDividerLineBackground(int resId) {
        dividerLine.setBackgroundResource(resId);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setDividerLineVisible(int visible) {
        dividerLine.setVisibility(visible);
    }

    /**
     * Empty text hides the right text but leaves the right icon as it was. Non-empty text shows
     * the text and hides the icon, so only one of them is on.
     */
    public void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            rightText.setVisibility(GONE);
        } else {
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
            rightIcon.setVisibility(GONE);
        }
    }

    /**
     * Returns the trimmed text when it is shown, and an empty string when it is hidden.
     */
    public String getRightText() {
        if (rightText.getVisibility() == VISIBLE) {
            return rightText.getText().toString().trim();
        }
        return "";
    }

    /**
     * -1 hides the right icon; any other value is used as a drawable resource.
     */
    public void setRightSrc(int imageId) {
        if (imageId != -1) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(imageId);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    public ImageView getRightView() {
        return rightIcon;
    }

    public void setTitleBarVisible(int visible) {
        titleBar.setVisibility(visible);
    }

    /**
     * -1 hides the back icon, and the right icon and right text are hidden too.
     */
    public void setTitleBarInfoNoBack(String title) {
        setTitleBarDetails(-1, title, -1, "");
    }

    /**
     * Shows icon_return_n as the back icon, with no right icon or right text.
     */
    public void setTitleBarInfo(String title) {
        setTitleBarDetails(R.drawable.icon_return_n, title, -1, "");
    }

    public void setTitleAndRightText(String title, String rightText) {
        setTitleBarDetails(R.drawable.icon_return_n, title, -1, rightText);
    }

    public void setTitleBarIconAndTitle(int leftIconRes, String title, String rightText) {
        setTitleBarDetails(leftIconRes, title, -1, rightText);
    }

    public void initTitle(int leftIconRes, String title, String rightText) {
        setTitleBarIconAndTitle(leftIconRes, title, rightText);
    }

    /**
     * An empty title keeps the current one. Here -1 hides an icon and empty text hides the right
     * text. Unlike setRightText, this method can show the right icon and right text together.
     */
    public void setTitleBarDetails(int leftIconRes, String title, int rightIconRes, String rightTextContent) {
        if (!TextUtils.isEmpty(title))
            setTitle(title);
        if (leftIconRes != -1) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageResource(leftIconRes);
        } else {
            leftIcon.setVisibility(GONE);
        }
        if (rightIconRes != -1) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightIconRes);
        } else {
            rightIcon.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(rightTextContent)) {
            rightText.setText(rightTextContent);
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    /**
     * Does nothing while the Activity is finishing. A dialog that is already showing is stopped
     * and dismissed first, so only one dialog is tracked. The dialog can be cancelled with back
     * but not by touching outside, which overrides the LoadingDialog constructor's setting. A
     * failing show() is printed and swallowed.
     */
    public void showLoading(String message) {
        if (!((Activity) context).isFinishing()) {
            if (aniProgressDialog != null && aniProgressDialog.isShowing()) {
                aniProgressDialog.stopAnimation();
                aniProgressDialog.dismiss();
                aniProgressDialog = null;
            }
            aniProgressDialog = new LoadingDialog(context, message, R.style.customDialog);
            aniProgressDialog.setCancelable(true);
            aniProgressDialog.setCanceledOnTouchOutside(false);
            try {
                aniProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Skipped while the Activity is finishing. The field is cleared only when the dialog was
     * actually showing.
     */
    public void hideLoading() {
        if (!((Activity) context).isFinishing()) {
            if (aniProgressDialog != null && aniProgressDialog.isShowing()) {
                aniProgressDialog.stopAnimation();
                aniProgressDialog.dismiss();
                aniProgressDialog = null;
            }
        }
    }

    /**
     * showErrorStatus does not change this value.
     */
    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * 显示自定义错误状态页，并隐藏 loading
     *
     * @param bgRes   错误图片资源
     * @param content 错误提示文字，为空时隐藏
     */
    public void showErrorStatus(int bgRes, String content) {
        // Any loading dialog is hidden first.
        hideLoading();
        errorImage.setBackgroundResource(bgRes);
        errorImage.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(content)) {
            errorText.setText(content);
            errorText.setVisibility(VISIBLE);
        } else {
            errorText.setVisibility(GONE);
        }
        // Retry is always shown here; its taps reach the listener set through
        // setOnLoadErrorListener.
        retryText.setText(context.getString(R.string.network_retry));
        retryText.setVisibility(VISIBLE);
        loadStatusView.setVisibility(VISIBLE);
    }

    /**
     * Stores the code before acting on it. A code outside 0 to 6 still hides the loading dialog
     * and the progress bar and shows the error image, but leaves the overlay as it was.
     */
    public void setLoadViewStatus(int status) {
        currentStatus = status;
        hideLoading();
        // The error image is placed 100 dp from the top on every call.
        setTopMargin(errorImage, 100);
        if (progressBar.getVisibility() == VISIBLE) {
            progressBar.setVisibility(GONE);
        }
        // Only status 4 hides the error image, so every change shows it again first.
        errorImage.setVisibility(VISIBLE);
        switch (status) {
            case 0: // 加载完成
                loadStatusView.setVisibility(GONE);
                break;
            // Status 1 uses the loading dialog instead of the overlay, so the content stays
            // visible under the dialog.
            case 1: // 加载中（弹窗）
                showLoading(context.getString(R.string.network_wait_available));
                loadStatusView.setVisibility(GONE);
                break;
            case 2: // 无网络
                errorImage.setBackgroundResource(R.drawable.img_no_network);
                errorText.setText(context.getString(R.string.network_not_available));
                retryText.setText(context.getString(R.string.network_retry));
                retryText.setVisibility(VISIBLE);
                errorText.setVisibility(VISIBLE);
                loadStatusView.setVisibility(VISIBLE);
                break;
            case 3: // 无数据
                errorImage.setBackgroundResource(R.drawable.img_no_data);
                errorText.setText(context.getString(R.string.network_not_data));
                retryText.setText(context.getString(R.string.network_retry));
                retryText.setVisibility(VISIBLE);
                errorText.setVisibility(VISIBLE);
                loadStatusView.setVisibility(VISIBLE);
                break;
            // INVISIBLE keeps the image's space in the layout, so the blank overlay keeps the same
            // arrangement as the other states.
            case 4: // 空白遮罩
                errorImage.setBackgroundResource(R.drawable.defaultpage_img);
                loadStatusView.setVisibility(VISIBLE);
                errorImage.setVisibility(View.INVISIBLE);
                errorText.setVisibility(GONE);
                retryText.setVisibility(GONE);
                break;
            // This is the only status that shows the progress bar, which setProgressBarProgress
            // then updates; the next status change hides it again.
            case 5: // 加载中（进度条）
                errorImage.setBackgroundResource(R.drawable.defaultpage_loading);
                errorText.setText(context.getString(R.string.network_wait_available));
                progressBar.setVisibility(VISIBLE);
                errorText.setVisibility(VISIBLE);
                loadStatusView.setVisibility(VISIBLE);
                retryText.setVisibility(GONE);
                break;
            case 6: // 页面错误（404）
                errorImage.setBackgroundResource(R.drawable.defaultpage_404);
                errorText.setText(context.getString(R.string.webview_is_error_available));
                retryText.setText(context.getString(R.string.network_retry));
                errorText.setVisibility(VISIBLE);
                loadStatusView.setVisibility(VISIBLE);
                retryText.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Replaces any earlier retry listener. Taps that come within one second of the last handled
     * tap are dropped by ThrottledClickListener.
     */
    public void setOnLoadErrorListener(final OnLoadErrorListener onLoadErrorListener) {
        if (retryText != null) {
            retryText.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    onLoadErrorListener.onRetry();
                }
            });
        }
    }

    /**
     * Converts the dp value to pixels and sets only the top margin, setting the other margins to
     * zero. Views whose params are not MarginLayoutParams are left unchanged.
     */
    private void setTopMargin(View view, int margin) {
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0, DisplayUtils.dpToPx(getContext(), margin), 0, 0);
            view.requestLayout();
        }
    }

    /**
     * Called from taps on the retry text.
     */
    public interface OnLoadErrorListener {
        public void onRetry();
    }
}
