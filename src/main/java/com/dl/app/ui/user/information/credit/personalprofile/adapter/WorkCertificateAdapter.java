/*
 * Lists certificate strings, one text row each. setCertificates swaps the list without redrawing,
 * and getCount reports zero while no list is set. getView inflates a row, or reuses one through
 * its tag, before writing the string.
 */
package com.dl.app.ui.user.information.credit.personalprofile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dl.app.R;

import java.util.List;

public class WorkCertificateAdapter extends BaseAdapter {

    /**
     * The holder getView used last; it is reassigned on every call, so no row state lives here.
     */
    private WorkCertificateViewHolder holder;
    private List<String> certificates;
    private Context context;

    public WorkCertificateAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        if (certificates == null) {
            return 0;
        }
        return certificates.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed: this returns null for every position, and getItemId is the
        // position itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the list reference only. The new rows appear once notifyDataSetChanged is called or
     * the list is laid out again.
     */
    public void setCertificates(List<String> certificates) {
        this.certificates = certificates;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new WorkCertificateViewHolder();
            view = View.inflate(context, R.layout.item_work_certificate, null);
            holder.label = view.findViewById(R.id.tv_work_certificate);
            view.setTag(holder);
        } else {
            holder = (WorkCertificateViewHolder) view.getTag();
        }
        // For a null string, the text left on the recycled view is cleared.
        if (certificates.get(i) != null) {
            holder.label.setText(certificates.get(i));
        } else {
            holder.label.setText("");
        }
        return view;
    }

    private class WorkCertificateViewHolder {
        public TextView label;
    }

}
