/*
 * A horizontal bar of equal-width tabs built from a list of TabConfig, where each tab is drawn
 * either as a small icon with text or as a single large image. setTabs must run before any
 * selection: it reuses or inflates one holder per config, binds it in the normal state, and tags
 * its view with its index. A click reads that tag and calls setTabSelection, which rebinds every
 * tab as normal, binds the chosen tab in its selected state, then notifies the listener. Icon keys
 * starting with "native" that appear in TabConfigManager's icon map load a local drawable; other
 * icons load through ImageLoader.
 */
package com.dl.app.ui.mainTabs;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.app.R;
import com.dl.app.ui.mainTabs.bean.TabBtn;
import com.dl.app.ui.mainTabs.bean.TabConfig;
import com.dl.app.ui.mainTabs.config.TabConfigManager;
import com.network.imageload.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicTabLayout extends LinearLayout implements View.OnClickListener {


    private List<TabConfig> tabConfigs;
    /**
     * Holders are kept by tab index across setTabs calls, so views are reused rather than inflated
     * and added again.
     */
    private List<TabHolder> tabHolders;
    private LayoutParams itemParams;
    private LayoutInflater inflater;

    private Context context;
    private OnTabSelectedListener listener;

    private class TabHolder {
        public View view;
        public LinearLayout textImageLayout;
        public ImageView smallIcon;
        public TextView label;
        public ImageView bigIcon;
        public ImageView newsBadge;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public DynamicTabLayout(Context context) {
        super(context);
        this.context = context;
        initLayout(context);
    }

    public DynamicTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout(context);
    }

    public DynamicTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout(context);
    }

    private void initLayout(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // MATCH_PARENT width with weight 1 gives every tab an equal share. With three tabs on a
        // 300px bar, each is first measured at 300px; the 600px excess is then split three ways,
        // so each tab ends up 100px wide.
        itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemParams.weight = 1.0f;
    }

    /**
     * Requires setTabs to have run and an index within the configs; otherwise tabHolders is null
     * or get throws. All tabs are reset to normal before the chosen one is bound with selected 1,
     * so only one tab looks selected. The listener fires even when the same tab is picked again.
     */
    public void setTabSelection(int index) {
        refreshTabs();
        TabHolder holder = tabHolders.get(index);
        TabConfig tabConfig = tabConfigs.get(index);
        bindTab(holder, tabConfig, 1);

        if (listener != null) {
            listener.onTabSelected(index);
        }
    }


    /**
     * Holder i is reused when it exists and inflated otherwise, and its view is tagged with i so
     * onClick can recover the index. For example, two calls with three configs each inflate three
     * views on the first call and only rebind them on the second.
     */
    public void setTabs(List<TabConfig> tabConfigs) {
        this.tabConfigs = tabConfigs;

        if (tabHolders == null) {
            tabHolders = new ArrayList<TabHolder>();
        }

        for (int i = 0, count = tabConfigs.size(); i < count; i++) {
            TabConfig config = tabConfigs.get(i);

            TabHolder holder = null;
            if (i < tabHolders.size()) {
                holder = tabHolders.get(i);
            }
            if (holder == null) {
                holder = this.createTabHolder();
            }
            bindTab(holder, config, 0);

            holder.view.setTag(i);
            holder.view.setOnClickListener(this);
            // A reused holder's view is already in this layout.
            if (holder.view.getParent() == null) {
                addView(holder.view, itemParams);
            }

            // Only newly created holders are appended, which keeps tabHolders aligned index for
            // index with the configs.
            if (i >= tabHolders.size()) {
                tabHolders.add(holder);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index stored by setTabs.
        Integer index = (Integer) v.getTag();
        setTabSelection(index.intValue());
    }

    /**
     * A selected value of 0 picks the normal state and any other value picks the select state. A
     * config without tabState, or without the chosen state, leaves the holder's views unchanged.
     * Mode 0 shows the small icon and label; any other mode shows only the big icon. The method
     * returns the holder it was given.
     */
    private TabHolder bindTab(TabHolder holder, TabConfig config, int selected) {

        if (config.tabState != null) {
            TabBtn tabBtn = (selected == 0) ? config.tabState.normal : config.tabState.select;
            if (tabBtn != null) {
                if (tabBtn.tabIconMode == 0) {
                    holder.textImageLayout.setVisibility(View.VISIBLE);
                    holder.bigIcon.setVisibility(View.GONE);

                    // A native key found in the icon map gives a local drawable; otherwise
                    // getNativeIconRes returns 0 and the URL is loaded remotely. An empty URL
                    // leaves the previous icon in place.
                    if (!TextUtils.isEmpty(tabBtn.tabIconUrl)) {
                        int resId = this.getNativeIconRes(tabBtn.tabIconUrl);
                        if (resId != 0) {
                            holder.smallIcon.setImageResource(resId);
                        } else {
                            if (!TextUtils.isEmpty(tabBtn.tabIconUrl)) {
                                ImageLoader.load(context, tabBtn.tabIconUrl, holder.smallIcon);
                            }
                        }
                    }

                    holder.label.setText(tabBtn.tabText);
                    // A missing or malformed colour string makes Color.parseColor throw, so
                    // tabTextColor must hold a value such as "#333333".
                    holder.label.setTextColor(Color.parseColor(tabBtn.tabTextColor));
                } else {
                    holder.bigIcon.setVisibility(View.VISIBLE);
                    holder.textImageLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(tabBtn.tabIconUrl)) {
                        ImageLoader.load(context, tabBtn.tabIconUrl, holder.bigIcon);
                    }
                }
            }
        }
        return holder;
    }

    private TabHolder createTabHolder() {
        TabHolder holder = new TabHolder();
        // The view is inflated without a parent; setTabs attaches it with the shared weighted
        // params.
        holder.view = inflater.inflate(R.layout.include_tab_item_view, null);
        holder.textImageLayout = (LinearLayout) holder.view.findViewById(R.id.tab_imageText_lay);
        holder.bigIcon = (ImageView) holder.view.findViewById(R.id.tab_img_big);
        holder.smallIcon = (ImageView) holder.view.findViewById(R.id.tab_img_small);
        holder.label = (TextView) holder.view.findViewById(R.id.tab_text);
        holder.newsBadge = (ImageView) holder.view.findViewById(R.id.img_news_count);
        return holder;
    }

    /**
     * Returns 0 unless the key both starts with "native" and is in the map. Android never uses 0
     * as a resource id, so bindTab reads 0 as not found.
     */
    private int getNativeIconRes(String key) {
        HashMap<String, Integer> iconMap = TabConfigManager.getInstance().getIconMap();
        if (key.startsWith("native") && iconMap.containsKey(key)) {
            return iconMap.get(key);
        }
        return 0;
    }

    /**
     * Rebinds every existing tab in its normal state, reading tabConfigs at the same index as each
     * holder.
     */
    private void refreshTabs() {
        if (this.tabHolders != null && this.tabHolders.size() > 0) {
            for (int i = 0, count = tabHolders.size(); i < count; i++) {
                TabHolder holder = this.tabHolders.get(i);
                bindTab(holder, this.tabConfigs.get(i), 0);
            }
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

}
