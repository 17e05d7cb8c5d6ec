/*
 * Displays the summary block of a loan order: title, level, amount, term, and the received and
 * repay amounts. setData fills the text through formatted string resources and keeps the
 * service-fee detail. A tap on the received-amount hint shows that detail in a simple dialog over
 * the top activity. The dashed separator is switched to a software layer when the view is built.
 */
package com.dl.app.ui.order.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.weight.DialogHelper;
import com.ui.stack.ActivityStack;
import com.ui.stack.ThrottledClickListener;
import com.utils.common.StringUtils;

public class LoanDetailTopView extends LinearLayout {
    private Context context;

    private TextView titleView;

    private TextView levelView;
    private TextView amountView;
    private TextView timeView;

    private TextView toAmountView;
    private TextView repayAmountView;

    private TextView toAmountHintView;

    private View dashLine;

    /**
     * Held only for the hint's click handler; if it is empty or null, the tap does nothing.
     */
    private String serviceFeeDetail;

    public LoanDetailTopView(Context context) {
        super(context);
        initViews();
    }

    public LoanDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoanDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.loan_detail_top, this);

        titleView = findViewById(R.id.tv_loan_title);
        levelView = findViewById(R.id.tv_loan_level);
        amountView = findViewById(R.id.tv_loan_amount);
        timeView = findViewById(R.id.tv_loan_time);
        toAmountView = findViewById(R.id.tv_loan_to_amount);
        repayAmountView = findViewById(R.id.tv_loan_repay_amount);
        toAmountHintView = findViewById(R.id.tv_loan_to_amount_hint);
        dashLine = findViewById(R.id.dash_line);
        // Dashed lines are only drawn with a software layer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        toAmountHintView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (StringUtils.isEmpty(serviceFeeDetail)) {
                    return;
                }
                // The dialog is attached to the activity on top of ActivityStack, and its title is
                // read from the app context's resources.
                DialogHelper.showSimpleDialog(ActivityStack.getInstance().getTopActivity(),
                        MainApp.appContext.getString(R.string.order_datail_service_fee_detail), serviceFeeDetail);
            }
        });
    }

    /**
     * The title is set as given. Each of the three amounts is the format argument of the same
     * string resource, and the level and time go through their own resources. Calling this again
     * overwrites all texts and the stored fee detail.
     */
    public void setData(String title, String level, String time, String amount,
                        String toAmount, String repayAmount, String interest, String serviceFeeDetail) {
        this.serviceFeeDetail = serviceFeeDetail;
        titleView.setText(title);
        levelView.setText(context.getString(R.string.mine_level, level));
        amountView.setText(context.getString(R.string.home_item_rp, amount));
        toAmountView.setText(context.getString(R.string.home_item_rp, toAmount));
        repayAmountView.setText(context.getString(R.string.home_item_rp, repayAmount));
        timeView.setText(context.getString(R.string.home_item_hair, time));
    }
}
