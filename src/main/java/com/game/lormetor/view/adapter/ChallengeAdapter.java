/*
 * Renders each Challenge as a card with its image, title, description, progress bar,
 * "process/total" counter and awarded points. Each row shows one of three states: collected,
 * claimable (succeeded but not collected), or in progress with the points counter visible. Tapping
 * Claim marks the challenge collected and rebinds the row. It then passes the same Challenge
 * object to the callback.
 */
package com.game.lormetor.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.data.model.Challenge;

import java.util.List;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ViewHolder> {
    Context context;
    List<Challenge> items;
    ChallengeAdapterCallback challengeAdapterCallback;

    public ChallengeAdapter(Context context, List<Challenge> items, ChallengeAdapterCallback challengeAdapterCallback) {
        this.context = context;
        this.items = items;
        this.challengeAdapterCallback = challengeAdapterCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_challen
                , parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Challenge data = items.get(position);
        // getImage is used as a drawable resource id.
        holder.ivChallenge.setImageResource(data.getImage());
        holder.tvTitleChallen.setText(data.getTitle());
        holder.tvContentChallen.setText(data.getContent());
        // With process 3 and total 5 this shows "3/5", and the bar below fills three fifths.
        holder.tvProcessChallen.setText(data.getProcess() + "/" + data.getTotal());
        holder.tvPontCollect.setText("+" + String.valueOf(data.getPoint()));
        // The max is set before the progress because setProgress clamps to the current max, which
        // may still hold a smaller value from a recycled row.
        holder.progressBar.setMax(data.getTotal());
        holder.progressBar.setProgress(data.getProcess());
        // Collected is checked before succeeded, so a challenge that is both shows as collected.
        // Every branch sets all three views because rows are recycled.
        if (data.isCollectSucces()) {
            holder.ivCollectSucces.setVisibility(View.VISIBLE);
            holder.btnClaim.setVisibility(View.GONE);
            holder.viewCounPoit.setVisibility(View.GONE);
        } else if (data.isSucces()) {
            holder.btnClaim.setVisibility(View.VISIBLE);
            holder.ivCollectSucces.setVisibility(View.GONE);
            holder.viewCounPoit.setVisibility(View.GONE);
        } else {
            holder.btnClaim.setVisibility(View.GONE);
            holder.ivCollectSucces.setVisibility(View.GONE);
            holder.viewCounPoit.setVisibility(View.VISIBLE);
        }

        // The flag is set before notifyItemChanged so the rebind takes the collected branch and
        // hides the button, leaving no second claim from this row.
        holder.btnClaim.setOnClickListener(v -> {
            data.setCollectSucces(true);
            notifyItemChanged(position);
            challengeAdapterCallback.onClaim(data);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivChallenge;
        TextView tvPontCollect;
        ImageView ivCollectSucces;
        TextView tvTitleChallen;
        TextView tvContentChallen;
        TextView btnClaim;
        ConstraintLayout viewCounPoit;
        ProgressBar progressBar;
        TextView tvProcessChallen;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivChallenge = itemView.findViewById(R.id.imageView13);
            tvPontCollect = itemView.findViewById(R.id.tvPontCollect);
            ivCollectSucces = itemView.findViewById(R.id.ivCollectSucces);
            tvTitleChallen = itemView.findViewById(R.id.tvTitleChallen);
            tvContentChallen = itemView.findViewById(R.id.tvContentChallen);
            btnClaim = itemView.findViewById(R.id.btnClaim);
            viewCounPoit = itemView.findViewById(R.id.viewCounPoit);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvProcessChallen = itemView.findViewById(R.id.tvProcessChallen);
        }
    }

    /**
     * Called once per Claim tap, after the challenge has been marked collected and its row refresh
     * requested.
     */
    public interface ChallengeAdapterCallback {
        void onClaim(Challenge challenge);
    }
}
