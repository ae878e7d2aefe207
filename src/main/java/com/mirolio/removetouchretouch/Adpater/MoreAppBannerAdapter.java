package com.mirolio.removetouchretouch.Adpater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirolio.removetouchretouch.R;
import com.mirolio.removetouchretouch.extra.CommonAllApp;

import java.util.ArrayList;

/**
 * The other-apps grid: one banner tile per app; a tap opens that app's store page.
 */
public class MoreAppBannerAdapter extends RecyclerView.Adapter<MoreAppBannerAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; binding and getItemCount read it live, so a caller that
     * changes it must notify the adapter.
     */
    private final ArrayList<CommonAllApp> appList;
    private final Activity activity;

    public MoreAppBannerAdapter(ArrayList<CommonAllApp> appList, Activity activity) {
        this.appList = appList;
        this.activity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBanner;

        ViewHolder(View itemView) {
            super(itemView);
            imgBanner = (ImageView) itemView.findViewById(R.id.imgBanner);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.moreapp_banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CommonAllApp app = appList.get(position);
        holder.imgBanner.setImageResource(app.getBanner());
        // Gives the image-only banner a spoken label from the app's name.
        holder.imgBanner.setContentDescription(app.getAppName());
        // Set again on every bind so a recycled row opens the app it now shows, reached through
        // the final app captured above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }
}
