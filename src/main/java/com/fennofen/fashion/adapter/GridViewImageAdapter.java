/*
 * Grid adapter that shows each thumb URL in a square ImageView and lets Picasso fetch and place
 * the image asynchronously. A recycled view is reused as it is and handed to Picasso with the URL
 * of its new position.
 */
package com.fennofen.fashion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennofen.fashion.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One square ImageView a thumb URL, loaded with Picasso.
 */
public class GridViewImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> thumbImageURL;

    public GridViewImageAdapter(Context context, List<String> thumbImageURL) {
        this.context = context;
        this.thumbImageURL = thumbImageURL;
    }

    @Override
    public int getCount() {
        return thumbImageURL.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbImageURL.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates ImageViews, so every convertView
        // it gets back is one.
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            int size = context.getResources().getDimensionPixelSize(R.dimen.grid_item);
            thumb = new ImageView(context);
            thumb.setLayoutParams(new GridView.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Loading into a reused ImageView cancels Picasso's pending request for that view, so a
        // late image from an earlier position does not land in it.
        Picasso.with(context).load(thumbImageURL.get(position)).into(thumb);
        return thumb;
    }
}
