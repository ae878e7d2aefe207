/*
 * Backs a list of overlay thumbnails with OverlayModel items, showing each item's image and giving
 * one selected position a different border drawable. Rows reuse recycled views through a
 * ViewHolder kept in the view's tag, so inflation and view lookup run only when no recycled view
 * is supplied. The selected position lives in the adapter and is read on every getView call, so it
 * is 0 until background is called.
 */
package com.mirolio.removetouchretouch.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirolio.removetouchretouch.Model.OverlayModel;
import com.mirolio.removetouchretouch.R;

import java.util.List;

public class OverlayAdapter extends BaseAdapter {
    Context context;
    List<OverlayModel> overlayModels;
    private int selectedPosition;

    private class ViewHolder {
        ImageView image;
        LinearLayout layout;

    }

    public OverlayAdapter(Context context, List<OverlayModel> models) {
        this.context = context;
        this.overlayModels = models;
    }

    // Position of the item drawn with the highlighted border.
    public void background(int selectedPosition) {
        // The index is only stored, and rows show the new border the next time getView runs for
        // them, because nothing here notifies the list of a change.
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        return this.overlayModels.size();
    }

    public Object getItem(int position) {
        return this.overlayModels.get(position);
    }

    public long getItemId(int position) {
        // The id is the index of the first entry equal to this item, so entries that are equal
        // share the id of the first one.
        return this.overlayModels.indexOf(getItem(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.overlay_list, null);
            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.overlay_main);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.overlay_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.image.setImageResource(((OverlayModel) getItem(position)).getShow_overlay());
        if (this.selectedPosition == position) {
            viewHolder.layout.setBackgroundResource(R.drawable.thumb_border);
        } else {
            viewHolder.layout.setBackgroundResource(R.drawable.thumb_border1);
        }
        return convertView;
    }
}
