/*
 * A RecyclerView adapter with a fixed row count that hands all per-row work to a Binder. Each row
 * is inflated from xpro_item and cleared, then Binder.bind fills it, and a tap passes the row's
 * current position to Binder.click. The adapter holds no data of its own, so the caller keeps its
 * list inside the Binder and must give a count that matches it.
 */
package com.mirolio.removetouchretouch.ModuleFilter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolio.removetouchretouch.R;

/**
 * One list of the final editor (categories, stickers, colours, fonts, backgrounds): each row is
 * an image with a caption over it, filled and answered by the Binder.
 */
public class XProItemAdapter extends RecyclerView.Adapter<XProItemAdapter.MyViewHolder> {

    public interface Binder {
        void bind(ImageView image, TextView text, int position);

        void click(int position);
    }

    private final int count;
    private final Binder binder;

    public XProItemAdapter(int count, Binder binder) {
        this.count = count;
        this.binder = binder;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgItem;
        TextView txtItem;

        MyViewHolder(View itemView) {
            super(itemView);
            imgItem = (ImageView) itemView.findViewById(R.id.imgItem);
            txtItem = (TextView) itemView.findViewById(R.id.txtItem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Rows are recycled, so the last row's image, colour and caption are wiped first; a Binder
        // that sets only some of them leaves the rest blank rather than stale.
        holder.imgItem.setImageDrawable(null);
        holder.imgItem.setBackgroundColor(Color.TRANSPARENT);
        holder.txtItem.setText("");
        binder.bind(holder.imgItem, holder.txtItem, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of capturing position, so it follows
                // later moves; RecyclerView gives NO_POSITION (-1) while a layout change is
                // pending.
                binder.click(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
