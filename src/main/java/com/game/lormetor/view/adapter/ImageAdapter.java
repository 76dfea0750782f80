/*
 * Binds server image items into a RecyclerView grid. For each tile, onBindViewHolder checks the
 * database for the done state and ImageUtils for saved progress. It then picks a Glide source and
 * sets the reward mark and a percentage badge. Clicks and long clicks are forwarded with the
 * adapter position to an optional RVAdapter.ItemClickListener set through setmClickListener.
 */
package com.game.lormetor.view.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.utils.ImageUtils;
import com.game.lormetor.utils.Util;

import java.io.File;
import java.util.List;

/**
 * Grid of numbered pictures from the server: the finished image once done, the saved preview while
 * in progress, otherwise the server's thumbnail (or colour image when isColor).
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /**
     * Replaced as a whole by setItems, which redraws every tile.
     */
    private List<ImageItem.Items> items;
    private final boolean isColor;
    private final Context context;
    private RVAdapter.ItemClickListener mClickListener;

    public ImageAdapter(List<ImageItem.Items> items, boolean isColor, Context context) {
        this.items = items;
        this.isColor = isColor;
        this.context = context;
    }

    public void setItems(List<ImageItem.Items> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setmClickListener(RVAdapter.ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageItem.Items item = items.get(position);
        // Done state and progress are read by item id at every bind, so changes made on other
        // screens show whenever the list rebinds.
        boolean done = DatabaseHelper.isImageDone(context, item.getId());
        int progress = ImageUtils.getProgressImage(item.getId());
        // Saved preview lives at <album dir "preview">/<id>.png.
        File preview = new File(Util.getAlbumStorageDir(context, "preview") + File.separator + item.getId() + ".png");
        Object source;
        if (done) {
            // A done picture loads origin/<id>.png under the app's external Downloads directory.
            source = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "origin" + File.separator + item.getId() + ".png");
        } else if (preview.exists()) {
            source = preview;
        } else {
            // Remote fallback: the colour image URL when isColor is set, the thumbnail URL
            // otherwise.
            source = isColor ? item.getColorImageURL() : item.getThumbnailImageUrl();
        }
        // Local files are rewritten while colouring, so they are never cached.
        Glide.with(context).load(source)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(source instanceof File)
                .into(holder.image);
        // A reward picture stays marked until a reward has set its progress.
        holder.imgAds.setVisibility("adReward".equalsIgnoreCase(item.getSpecialType()) && progress == -1 ? View.VISIBLE : View.GONE);
        // A done picture shows 100% in the done colour. Otherwise a positive progress such as 40
        // shows 40% in the processing colour, and 0 or -1 hides the badge.
        if (done || progress > 0) {
            holder.tvProgress.setBackgroundTintList(ContextCompat.getColorStateList(context, done ? R.color.color_item_done : R.color.color_item_processing));
            holder.tvProgress.setText((done ? 100 : progress) + "%");
            holder.tvProgress.setVisibility(View.VISIBLE);
        } else {
            holder.tvProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder listens for taps and long presses on the whole tile.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView image;
        ImageView imgAds;
        TextView tvProgress;

        ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.item_image);
            imgAds = v.findViewById(R.id.img_ads);
            tvProgress = v.findViewById(R.id.tv_progress);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener a tap does nothing. The position is read at tap time and can be
            // RecyclerView.NO_POSITION (-1) while a layout is pending.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null)
                return mClickListener.onLongClick(view, getAdapterPosition());
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
