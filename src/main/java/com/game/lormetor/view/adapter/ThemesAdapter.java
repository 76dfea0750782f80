/*
 * Shows a list of theme rows, each with a title, a preview image and a horizontal strip of that
 * theme's pictures. The Modal list passed in is kept as is, so getItemCount and every bind read it
 * as it stands at that moment. For each row, onBindViewHolder turns the theme's ImageHash entries
 * into Item objects, wraps them in a new RVAdapter and sets that adapter on the row's nested
 * RecyclerView. All nested lists share one view pool. A tap on a row reports the bound position to
 * the OnItemClickListener.
 */
package com.game.lormetor.view.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.model.ImageHash;
import com.game.lormetor.model.Item;
import com.game.lormetor.model.Modal;
import com.game.lormetor.view.widget.PreviewImageView;

import java.util.ArrayList;
import java.util.List;

public class ThemesAdapter extends RecyclerView.Adapter<ThemesAdapter.ViewHolder> {

    private final List<Modal> modals;
    private final OnItemClickListener mListener;
    /**
     * One pool is shared by every row's inner RecyclerView, so picture views that scroll out in
     * one row can be reused by another row. It lives as long as the adapter.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public ThemesAdapter(List<Modal> modals, OnItemClickListener listener) {
        this.modals = modals;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_themes, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Modal modal = modals.get(position);
        viewHolder.txtThemesTitle.setText(modal.name);

            try {
                Log.e("setImageId2", "" + modal.hash);

                    viewHolder.backgroundThemes.setImageId(modal.hash, false);

            } catch (IndexOutOfBoundsException e) {
                // retry once with the same image id
                Log.e("setImageId3", "" + modal.hash);
                viewHolder.backgroundThemes.setImageId(modal.hash, false);
            }


        LinearLayoutManager layoutManager = new LinearLayoutManager(viewHolder.listImage.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Asks the layout manager to prefetch as many inner items as the theme has images (6 for a
        // theme with 6 pictures) when the row comes into view.
        layoutManager.setInitialPrefetchItemCount(modal.images.size());
        List<Item> images = new ArrayList<>();
        Item item;
        for (ImageHash hash :
                modal.images) {
            item = new Item();
            item.outlineImage = hash.url;
            item.name = hash.name;
            // A vip theme clears each picture's own vip flag; a non-vip theme keeps hash.vip. For
            // example, modal.vip=true with hash.vip=true gives item.vip=false, and modal.vip=false
            // with hash.vip=true gives true.
            item.vip = modal.vip? false: hash.vip;
            images.add(item);
        }
        // A fresh inner adapter is built on every bind, so a recycled row never keeps the previous
        // theme's pictures.
        RVAdapter adapter = new RVAdapter(images, true, true);
        // The strip's declared layout height is used as the cell width, so cell width follows the
        // strip height. If the layout declares match_parent or wrap_content, this value is that
        // negative constant rather than pixels.
        adapter.setCustomWidth(viewHolder.listImage.getLayoutParams().height);
        viewHolder.listImage.setLayoutManager(layoutManager);
        viewHolder.listImage.setAdapter(adapter);

        viewHolder.listImage.setRecycledViewPool(viewPool);
        // The lambda captures the position at bind time. If rows shift without a rebind, the
        // reported index is the old one.
        viewHolder.rlItemThemes.setOnClickListener(view -> mListener.onClick(view, position));

    }

    @Override
    public int getItemCount() {
        return modals.size();
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    /**
     * Looks up the row's four views once, when the row is inflated, so binds don't search the view
     * hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        PreviewImageView backgroundThemes;
        TextView txtThemesTitle;
        LinearLayout rlItemThemes;
        RecyclerView listImage;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            backgroundThemes = itemLayoutView.findViewById(R.id.background_theme);
            txtThemesTitle = itemLayoutView.findViewById(R.id.txt_themes_title);
            rlItemThemes = itemLayoutView.findViewById(R.id.rl_item_themes);
            listImage = itemLayoutView.findViewById(R.id.list_image);
        }
    }

}
