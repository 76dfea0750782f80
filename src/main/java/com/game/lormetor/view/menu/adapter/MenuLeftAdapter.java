/*
 * Shows a list of menu entries in a RecyclerView and reports taps back through
 * OnItemClickListener. setItems swaps in the data and forces a full refresh. onCreateViewHolder
 * inflates one row per holder, and ButterKnife binds that row's icon and title views.
 * onBindViewHolder then fills them from the MenuItem at that position. The list starts empty, so
 * getItemCount is 0 until setItems is called.
 */
package com.game.lormetor.view.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuLeftAdapter extends RecyclerView.Adapter<MenuLeftAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    private static final String TAG = "MenuLeftAdapter";

    private OnItemClickListener mListener;
    private Context mContext;
    private List<MenuItem> mList;

    public MenuLeftAdapter(Context mContext, OnItemClickListener mListener) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
        this.mListener = mListener;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up only after
     * another refresh; notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<MenuItem> itemList) {
        this.mList = itemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        MenuItem item = mList.get(position);

        holder.mIvMenuIcon.setImageResource(item.getIcon());
        holder.mTvMenuTitle.setText(item.getTitle());

        // The listener is replaced on each bind, so a recycled row reports the item it currently
        // shows, not the one it was created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.svIconMenu)
        ImageView mIvMenuIcon;

        @BindView(R.id.tvMenuTile)
        TextView mTvMenuTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills mIvMenuIcon and mTvMenuTitle through the generated binding class;
            // onBindViewHolder relies on both being set here.
            ButterKnife.bind(this, itemView);
        }
    }
}
