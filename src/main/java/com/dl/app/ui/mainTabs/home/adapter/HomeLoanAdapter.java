/*
 * Binds a list of LoanData entries into card rows for a ListView, and styles each card by whether
 * the loan can be applied for. The caller passes the list in through setLoanList, and getView
 * reads it by position. Each new row inflates item_home_loan once and keeps its views in a
 * ViewHolder stored as the row's tag. When isApply is 1, tapping the card or its button passes the
 * loan's fields to LoanApplyHelper; otherwise both taps do nothing.
 */
package com.dl.app.ui.mainTabs.home.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.app.MainApp;
import com.dl.app.R;
import com.dl.app.ui.mainTabs.home.bean.LoanData;
import com.dl.app.ui.order.bankdialog.LoanApplyHelper;
import com.ui.stack.ThrottledClickListener;

import java.util.List;

public class HomeLoanAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Set only through setLoanList, and getCount reads its size without a null check, so the list
     * must be supplied before the adapter is asked for rows.
     */
    private List<LoanData> loanList;

    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries no
     * state between calls.
     */
    private ViewHolder holder;

    public HomeLoanAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return loanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, because getView binds rows straight from loanList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the caller's list reference as is, so after changing it the caller must notify the
     * adapter before rows refresh.
     */
    public void setLoanList(List<LoanData> loanList) {
        this.loanList = loanList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once and kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_home_loan, null);
            holder.loanLayout = (RelativeLayout) convertView. findViewById(R.id.rl_loan);
            holder.background = (ImageView) convertView.findViewById(R.id.img_bg);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_loan_title);
            holder.levelView = (TextView) convertView.findViewById(R.id.tv_loan_level);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_loan_amount);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_loan_time);
            holder.applyButton = (TextView) convertView.findViewById(R.id.btn_loan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips binding and listeners, and the row is returned as it came in.
        if (loanList.get(position) != null) {
            final LoanData loan = loanList.get(position);
            holder.titleView.setText(loan.productName);
            holder.levelView.setText(activity.getString(R.string.mine_level, loan.level));
            holder.amountView.setText(activity.getString(R.string.home_item_rp, loan.loanAmount));
            holder.timeView.setText(activity.getString(R.string.home_item_hair, loan.termLength));
            // Both branches set the background, button drawable and text colors, because a
            // recycled row may still carry the other branch's styling. For example, a row first
            // bound with isApply 1 shows green text until it is rebound with 0, which resets it to
            // black.
            if (loan.isApply == 1) {
                holder.background.setBackgroundResource(R.drawable.icon_card_bg_s);
                holder.applyButton.setBackgroundResource(R.drawable.btn_basics_radius3_seletor);
                holder.amountView.setTextColor(ContextCompat.getColor(MainApp.appContext, R.color.green_text));
                holder.timeView.setTextColor(ContextCompat.getColor(MainApp.appContext, R.color.green_text));
            } else {
                holder.background.setBackgroundResource(R.drawable.icon_card_bg_n);
                holder.applyButton.setBackgroundResource(R.drawable.btn_feed_seletor);
                holder.amountView.setTextColor(ContextCompat.getColor(MainApp.appContext, R.color.black));
                holder.timeView.setTextColor(ContextCompat.getColor(MainApp.appContext, R.color.black));
            }
            // Listeners are replaced on every bind, so a recycled row's click applies for the loan
            // it now shows, held in the final local loan.
            holder.loanLayout.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // isApply is checked at click time, and any value other than 1 ignores the
                    // click.
                    if (loan.isApply == 1) {
                        LoanApplyHelper.getInstance()
                                .applyLoan(activity,
                                        loan.productId,
                                        loan.productName,
                                        loan.level,
                                        loan.loanAmount,
                                        loan.termUnit,
                                        loan.loanTerm,
                                        loan.termLength);
                    }
                }
            });
            // Repeats the card's action, so the same applyLoan call runs whether the card or the
            // button is tapped.
            holder.applyButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (loan.isApply == 1) {
                        LoanApplyHelper.getInstance()
                                .applyLoan(activity,
                                        loan.productId,
                                        loan.productName,
                                        loan.level,
                                        loan.loanAmount,
                                        loan.termUnit,
                                        loan.loanTerm,
                                        loan.termLength);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Keeps a row's looked-up views so that recycled rows skip the findViewById calls.
     */
    private class ViewHolder {
        public RelativeLayout loanLayout;
        public ImageView background;
        public TextView titleView;
        public TextView levelView;
        public TextView amountView;
        public TextView timeView;
        public TextView applyButton;
    }
}
