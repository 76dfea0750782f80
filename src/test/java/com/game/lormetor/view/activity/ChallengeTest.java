/*
 * Follows the share challenge CHALLENGE_ID_HAPPINESS from progress to claim. A share from
 * FollowingActivity shows a toast with 1/1 and a claim button, and a second share leaves progress
 * at 1. The challenges list then shows 1/1, and claiming adds 3 coins to both the stored and the
 * shown count and marks the challenge collected. A list opened again hides the claim button and
 * shows the collected mark.
 */
package com.game.lormetor.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.lormetor.HostTest;
import com.game.lormetor.utils.ChallengeUtil;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChallengeTest extends HostTest {

    /** A share counts towards its challenge (once, up to its total); the list shows it and it is claimed once for its coins. */
    @Test
    public void progressShowsInTheListAndAFinishedChallengeIsClaimedOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btnChallenge is polled until it can be found, before the main screen is used below.
        waitFor("the home", () -> main.findViewById(R.id.btnChallenge) != null);
        FollowingActivity following = Robolectric.buildActivity(FollowingActivity.class).setup().get();
        // Called with null as the clicked view.
        following.onClickShare(null);
        // The toast carries a custom view holding the challenge's progress and claim button.
        View notice = ShadowToast.getLatestToast().getView();
        assertEquals("1/1", ((TextView) notice.findViewById(R.id.tvProcessChallen)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.btnClaim).getVisibility());
        // A second share must not push progress past the total of 1.
        following.onClickShare(null);
        assertEquals(1, ChallengeUtil.getChallenge(ChallengeUtil.CHALLENGE_ID_HAPPINESS).getProcess());

        main.findViewById(R.id.btnChallenge).performClick();
        ChallenActivity challenges = follow(main, ChallenActivity.class);
        // Coins are read just before the claim, so the +3 check does not depend on earlier state.
        int coins = ChallengeUtil.getCoin();
        View row = row(challenges, ChallengeUtil.CHALLENGE_ID_HAPPINESS);
        assertEquals("1/1", ((TextView) row.findViewById(R.id.tvProcessChallen)).getText().toString());
        row.findViewById(R.id.btnClaim).performClick();
        assertEquals(coins + 3, ChallengeUtil.getCoin());
        assertEquals(String.valueOf(coins + 3), ((TextView) challenges.findViewById(R.id.tvCoin)).getText().toString());
        assertTrue(ChallengeUtil.getChallenge(ChallengeUtil.CHALLENGE_ID_HAPPINESS).isCollectSucces());

        // A new ChallenActivity is built, so its row shows the claimed state as stored.
        main.findViewById(R.id.btnChallenge).performClick();
        View again = row(follow(main, ChallenActivity.class), ChallengeUtil.CHALLENGE_ID_HAPPINESS);
        assertEquals(View.GONE, again.findViewById(R.id.btnClaim).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ivCollectSucces).getVisibility());
    }

    private static View row(ChallenActivity challenges, String id) {
        RecyclerView rv = challenges.findViewById(R.id.rvChallenge);
        // The row's adapter position is the id's index in CHALLENGE_LIST_ID, and scrolling there
        // first makes the row bound even when it starts off screen.
        int position = Arrays.asList(ChallengeUtil.CHALLENGE_LIST_ID).indexOf(id);
        rv.scrollToPosition(position);
        waitFor("the challenge row", () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
