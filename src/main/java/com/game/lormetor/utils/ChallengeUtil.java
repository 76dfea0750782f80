/*
 * Keeps a coin balance and seven challenge records in SharePreferencesManager. Each challenge is
 * stored as Gson JSON under its own id string, which is also the preference key. resetChallenge
 * writes the starting record for every id. getChallenge, claimSucces and upChallengeProcess read a
 * record, change it and write it back through setChallenge, and getListChallenge reads all of them
 * in CHALLENGE_LIST_ID order. Coins are a separate int entry changed by read-add-write, and
 * reading a challenge before resetChallenge has stored it hands an empty string to
 * Challenge.fromJson.
 */
package com.game.lormetor.utils;

import android.content.Context;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.custom.NotifiChallenge;
import com.game.lormetor.data.model.Challenge;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ChallengeUtil {
    static final String TAG = "ChallengeUtil";

    public static final String CHALLENGE_COIN = "coin_challenge";
    public static final String CHALLENGE_ID_BEGIN = "begin_id";
    public static final String CHALLENGE_ID_QUALIFIED = "qualified_id";
    public static final String CHALLENGE_ID_HURRY = "hurry_id";
    public static final String CHALLENGE_ID_COMMENT = "comment_id";
    public static final String CHALLENGE_ID_PRETTY = "pretty_id";
    public static final String CHALLENGE_ID_HAPPINESS = "happiness_id";
    public static final String CHALLENGE_ID_BRAVO = "bravo_id";

    public static final int COIN_OPEN_PIC_VIP = 3;
    public static final int COIN_OPEN_THEME_VIP = 15;
    public static final int COIN_BUY_ITEM_PLAY = 15;
    /**
     * getListChallenge returns challenges in this order, and an id missing from this array is
     * never listed even if it is stored.
     */
    public static final String[] CHALLENGE_LIST_ID = {CHALLENGE_ID_BEGIN, CHALLENGE_ID_QUALIFIED, CHALLENGE_ID_HURRY, CHALLENGE_ID_COMMENT, CHALLENGE_ID_PRETTY, CHALLENGE_ID_HAPPINESS, CHALLENGE_ID_BRAVO};

    public ChallengeUtil() {
    }

    public static void resetChallenge() {

        // Overwrites every stored record with its starting values, so any progress or claimed
        // state is lost; the same seven ids appear in CHALLENGE_LIST_ID.
        SharePreferencesManager.getInstance().setValue(CHALLENGE_ID_BEGIN, new Gson().toJson(new Challenge(CHALLENGE_ID_BEGIN, 3, "Beginner", "Finish  1 pic", 1, 0, R.drawable.ic_challen_begin, false)));
        SharePreferencesManager.getInstance().setValue(CHALLENGE_ID_QUALIFIED, new Gson().toJson(new Challenge(CHALLENGE_ID_QUALIFIED, 15, "Qualified Apprentice", "Finish  10 pics", 10, 0, R.drawable.ic_challen_qualified, false)));
        SharePreferencesManager.getInstance().setValue(CHALLENGE_ID_HURRY, new Gson().toJson(new Challenge(CHALLENGE_ID_HURRY, 3, "hurry up", "Up load picture to social ", 1, 0, R.drawable.ic_challen_hurry, false)));
        SharePreferencesManager.getInstance().setValue(CHALLENGE_ID_COMMENT, new Gson().toJson(new Challenge(CHALLENGE_ID_COMMENT, 10, "life needs Comment", "Comment 10 pics in social", 10, 0, R.drawable.ic_challen_life, false)));
        SharePreferencesManager.getInstance().setValue(CHALLENGE_ID_PRETTY, new Gson().toJson(new Challenge(CHALLENGE_ID_PRETTY, 10, "Pretty puppy", "Like 10 pics in social", 10, 0, R.drawable.ic_challen_pretty, false)));
        SharePreferencesManager.getInstance().setValue(CHALLENGE_ID_HAPPINESS, new Gson().toJson(new Challenge(CHALLENGE_ID_HAPPINESS, 3, "happiness to Share", "Share on other social networks", 1, 0, R.drawable.ic_challen_happiness, false)));
        SharePreferencesManager.getInstance().setValue(CHALLENGE_ID_BRAVO, new Gson().toJson(new Challenge(CHALLENGE_ID_BRAVO, 3, "Bravo", "Change avatar", 1, 0, R.drawable.ic_challen_begin, false)));

    }

    //region       --------------------------COIN----------------------------------

    public static int getCoin() {
        return SharePreferencesManager.getInstance().getIntValue(CHALLENGE_COIN);
    }

    public static void upCoin(int coin) {
        SharePreferencesManager.getInstance().setIntValue(CHALLENGE_COIN, getCoin() + coin);
    }

    public static void downCoin(int coin) {
        // No check here keeps the balance at or above zero: with a balance of 10, downCoin(15)
        // stores -5.
        SharePreferencesManager.getInstance().setIntValue(CHALLENGE_COIN, getCoin() - coin);
    }
    //endregion

    //region       --------------------------CHALLENGE----------------------------------

    public static Challenge getChallenge(String id) {
        return Challenge.fromJson(SharePreferencesManager.getInstance().getValue(id, ""));
    }

    public static void setChallenge(Challenge challenge) {
        // The record's own id is the key, so getChallenge and getListChallenge read it back only
        // if that id matches one of the constants above.
        SharePreferencesManager.getInstance().setValue(challenge.getId(), new Gson().toJson(challenge));
    }

    //endregion
    public static void claimSucces(String id) {
        // Marks the reward as collected without changing the coin balance.
        Challenge challenge = getChallenge(id);
        challenge.setCollectSucces(true);
        setChallenge(challenge);

    }

    public static ArrayList<Challenge> getListChallenge() {
        ArrayList<Challenge> list = new ArrayList<>();
        Challenge challenge;
        for (String ID : CHALLENGE_LIST_ID) {
            challenge = Challenge.fromJson(SharePreferencesManager.getInstance().getValue(ID, ""));
            list.add(challenge);
        }


        return list;
    }

    /**
     * One step of progress, up to the challenge's total; each step is shown by NotifiChallenge.
     */
    public static void upChallengeProcess(Context context, String ID) {
        Challenge challenge = getChallenge(ID);
        // Progress stops at the total: with total 10 and progress 9, one call stores 10 and
        // notifies, and later calls neither save nor notify.
        if (challenge.getProcess() < challenge.getTotal()) {
            challenge.upProcess();
            setChallenge(challenge);
            NotifiChallenge.notifi(context, challenge);
        }
    }
}
