/*
 * Binds Item lists into a grid of PreviewImageView tiles. onBindViewHolder works out each tile's
 * id and loads the image through setImageId. It shows the VIP mark unless noAds is set, and draws
 * a percentage badge from the progress and done state read from DatabaseHelper with the
 * application instance. Clicks and long clicks go to the optional ItemClickListener with the
 * adapter position.
 */
package com.game.lormetor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.App;
import com.game.lormetor.model.Item;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.view.widget.PreviewImageView;

import java.util.List;

/**
 * Grid adapter for pixel pictures; a tile is keyed by imageId, or by outlineImage when there is
 * none, the same id the play screen is opened with.
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {

    private List<Item> items;
    private ItemClickListener mClickListener;
    private final boolean isColor;
    private final boolean noAds;
    /**
     * 0 keeps the layout's own width; any other value overrides the tile root's width in pixels at
     * each bind.
     */
    private int customWidth = 0;

    public RVAdapter(List<Item> items, boolean isColor) {
        this(items, isColor, false);
    }

    public RVAdapter(List<Item> items, boolean isColor, boolean noAds) {
        this.items = items;
        this.isColor = isColor;
        this.noAds = noAds;
    }

    /**
     * The context argument is not kept; tiles read the database through App.getInstance().
     */
    public RVAdapter(Context context, List<Item> items, boolean isColor) {
        this(items, isColor, false);
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = items.get(position);
        // This one id is used for the image, the progress and the done lookups alike.
        String id = item.imageId != null ? item.imageId : item.outlineImage;
        if (customWidth != 0)
            holder.root.getLayoutParams().width = customWidth;
        holder.image.setImageId(id, isColor);
        // The VIP mark stays until the picture is unlocked.
        holder.imgAds.setVisibility(!noAds && Boolean.TRUE.equals(item.vip) && !item.isOpenVip() ? View.VISIBLE : View.GONE);
        // Progress and done state are read at every bind, so a rebind shows changes made in the
        // play screen.
        int progress = DatabaseHelper.getProgressPixel(App.getInstance(), id);
        boolean done = DatabaseHelper.isDone(App.getInstance(), id);
        // Done shows 100% in the done colour. A positive progress such as 25 shows 25% in the
        // processing colour, and anything else hides the badge.
        if (done || progress > 0) {
            holder.tvProgress.setBackgroundTintList(ContextCompat.getColorStateList(App.getInstance(), done ? R.color.color_item_done : R.color.color_item_processing));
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

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ConstraintLayout root;
        PreviewImageView image;
        ImageView imgAds;
        TextView tvProgress;

        ViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.rootView);
            image = v.findViewById(R.id.item_image);
            imgAds = v.findViewById(R.id.img_ads);
            tvProgress = v.findViewById(R.id.tv_progress);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener a tap does nothing; the position may be RecyclerView.NO_POSITION
            // (-1) while a layout is pending.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mClickListener != null)
                return mClickListener.onLongClick(view, getAdapterPosition());
            // Without a listener the long press is left unconsumed.
            return false;
        }
    }

    /**
     * Click contract also used by ImageAdapter. The value returned by onLongClick is handed back
     * to the view as whether the long press was consumed.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        boolean onLongClick(View view, int position);
    }
}
