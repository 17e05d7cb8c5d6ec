/*
 * Shows toasts through ToastManager, either as plain text or as the toast_tips layout with its
 * text view filled.
 */
package com.ui.stack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ui.R;
import com.ui.toast.ToastManager;
import com.utils.common.StringUtils;

/**
 * Toast 工具类
 */
public class ToastUtil {

    /**
     * Toast 弹窗提示，文字为空时显示默认的无数据提示
     */
    public static void showToast(Context context, String text) {
        // Empty text is replaced by the network_not_data string, so a toast always has something
        // to show.
        if (!StringUtils.isNotEmpty(text))
            text = context.getString(R.string.network_not_data);
        ToastManager.showText(context, text);
    }

    /**
     * 自定义样式 Toast 弹窗提示，文字为空时显示默认的无数据提示
     */
    public static void showTipsToast(Context context, String text, boolean cancellable) {
        if (!StringUtils.isNotEmpty(text))
            text = context.getString(R.string.network_not_data);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root layout's own layout params are not applied.
        View layout = inflater.inflate(R.layout.toast_tips, null);
        TextView tipsText = (TextView) layout.findViewById(R.id.tv_tips);
        tipsText.setText(text);
        ToastManager.showView(context, layout);
    }

}
