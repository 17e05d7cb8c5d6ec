/*
 * Feeds a ListView with bank names, coloring the selected row green with a check icon and the rest
 * gray, and reports row taps to an OnBankSelectListener with the bank's name, id and position.
 * setBanks only stores the list and index, so callers must call notifyDataSetChanged to redraw.
 */
package com.dl.app.ui.order.bankselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.ui.order.loanorder.SupportBankListResponse;
import com.ui.stack.ThrottledClickListener;

import java.util.List;

public class BankSelectAdapter extends BaseAdapter {
    private Context context;

    private List<SupportBankListResponse.SupportBank> banks;//银行列表

    private OnBankSelectListener listener;

    private int selectedIndex;

    public BankSelectAdapter(Context context) {
        this.context = context;
    }

    public void setBanks(List<SupportBankListResponse.SupportBank> banks,int selectedIndex){
        this.banks = banks;
        this.selectedIndex = selectedIndex;
    }

    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any banks are set.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Recycles rows through the ViewHolder stored as the view's tag, then resets color, icon, text
     * and click handler on every call, because a reused row may carry another position's state.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.dialog_item_white_layout, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_select);
            holder.nameView = (TextView) convertView.findViewById(R.id.dialog_white_item);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_select_on);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // At most one row matches; a selectedIndex of -1 or past the end highlights none.
        if (selectedIndex == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.green_text));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.nameView.setText(banks.get(position).bankName);
        // A new listener per bind captures this call's position, so a tap reports the row now
        // shown; with no listener set, taps do nothing.
        holder.itemLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if(listener != null){
                    listener.onBankSelected(banks.get(position).bankName,banks.get(position).bankId,position);
                }
            }
        });
        return convertView;
    }
    /**
     * Holds the holder of the row being bound and is only meaningful inside getView.
     */
    private ViewHolder holder;

    private class ViewHolder {
        public LinearLayout itemLayout;
        public TextView nameView;
        public ImageView checkIcon;
    }

    public void setOnBankSelectListener(OnBankSelectListener listener){
        this.listener = listener;
    }

    public interface OnBankSelectListener{
        void onBankSelected(String text,String id,int position);
    }

}
