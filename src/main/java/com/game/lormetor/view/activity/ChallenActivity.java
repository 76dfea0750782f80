/*
 * Shows the coin total and a challenge list whose adapter calls back into onClaim. Each claim
 * marks the challenge claimed, adds its points, and redraws the total read from ChallengeUtil.
 */
package com.game.lormetor.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.data.model.Challenge;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.view.adapter.ChallengeAdapter;
import com.game.lormetor.view.base.BaseActivity;

/**
 * Lists the challenges with their progress; claiming a finished one adds its points to the coins.
 */
public class ChallenActivity extends BaseActivity implements ChallengeAdapter.ChallengeAdapterCallback {
    /**
     * Kept as a field so onClaim can refresh the total.
     */
    TextView tvCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challen);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvCoin = findViewById(R.id.tvCoin);
        tvCoin.setText(String.valueOf(ChallengeUtil.getCoin()));
        RecyclerView rvChallenge = findViewById(R.id.rvChallenge);
        rvChallenge.setLayoutManager(new LinearLayoutManager(this));
        // The activity serves as the adapter's context and as its claim callback.
        rvChallenge.setAdapter(new ChallengeAdapter(this, ChallengeUtil.getListChallenge(), this));
    }

    @Override
    public void onClaim(Challenge challenge) {
        // The total shown afterwards is read back from ChallengeUtil after upCoin, not added up
        // here.
        ChallengeUtil.claimSucces(challenge.getId());
        ChallengeUtil.upCoin(challenge.getPoint());
        tvCoin.setText(String.valueOf(ChallengeUtil.getCoin()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home finishes the activity, and the call still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
