/*
 * Shows a challenge's status as a custom toast at the top of the screen. notifi inflates the card
 * layout and fills in the image, title, content and a progress count. It then shows either a claim
 * button, which opens ChallenActivity, or a progress row, depending on whether the challenge is
 * completed.
 */
package com.game.lormetor.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.data.model.Challenge;
import com.game.lormetor.view.activity.ChallenActivity;

public class NotifiChallenge {

    public static void notifi(Context context, Challenge challenge) {
        // The context must be an Activity, since inflation uses its layout inflater and its
        // rootView; any other context fails this cast.
        Activity activity = (Activity) context;

        View layout = activity.getLayoutInflater().inflate(R.layout.view_notifi_challenge, (ViewGroup) activity.findViewById(R.id.rootView));
        ImageView ivChallenge = layout.findViewById(R.id.imageView13);
        ivChallenge.setImageResource(challenge.getImage());
        TextView tvTitleChallen = layout.findViewById(R.id.tvTitleChallen);
        TextView tvContentChallen = layout.findViewById(R.id.tvContentChallen);
        TextView tvProcessChallen = layout.findViewById(R.id.tvProcessChallen);
        TextView btnClaim = layout.findViewById(R.id.btnClaim);
        ProgressBar progressBar = layout.findViewById(R.id.progressBar);
        ConstraintLayout progressLayout = layout.findViewById(R.id.linearLayout11);
        LinearLayout claimLayout = layout.findViewById(R.id.linearLayout9);


        tvTitleChallen.setText(challenge.getTitle());
        tvContentChallen.setText(challenge.getContent());
        // Shows progress as process/total; for example, 3 of 10 shows as "3/10".
        tvProcessChallen.setText(challenge.getProcess() + "/" + challenge.getTotal());

        // Completed challenges show only the claim row; all others show only the progress row.
        if (challenge.isSucces()) {
            claimLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        } else {
            claimLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }

        btnClaim.setOnClickListener(v -> {
            context.startActivity(new Intent(context, ChallenActivity.class));
        });


        // Built on the application context, while the claim click still starts the activity from
        // the original context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }


}
