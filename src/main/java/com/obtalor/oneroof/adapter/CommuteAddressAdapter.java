/*
 * Supplies address suggestions to an Android list widget through the BaseAdapter contract,
 * inflating item_toolbar_search rows that show each address's description. It also exposes a
 * Filter, as Filterable requires. The filter builds a list of every description whatever the typed
 * constraint.
 */
package com.obtalor.oneroof.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obtalor.baseutils.bean.CommuteAddressBean;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class CommuteAddressAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<CommuteAddressBean> addresses;
    private CommuteAddressFilter filter;

    public CommuteAddressAdapter(Context context, List<CommuteAddressBean> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        // The filter is created once, on the first request, and the same instance is returned
        // after that.
        if (filter == null) {
            filter = new CommuteAddressFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when none is offered for reuse; a recycled view brings its
        // holder back through the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_toolbar_search, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(addresses.get(position).getDescription());

        return convertView;
    }


    private class ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            textView = itemView.findViewById(R.id.item_toolbar_search_tv);
        }
    }

    private final class CommuteAddressFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            ArrayList<String> values = new ArrayList<>();

            for (CommuteAddressBean bean : addresses) {
                values.add(bean.getDescription());
            }

            results.values = values;
            results.count = values.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

        }
    }
}
