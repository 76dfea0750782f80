/*
 * Shows BaseItem thumbnails in a RecyclerView, each with a progress percentage badge tinted by
 * whether the picture is finished. Items with an imageId are drawn by the preview view itself, and
 * their progress comes from DatabaseHelper. Items without one load a PNG from app storage through
 * Glide. Finished images come from the Downloads origin folder and unfinished ones from the
 * preview album. Clicks and long clicks are forwarded with the adapter position to the listener
 * set through setmClickListener.
 */
package com.game.lormetor.view.adapter;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.App;
import com.game.lormetor.model.BaseItem;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.utils.ImageUtils;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.widget.PreviewImageView;

import java.io.File;
import java.util.List;

public class BaseImageAdapter extends RecyclerView.Adapter<BaseImageAdapter.ViewHolder> {


    private List<BaseItem> items;
    private RVAdapter.ItemClickListener mClickListener;
    private boolean noAds;
    /**
     * Passed to setImageId for every item that carries an imageId.
     */
    private final boolean isColor;
    /**
     * Zero keeps the layout's own width; any other value overrides the row root's width on each
     * bind.
     */
    private int customWidth = 0;

    public BaseImageAdapter(List<BaseItem> model, boolean isColor) {
        this.noAds = false;
        this.items = model;
        this.isColor = isColor;
    }


    public BaseImageAdapter(List<BaseItem> model, boolean isColor, boolean noAds) {
        this.noAds = noAds;
        this.items = model;
        this.isColor = isColor;
    }

    public void setItems(List<BaseItem> itemList) {
        this.items = itemList;
        notifyDataSetChanged();
    }

    public void setCustomWidth(int customWidth) {
        // Only rows bound afterwards pick up the new width, so set it before items are shown or
        // redraw afterwards.
        this.customWidth = customWidth;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public BaseImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        return new BaseImageAdapter.ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        PreviewImageView image;
        TextView tvSpecial;
        ImageView imgAds;
        TextView tvProgress;
        ConstraintLayout root;

        ViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.rootView);
            image = v.findViewById(R.id.item_image);
            imgAds = v.findViewById(R.id.img_ads);
            tvSpecial = v.findViewById(R.id.tv_special);
            tvProgress = v.findViewById(R.id.tv_progress);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and the listener receives it unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // The listener's result decides whether the long press is consumed; with no listener
            // it is not consumed, so the tap can still end as a click.
            if (mClickListener != null)
                return mClickListener.onLongClick(view, getAdapterPosition());
            return false;
        }
    }


    @Override
    public void onBindViewHolder(BaseImageAdapter.ViewHolder holder, int i) {
        BaseItem item = items.get(i);
        // Rows are recycled and this only ever sets the width, so when customWidth is zero a
        // reused row keeps whatever width its layout params already hold.
        if (customWidth != 0)
            holder.root.getLayoutParams().width = customWidth;
        // Both are hidden on every bind so a recycled row shows no badge left over from another
        // item.
        holder.imgAds.setVisibility(View.GONE);
        holder.tvSpecial.setVisibility(View.GONE);

        if (item.imageId != null) {
            holder.image.setImageId(item.imageId, isColor);
            // Finished pictures get the done tint, others the processing tint. The stored progress
            // is then shown with a percent sign, so 42 reads "42%".
            if (DatabaseHelper.isDone(App.getInstance(), item.imageId)) {
                holder.tvProgress.setBackgroundTintList(ContextCompat.getColorStateList(App.getInstance(), R.color.color_item_done));
            } else
                holder.tvProgress.setBackgroundTintList(ContextCompat.getColorStateList(App.getInstance(), R.color.color_item_processing));

            holder.tvProgress.setText(DatabaseHelper.getProgressPixel(App.getInstance(), item.imageId) + "%");
        } else {
            File imgFile;
            // Both choices name the file by item id, so for id 7 a finished image reads
            // origin/7.png under Downloads and an unfinished one reads 7.png in the preview album.
            if (DatabaseHelper.isImageDone(App.getInstance(), item.id)) {
                imgFile = new File(App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "origin" + File.separator + item.id + ".png");
                holder.tvProgress.setBackgroundTintList(ContextCompat.getColorStateList(App.getInstance(), R.color.color_item_done));
            } else {
                imgFile = new File(Util.getAlbumStorageDir(App.getInstance(), "preview") + File.separator + item.id + ".png");
                holder.tvProgress.setBackgroundTintList(ContextCompat.getColorStateList(App.getInstance(), R.color.color_item_processing));
            }
            // Disk and memory caching are off, so every bind decodes the file again and shows its
            // current contents even though the path stays the same.
            Glide.with(App.getInstance())
                    .load(imgFile)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(holder.image);
            holder.tvProgress.setText(ImageUtils.getProgressImage(item.id) + "%");
        }
        // Set visible in both branches after the text, so the badge never appears with another
        // item's percentage.
        holder.tvProgress.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setmClickListener(RVAdapter.ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
