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

/**
 * Grid of the pictures a user liked; a tile opens the picture's detail screen.
 */
public class LikedUserAdapter extends RecyclerView.Adapter<LikedUserAdapter.ViewHolder> {
    List<Picture> items = new ArrayList<>();
    Context context;

    public LikedUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * addItems appends into the list given here, so it must be mutable.
     */
    public void setItems(List<Picture> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<Picture> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Picture picture = items.get(position);
        holder.svImage.setImageURI(picture.getFile());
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
