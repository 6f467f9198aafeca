/*
 * Feeds a list of strings to a view that shows a closed item and a drop-down, drawing both from
 * spinner_dropdown_list with the text at that position. In the drop-down, the row at position 0
 * gets white text on the primary colour, and all other rows get grey text, which sets the first
 * entry apart.
 */
package com.company.hitachi.adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.company.hitachi.R;

import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * This is the same list passed to super, kept here to read labels by position; an index
     * outside it throws IndexOutOfBoundsException.
     */
    private List<String> objects;

    public CustomArrayAdapter(Context context, int textViewResourceId,
                              List<String> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomViewDrop(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Builds the view for one row
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView isn't read, so no colours carry over
        // from one position to another.
        View row = inflater.inflate(R.layout.spinner_dropdown_list, parent,
                false);

        TextView label = (TextView) row.findViewById(R.id.text);
        label.setText(objects.get(position));
        return row;
    }

    // Builds the drop-down view for one row; the first row is highlighted
    public View getCustomViewDrop(int position, View convertView,
                                  ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.spinner_dropdown_list, parent,
                false);
        TextView label = (TextView) row.findViewById(R.id.text);
        label.setText(objects.get(position));
        // Because rows are never reused, only row 0 needs a background set, and the else branch
        // needs no reset to clear it.
        if (position == 0) {
            label.setTextColor(context.getResources().getColor(R.color.white));
            label.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            label.setTextColor(context.getResources().getColor(R.color.grey_background));
        }
        return row;
    }
}
