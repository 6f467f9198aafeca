/*
 * Supplies plain TextViews for a list of strings to an AdapterView such as a spinner, building a
 * new view on every call instead of reusing convertView. The first entry, and any entry equal to
 * "Select Air Conditioner Type" ignoring case, is drawn as a heading: bold, at the size of
 * R.dimen.tiny and in the primary colour. Every row gets the same padding.
 */
package com.company.hitachi.adpaters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.company.hitachi.R;

import java.util.List;

public class TestAdapter extends BaseAdapter {
    List<String> strings;
    Context context;

    public TestAdapter(List<String> strings, Context context) {
        this.strings = strings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public String getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to entries only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtView = new TextView(context);
        txtView.setText(strings.get(position));
        if (position == 0 || strings.get(position).equalsIgnoreCase("Select Air Conditioner Type")) {
            txtView.setTypeface(null, Typeface.BOLD);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being
            // scaled a second time.
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.tiny));
            txtView.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
        }
        // These values are raw pixels, not dp.
        txtView.setPadding(5, 5, 5, 5);
        return txtView;
    }
}
