/*
 * A bottom-anchored dialog with two configurable choices and a cancel button. Button taps go to
 * OnSelectListener, and cancelling through back or a tap outside reports onClose.
 */
package com.dl.app.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dl.app.R;

/**
 * Bottom sheet with two choices and a cancel button. Back or a tap outside reports onClose.
 */
public class SelectDialog extends Dialog implements View.OnClickListener {
    private final TextView firstView;
    private final TextView secondView;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onFirstClick();

        void onSecondClick();

        void onCancelClick();

        void onClose();
    }

    public SelectDialog(Context context) {
        super(context, R.style.adDialog);
        setContentView(R.layout.dialog_select);
        firstView = (TextView) findViewById(R.id.tv_select_first);
        secondView = (TextView) findViewById(R.id.tv_select_second);
        firstView.setOnClickListener(this);
        secondView.setOnClickListener(this);
        findViewById(R.id.tv_select_cancel).setOnClickListener(this);
        // Back and an outside tap both cancel and so reach onClose. dismiss() from a button does
        // not call the cancel listener.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // Full width, anchored to the bottom, with its own enter and exit animation.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.bottom_dialog_animation;
        getWindow().setAttributes(lp);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setItemTexts(String first, String second) {
        firstView.setText(first);
        secondView.setText(second);
    }

    @Override
    public void onClick(View v) {
        // With no listener every button just dismisses. With a listener, no button dismisses the
        // dialog itself, so the listener must.
        if (listener == null) {
            dismiss();
        } else if (v == firstView) {
            listener.onFirstClick();
        } else if (v == secondView) {
            listener.onSecondClick();
        } else {
            // Any other clicked view, which is only the cancel button, reports onCancelClick.
            listener.onCancelClick();
        }
    }
}
