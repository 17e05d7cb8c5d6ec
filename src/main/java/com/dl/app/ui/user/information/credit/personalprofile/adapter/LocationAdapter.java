/*
 * Shows Location names in a list and reports row taps to an OnSelectListener. setData stores the
 * list and a selected index without redrawing, and it has to run before the adapter is asked for
 * its count. Each getView call reuses or inflates a row and writes the name when the entry is not
 * null. It then attaches a fresh click handler that passes the row position and the index given to
 * setData.
 */
package com.dl.app.ui.user.information.credit.personalprofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.ui.user.information.credit.personalprofile.bean.Location;
import com.ui.stack.ThrottledClickListener;

import java.util.List;

public class LocationAdapter extends BaseAdapter {

    /**
     * Holds whichever row holder getView used last. Each call reassigns it, so it keeps no state
     * between rows.
     */
    private LocationViewHolder holder;
    private List<Location> locations;
    private Context context;
    private int selectedIndex;
    private OnSelectListener listener;

    public LocationAdapter(Context context) {
        this.context = context;
        selectedIndex = 0;
    }


    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setData(List<Location> locations, int selectedIndex) {
        this.locations = locations;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new LocationViewHolder();
            view = View.inflate(context, R.layout.item_loaction, null);
            holder.label = view.findViewById(R.id.tv_loaction_name);
            holder.container = view.findViewById(R.id.ll_loaction_name);
            view.setTag(holder);
        } else {
            holder = (LocationViewHolder) view.getTag();
        }
        if (locations.get(position) != null) {
            holder.label.setText(locations.get(position).name);
        }
        // A new handler is set on each bind so that the captured position matches the row now
        // shown.
        holder.container.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (listener != null)
                    listener.onSelected(position, selectedIndex);
            }
        });
        return view;
    }

    private class LocationViewHolder {
        public TextView label;
        public LinearLayout container;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        /**
         * index is the tapped row. selectedPosition is the index last passed to setData; taps do
         * not change it.
         */
        void onSelected(int index, int selectedPosition);
    }

}
