/*
 * Grid adapter that draws each colour code as a plain square View. The square is sized from the
 * grid_item dimension and filled with the parsed colour. A view handed back for reuse keeps its
 * size and only gets a new background.
 */
package com.fennofen.fashion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.fennofen.fashion.R;

import java.util.List;

/**
 * One square swatch a colour code, filled with that colour.
 */
public class GridViewColorAdapter extends BaseAdapter {

    private Context context;
    private List<String> colorCode;

    public GridViewColorAdapter(Context context, List<String> colorCode) {
        this.context = context;
        this.colorCode = colorCode;
    }

    @Override
    public int getCount() {
        return colorCode.size();
    }

    @Override
    public Object getItem(int position) {
        return colorCode.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView;
        // Only new views need sizing; a recycled convertView already carries the layout params set
        // on an earlier call.
        if (swatch == null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.grid_item);
            swatch = new View(context);
            swatch.setLayoutParams(new GridView.LayoutParams(size, size));
        }
        // Color.parseColor throws IllegalArgumentException for a malformed code, so every entry
        // must be a form it accepts, such as #RRGGBB.
        swatch.setBackgroundColor(Color.parseColor(colorCode.get(position)));
        return swatch;
    }
}
