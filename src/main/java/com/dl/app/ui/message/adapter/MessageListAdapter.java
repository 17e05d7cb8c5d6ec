/*
 * Lists message items as rows showing each item's creation time and text, and reuses inflated rows
 * through a ViewHolder tag.
 */
package com.dl.app.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.ui.message.bean.MessageListResponse;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageListResponse.MessageItem> items;

    /**
     * Reassigned on each getView call, so it holds no state between rows.
     */
    private ViewHolder holder;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MessageListResponse.MessageItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list, as before setItems is called, counts as zero rows, so the adapter can be
        // attached before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate item_message and cache their two TextViews, while recycled rows take
        // the cached holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_message, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_message_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.timeView.setText(items.get(position).createTime);
        // The row's main text comes from the item's data field, not from its title.
        holder.contentView.setText(items.get(position).data);

        return convertView;
    }

    private class ViewHolder {
        public TextView timeView;
        public TextView contentView;
    }
}
