/*
 * Base for activities that show BaseFragment screens in the R.id.fr_main container, with helpers
 * for an in-app review prompt, a bottom sheet and an unlock dialog. A screen is either built by
 * class name through reflection, replacing the current one, or added once under a tag and then
 * shown and hidden so it stays in memory. Fragments built by class name get this activity as their
 * OnActionCallback, and their actions arrive at callback. mCurrentTag records the last requested
 * tag, and messages posted to mHandler reach executeHandler for subclasses to handle.
 */
package com.game.lormetor.view.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ads.control.Admod;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.App;
import com.game.lormetor.StorageCommon;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.view.OnActionCallback;
import com.game.lormetor.view.OnDilogCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements OnActionCallback {

    /**
     * Every message goes to executeHandler; returning false lets the Handler's own handleMessage
     * run afterwards as well.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            executeHandler(msg);
            return false;
        }
    });
    /**
     * Tag of the last screen asked for through either showFragment; in the reflective path it is a
     * fully qualified class name.
     */
    protected String mCurrentTag;

    /**
     * Looks up the shared StorageCommon through the App singleton on every call instead of keeping
     * a field.
     */
    protected StorageCommon getStorageCommon() {
        return App.getInstance().getStorageCommon();
    }


    /**
     * Finds a view and attaches onClickListener when it is non-null, so a button can be found and
     * wired in one call; the cast goes to whatever type the caller assigns, so a mismatch fails
     * with ClassCastException at that assignment.
     */
    public <T extends View> T findViewById(int id, View.OnClickListener onClickListener) {
        View v = super.findViewById(id);
        if (onClickListener != null)
            v.setOnClickListener(onClickListener);
        return (T) v;
    }

    /**
     * Does nothing by default; subclasses override it to react to actions reported by their
     * fragments.
     */
    @Override
    public void callback(String action, Object data) {
    }

    /**
     * Goes to the private overload, which builds the fragment from its class name.
     */
    protected void showFragment(String tag, boolean fromSetting) {
        showFragment(tag);
    }

    /**
     * tag must name a BaseFragment subclass that has a public no-argument constructor; the new
     * instance replaces whatever R.id.fr_main holds. If any step throws, such as an unknown class,
     * no such constructor or a wrong type, the stack trace is printed and nothing is committed,
     * but mCurrentTag has already changed.
     */
    private void showFragment(String tag) {
        mCurrentTag = tag;
        try {
            Class<?> cls = Class.forName(tag);
            BaseFragment fragment = (BaseFragment) cls.getConstructor().newInstance();
            // Set before the commit, so the fragment can already report to callback when its views
            // are created.
            fragment.setmCallback(this);

            getSupportFragmentManager().beginTransaction().replace(R.id.fr_main, fragment).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps fragments alive: if one is already added under tag it is shown again and the passed
     * fragment is not used, otherwise the passed one is added under tag. Every other added
     * fragment is hidden in the same transaction, so only one stays visible.
     */
    public void showFragment(Fragment fragment, String tag, boolean isBack) {
        mCurrentTag = tag;
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        trx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragmentByTag != null && fragmentByTag.isAdded()) {
            trx.show(fragmentByTag);
        } else {
            trx.add(R.id.fr_main, fragment, tag);
        }
        // The list holds the fragments added before this transaction commits, so a fragment added
        // just above is not in it and stays visible while the earlier ones are hidden.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (Fragment mFragment : fragments) {
                if (mFragment != fragmentByTag && mFragment.isAdded()) {
                    trx.hide(mFragment);
                }
            }
        }
        trx.commit();
    }

    /**
     * The persistable variant of onCreate, which the system calls only for activities declared to
     * persist across reboots; here it only delegates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks for review info and, on success, launches the review flow; the flow's completion
     * listener runs whether or not the user leaves a review, and isBack true finishes the activity
     * at that point. When the request fails only the exception is logged, so the activity stays
     * open even with isBack.
     */
    public void reviewApp(boolean isBack) {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                Log.e("ReviewInfo", "" + reviewInfo.toString());
                flow.addOnCompleteListener(task1 -> {
                    Log.e("ReviewSucces", "" + task1.toString());
                    if (isBack) finish();

                });
            } else {
                Log.e("ReviewError", "" + task.getException().toString());
            }
        });
    }

    /**
     * Shows a bottom sheet from view_bottom_sheet_artwwork; of its three buttons only cancel gets
     * a listener here, and it cancels the sheet.
     */
    public void menuDialog(String name) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheetDialog.setContentView(R.layout.view_bottom_sheet_artwwork);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame behind it.
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout btnDownload = bottomSheetDialog.findViewById(R.id.btnDownload);
        LinearLayout btnShareUrl = bottomSheetDialog.findViewById(R.id.btnShareUrl);
        LinearLayout btnCancel = bottomSheetDialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(v -> bottomSheetDialog.cancel());


        bottomSheetDialog.show();
    }


    /**
     * Offers an unlock either by paying priceCoin coins or by watching a rewarded video, and each
     * path reports success as onSelected(1). type 0 sets the dialog_open_vip string as the title,
     * and any other value sets the coin message.
     */
    public void dialogOpenVip(int priceCoin, int type, OnDilogCallback onDilogCallback) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_select_vip);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout btnUseVideo = dialog.findViewById(R.id.btnUseVideo);
        LinearLayout btnWatchVideo = dialog.findViewById(R.id.btnWatchVideo);
        TextView txtTitle = dialog.findViewById(R.id.textView11);
        if (type == 0)
            txtTitle.setText(R.string.dialog_open_vip);
        else
            txtTitle.setText("You can use coin\nto unlock picture");

        // The dialog is dismissed before the check, so on a shortfall only the toast remains. With
        // 30 coins and priceCoin 20, downCoin(20) is called and onSelected(1) fires; with 10 coins
        // nothing changes.
        btnUseVideo.setOnClickListener(v -> {
            dialog.dismiss();
            if (ChallengeUtil.getCoin() >= priceCoin) {
                ChallengeUtil.downCoin(priceCoin);
                onDilogCallback.onSelected(1);
            } else {
                Toast.makeText(this, "not enough videos", Toast.LENGTH_SHORT).show();
            }

        });
        // onSelected(1) is called only from onUserEarnedReward, so the caller hears nothing unless
        // a reward is earned.
        btnWatchVideo.setOnClickListener(v -> {
            dialog.dismiss();
            Admod.getInstance().loadVideoAds(this, new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    onDilogCallback.onSelected(1);
                }
            });


        });
        dialog.show();
    }

    /**
     * Receives every message posted to mHandler; empty by default.
     */
    protected void executeHandler(Message msg) {

    }

}
