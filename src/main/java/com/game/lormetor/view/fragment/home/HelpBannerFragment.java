/*
 * Shows one help button that opens a dialog offering a rewarded video for either hint help or fill
 * help. The help type is passed as an int through arguments by newInstance and read back in
 * onCreate. It picks the dialog's icon and the number shown. appIsRunning is set in onResume and
 * cleared in onPause, and the watch button checks it, so an ad is requested only while the
 * fragment is resumed. When the video closes, Admod's reward ad is set up again with the
 * find_reward_id unit.
 */
package com.game.lormetor.view.fragment.home;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ads.control.Admod;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.view.base.BaseFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HelpBannerFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner_help;
    }

    /**
     * TypeHelp limits the int to HINT (0) or FILL (1) at compile time only. With source retention
     * nothing checks the value read by getInt at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {TypeHelp.HINT, TypeHelp.FILL}, flag = true)
    public @interface TypeHelp {
        int HINT = 0;
        int FILL = 1;
    }

    private static final String TYPE_HELP = "TYPE_HELP";
    /**
     * Stays HINT when the fragment is created without arguments.
     */
    private @TypeHelp
    int type = TypeHelp.HINT;
    /**
     * True only between onResume and onPause. The watch button reads it, so no ad load starts
     * while the fragment is paused.
     */
    private boolean appIsRunning = false;
    private ImageView btnAction;

    public static HelpBannerFragment newInstance(@TypeHelp int typeHelp) {
        HelpBannerFragment fragment = new HelpBannerFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_HELP, typeHelp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 for a missing key, which is HINT.
            type = args.getInt(TYPE_HELP);
        }
    }

    @Override
    protected void initView() {
        // Each click builds a new dialog, so every press shows a fresh one with the current type.
        btnAction = findViewById(R.id.btnAction, view -> dialogWatchReward());
    }

    @Override
    public void onResume() {
        super.onResume();
        appIsRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        appIsRunning = false;
    }

    private void dialogWatchReward() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own shape visible, with no
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.watch_ad);

        LinearLayout display = dialog.findViewById(R.id.btnWatchVideo);
        TextView numberCollect = dialog.findViewById(R.id.numberCollect);
        ImageView imgBtn = dialog.findViewById(R.id.imageView6);
        // Any type other than HINT gets the fill icon.
        int resId = type == TypeHelp.HINT ? R.drawable.ic_suggest_shadow : R.drawable.ic_fill_color;
        imgBtn.setImageResource(resId);

        TextView dontHave = dialog.findViewById(R.id.btnClose);
        // Uses the same test as the icon: 2 for HINT, 5 for any other type.
        numberCollect.setText(String.valueOf(type == TypeHelp.HINT ? 2 : 5));
        dontHave.setOnClickListener(view -> dialog.dismiss());

        display.setOnClickListener(view -> {
            FirebaseAnalyticsUtils.setLogSelectItemPromo("Watch ads button");
            // The dialog is dismissed before the appIsRunning check, so it closes even when the
            // fragment is paused and no ad loads.
            dialog.dismiss();
            if (appIsRunning) {
                Admod.getInstance().loadVideoAds(getActivity(), new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdClosed() {
                        super.onRewardedAdClosed();
                        // After the video closes, the reward ad unit is set up again so a later
                        // click can request another video.
                        Admod.getInstance().initVideoAds(getContext(), getString(R.string.find_reward_id));
                    }

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem item) {
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int i) {
                        super.onRewardedAdFailedToShow(i);
                        // Both failure overloads show the same toast, so either callback signature
                        // ends the same way.
                        Toast.makeText(getContext(), "Reward isn't ready", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        super.onRewardedAdFailedToShow(adError);
                        Toast.makeText(getContext(), "Reward isn't ready", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Sets the width to 80% of the screen and lets the height wrap the content. For example, a
        // 1080-pixel-wide screen gives (int)(1080 × 0.80) = 864.
        int widthLcl = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        dialog.getWindow().setLayout(widthLcl, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
