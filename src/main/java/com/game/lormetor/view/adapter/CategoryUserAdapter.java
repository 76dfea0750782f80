/*
 * Lists Picture thumbnails, loaded by URI into Fresco views, and opens DetailPictureActivity for
 * the tapped picture. When sortItem is true, setItems and addItems reorder the whole list by like
 * count, most liked first, before redrawing. setSortItem alone neither resorts nor redraws, so
 * call it before items arrive.
 */
package com.game.lormetor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.game.lormetor.model.Picture;
import com.game.lormetor.view.activity.DetailPictureActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryUserAdapter extends RecyclerView.Adapter<CategoryUserAdapter.ViewHolder> {
    List<Picture> items;
    Context context;
    /**
     * Boxed, so it must not be set to null, because the checks in setItems and addItems unbox it.
     */
    Boolean sortItem = false;

    public CategoryUserAdapter(Context context) {
        this.context = context;
        this.items= new ArrayList<>();
    }

    public void setSortItem(Boolean sortItem) {
        this.sortItem = sortItem;
    }

    public void setItems(List<Picture> items) {
        // Keeps the caller's list itself. Sorting reorders that list in place, and addItems later
        // appends to it, which requires a modifiable list.
        this.items = items;
        if (sortItem) sortItem();
        notifyDataSetChanged();
    }
    public void addItems(List<Picture> items) {
        this.items.addAll(items);
        if (sortItem) sortItem();
        notifyDataSetChanged();
    }

    /**
     * Exchange sort with O(n²) comparisons that swaps i and j whenever j has more likes. For
     * example, like counts [1,3,2] become [3,1,2] and then [3,2,1]. Equal counts never trigger a
     * swap, and getLike must not return null.
     */
    private void sortItem() {
        for (int i = 0; i < items.size() - 1; i++) {
            for (int j = i + 1; j < items.size(); j++) {
                if (items.get(i).getLike().size() < items.get(j).getLike().size()) {
                    Picture temp = items.get(i);
                    items.set(i, items.get(j));
                    items.set(j, temp);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_user,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Picture picture = items.get(position);
        holder.svImage.setImageURI(picture.getFile());
        // The lambda captures this row's picture, and each bind replaces the listener, so a
        // recycled view opens its current picture.
        holder.itemView.setOnClickListener(v -> DetailPictureActivity.start(context, picture));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView svImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            svImage = itemView.findViewById(R.id.svImage);
        }
    }


}
