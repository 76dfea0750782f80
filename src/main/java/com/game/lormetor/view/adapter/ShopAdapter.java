/*
 * Binds a list of shop offers to RecyclerView rows inflated from item_shop. Each row shows the
 * offer's title, money text and action label. A tap on the action view reports the row's current
 * adapter position to the listener given at construction. The adapter keeps the caller's list
 * without copying it, so the caller must follow changes to that list with the matching notify
 * calls.
 */
package com.game.lormetor.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.model.ShopItem;

import java.util.List;

/**
 * Shop offers; a tap on an offer's action reports its list position.
 */
public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {
    private final List<ShopItem> items;
    private final ItemClickListener listener;

    public ShopAdapter(List<ShopItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShopItem item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvMoney.setText(item.getMoney());
        holder.btnAction.setText(item.getAction());
        // The position is read when the tap happens, not when the row is bound, so a row that
        // moved since binding still reports where it is now. During removal this is
        // RecyclerView.NO_POSITION (-1), which is passed on unchanged.
        holder.btnAction.setOnClickListener(v -> listener.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvMoney;
        TextView btnAction;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            btnAction = itemView.findViewById(R.id.btnAction);
        }
    }

    /**
     * Receives the adapter position of the row whose action view was tapped.
     */
    public interface ItemClickListener {
        void onClick(int pos);
    }
}
