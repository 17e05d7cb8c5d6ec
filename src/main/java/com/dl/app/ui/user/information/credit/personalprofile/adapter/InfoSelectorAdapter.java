/*
 * Fills a list view with rows of InfoSelector options and highlights one of them. The constructor
 * takes the list and the starting choice, and setSelectedIndex moves the choice and redraws the
 * list. getView passes every row to bindView, which reuses a recycled row through its ViewHolder
 * tag. A row whose position equals selectedIndex gets green text and a visible icon; every other
 * row gets gray text and no icon.
 */
package com.dl.app.ui.user.information.credit.personalprofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.ui.user.information.credit.personalprofile.bean.InfoSelector;

import java.util.List;

public class InfoSelectorAdapter extends BaseAdapter {

    private Context context;
    private List<InfoSelector> infoSelectors;
    /**
     * Position of the highlighted row. A value that matches no position, such as -1, leaves every
     * row gray.
     */
    private int selectedIndex;

    public InfoSelectorAdapter(Context context, List<InfoSelector> infoSelectors, int selectedIndex) {
        this.context = context;
        this.infoSelectors = infoSelectors;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (infoSelectors == null) {
            return 0;
        }
        return infoSelectors.size();
    }

    @Override
    public Object getItem(int i) {
        return infoSelectors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view);
    }

    /**
     * 给item view绑定数据
     */
    public View bindView(final int position, View itemView) {
        ViewHolder holder;
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = View.inflate(context, R.layout.dialog_item_white_layout, null);
            holder.label = itemView.findViewById(R.id.dialog_white_item);
            holder.selectIcon = itemView.findViewById(R.id.img_select_on);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // Both branches set the color and the icon because a recycled view may still carry the
        // other style. With selectedIndex 2, row 2 turns green, and a view reused from row 2 to
        // show position 5 is reset to gray.
        if (selectedIndex == position) {
            holder.label.setTextColor(context.getResources().getColor(R.color.green_text));
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.label.setText(infoSelectors.get(position).value);
        return itemView;
    }

    class ViewHolder {
        public TextView label;
        public ImageView selectIcon;
    }
}
