/*
 * Hosts the main screen: a bottom navigation switching between the library and mine fragments,
 * plus a top bar whose avatar opens a menu dialog and whose coin button opens a shop dialog.
 * Startup loads ads, requests a Firebase installation token, shows a reward dialog once per
 * calendar day, then asks MainPresenter for the user. The presenter answers through the MainView
 * callbacks; on success, or after a fallback registration, the user is stored with Util.setUser,
 * the header is filled and the home fragment is shown. Back presses count toward a rating prompt
 * before the exit dialog.
 */
package com.game.lormetor.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ads.control.Admod;
import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.game.lormetor.App;
import com.game.lormetor.data.listioner.MainView;
import com.game.lormetor.data.presenter.MainPresenter;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.firebase.FirebaseExtension;
import com.game.lormetor.model.User;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.CommonUtils;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.fragment.HomeFrg;
import com.game.lormetor.view.fragment.MineFrg;
import com.game.lormetor.view.fragment.home.HomeFragment;
import com.game.lormetor.view.menu.MenuItem;
import com.game.lormetor.view.menu.adapter.MenuLeftAdapter;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rate.control.CallbackListioner;
import com.rate.control.funtion.AppUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemReselectedListener, MenuLeftAdapter.OnItemClickListener, MainView {

    private static final String TAG = "MainActivity";

    private BottomNavigationView mBottomNav;
    @BindView(R.id.btnRetry)
    TextView btnRetry;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;


    @BindView(R.id.mainParent)
    RelativeLayout mainParent;

    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;

    @BindView(R.id.imgGoShop)
    ImageView btnCoin;
    @BindView(R.id.goHome)
    ImageView goHome;

    /**
     * Menu dialog last built by dialogMenu; onItemClick dismisses it before acting on the chosen
     * entry.
     */
    Dialog dialog;

    RecyclerView rvMenu;
    private MenuLeftAdapter menuLeftAdapter;
    @BindView(R.id.tvNameUser)
    TextView tvNameUser;
    @BindView(R.id.svAvataUser)
    SimpleDraweeView svAvataUse;
    @BindView(R.id.holderAvatar)
    ConstraintLayout holderAvatar;
    @BindView(R.id.loadingView)
    SpinKitView loadingView;

    /**
     * Views inside the menu dialog, looked up again each time dialogMenu builds a new dialog.
     */
    SimpleDraweeView avataUser;
    TextView tvCountPicture, tvCountLike, tvCountFollow;
    TextView tvTitleUser;


    /**
     * True between onResume and onStop, tracking whether the activity is in the foreground.
     */
    boolean appIsRunning = true;

    MainPresenter mainPresenter;

    /**
     * The presenter is created with the activity, attached in onCreate and detached in onDestroy.
     */
    public MainActivity() {
        mainPresenter = new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Attached before getData runs, because the presenter reports its results through this
        // view.
        mainPresenter.attachView(this);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), HomeFrg.TAG);
        goHome.setVisibility(View.GONE);
        mBottomNav = findViewById(R.id.main_navigation);
        initView();
        addEvent();
        checkFirstAppOnDay();

        // The interstitial is kept in app-wide storage, so it is created only when none is stored
        // yet and is reused when this activity is created again.
        if (App.getInstance().getStorageCommon().getFillInterstitialAd() == null) {
            App.getInstance().getStorageCommon().setFillInterstitialAd(
                    Admod.getInstance().getInterstitalAds(this, getString(R.string.fill_interstitial_id)));
        }
        Admod.getInstance().loadBanner(this,getString(R.string.banner_id));

        // Requests a fresh installation token; the result is only logged.
        FirebaseInstallations.getInstance().getToken(/* forceRefresh */true)
                .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstallationTokenResult> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Log.d("Installations", "Installation auth token received");
                        } else {
                            Log.e("Installations", "Unable to get Installation auth token");
                        }
                    }
                });

        getData();
        Admod.getInstance().initVideoAds(this,getString(R.string.image_reward_id));

    }

    /**
     * When online, asks the presenter for the user info, which answers through onInfoUser or
     * onInfoUserError; when offline, shows the error layout, whose retry button calls this again.
     */
    private void getData() {
        if (NetworkUtil.isOnline()) {
            mainPresenter.getInfoUser();
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header avatar and name from the given user.
     */
    private void setUser(User user) {
        Log.e("setUser", "avatar:" + user.getAvatar());
        svAvataUse.setImageURI(user.getAvatar());
        tvNameUser.setText(user.getName());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the header on return from another screen, since the stored user may have
        // changed while that screen was in front.
        if (Util.getUser() != null) {
            setUser(Util.getUser());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        appIsRunning = true;
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        appIsRunning = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Wires the top bar: the coin opens the shop dialog, the avatar opens the menu dialog, and
     * retry hides the error layout and re-runs getData.
     */
    private void initView() {
        menuLeftAdapter = new MenuLeftAdapter(this, this);
        setListMenu();
        mBottomNav.setItemIconTintList(null);
        btnCoin.setOnClickListener(v -> {
            dialogShop();
        });
        holderAvatar.setOnClickListener(v -> dialogMenu());

        btnRetry.setOnClickListener(v -> {
            errorLayout.setVisibility(View.GONE);
            // Because && binds tighter than ||, a new interstitial is requested when none is
            // stored, or when the stored one is neither loaded nor loading; one that is loaded or
            // still loading is kept.
            if (App.getInstance().getStorageCommon().getFillInterstitialAd() == null || !App.getInstance().getStorageCommon().getFillInterstitialAd().isLoaded() && !App.getInstance().getStorageCommon().getFillInterstitialAd().isLoading()) {
                App.getInstance().getStorageCommon().setFillInterstitialAd(
                        Admod.getInstance().getInterstitalAds(this, getString(R.string.fill_interstitial_id)));
            }
            getData();
        });
    }

    private void addEvent() {
        this.mBottomNav.setOnNavigationItemSelectedListener(this);
        this.mBottomNav.setOnNavigationItemReselectedListener(this);
    }

    private void initData() {

    }

    /**
     * Shows the collect dialog when the stored day differs from today in yyyy/MM/dd form, then
     * stores today and resets challenges. On the first run the stored value is the empty default,
     * so the dialog shows; a second launch on the same day finds equal strings and does nothing.
     */
    private void checkFirstAppOnDay() {
        SharedPreferences preferences = getSharedPreferences("sp key", MODE_PRIVATE);
        String firstday = preferences.getString("fisrtday", "");
        String dayCurrent = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        if (!firstday.equals(dayCurrent)) {
            dialogCollect();
            // Writes under the same key that is read above, so later launches on the same day
            // compare equal.
            getSharedPreferences("sp key", MODE_PRIVATE).edit().putString("fisrtday", new SimpleDateFormat("yyyy/MM/dd").format(new Date())).apply();
            ChallengeUtil.resetChallenge();
        }
    }


    /**
     * Builds a fresh full-screen menu dialog each time and stores it in the dialog field; profile
     * data is filled only when a user is stored, otherwise those views keep their layout defaults.
     */
    private void dialogMenu() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.menu_left_drawer);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        ImageView btnRename = dialog.findViewById(R.id.btnRename);
        rvMenu = dialog.findViewById(R.id.rvMenu);
        avataUser = dialog.findViewById(R.id.svAvataUser);
        tvCountPicture = dialog.findViewById(R.id.tvCountPicture);
        tvCountLike = dialog.findViewById(R.id.tvCountLike);
        tvCountFollow = dialog.findViewById(R.id.tvCountFollow);
        tvTitleUser = dialog.findViewById(R.id.tvTitleUser);
        TextView btnNext = dialog.findViewById(R.id.btnNext);

        if (Util.getUser() != null) {
            avataUser.setImageURI(Util.getUser().getAvatar());
            tvTitleUser.setText(Util.getUser().getName());
            tvCountPicture.setText(getString(R.string.cout_picture, String.valueOf(Util.getUser().getImages_count())));
            tvCountLike.setText(getString(R.string.cout_like, String.valueOf(Util.getUser().getLikes_count())));
            tvCountFollow.setText(getString(R.string.cout_follow, String.valueOf(Util.getUser().getFollowers_count())));

        }

        // The avatar and the rename button both dismiss the dialog and open the user's own detail
        // screen in mode 0, but only once a user with a name is stored.
        avataUser.setOnClickListener(v -> {
            dialog.dismiss();
            if (Util.getUser() != null && Util.getUser().getName() != null) {
                UserDetailActivity.start(this, Util.getUser(), 0);
            }

        });

        btnRename.setOnClickListener(v -> {
            dialog.dismiss();
            if (Util.getUser() != null && Util.getUser().getName() != null) {
                UserDetailActivity.start(this, Util.getUser(), 0);
            }
        });

        // Loads the top user list from the bundled asset data_top_user.json with Gson and opens
        // the detail screen of its first entry in mode 1.
        btnNext.setOnClickListener(v -> {
            dialog.dismiss();

            Type topUserType = new TypeToken<List<User>>() {
            }.getType();
            List<User> topUsers = new Gson().fromJson(CommonUtils.getInstance().readFileFromAssets("data_top_user.json"), topUserType);

            UserDetailActivity.start(this, topUsers.get(0), 1);
        });
        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Menu entries are laid out in two columns, in the order set by setListMenu.
        rvMenu.setLayoutManager(new GridLayoutManager(this, 2));
        rvMenu.setAdapter(menuLeftAdapter);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Shows the shop dialog; Go Premium closes it and opens ShopActivity.
     */
    private void dialogShop() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_shop);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        TextView tvGoPremium = dialog.findViewById(R.id.tvGoPremium);

        tvGoPremium.setOnClickListener(v -> {
            dialog.dismiss();
            ShopActivity.onStart(this);
        });


        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });


        dialog.show();

    }

    /**
     * Daily reward dialog: collecting adds one tip through Util.addTips before closing, while
     * closing alone adds nothing.
     */
    void dialogCollect() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_collect);
        TextView btnCollect = dialog.findViewById(R.id.btnCollect);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);

        btnCollect.setOnClickListener(v -> {
            Util.addTips(1);
            dialog.dismiss();
        });

        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // The dialog width is 80% of the screen width, e.g. 1080 px gives 864 px; its height wraps
        // the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Converts pixels to dp by dividing by densityDpi over the 160 dpi baseline, e.g. 300 px at
     * 480 dpi gives 300 / 3 = 100 dp.
     */
    public float convertPixelsToDp(float px) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * Entries appear in this order; their numeric ids, not their positions, select the action in
     * onItemClick.
     */
    private void setListMenu() {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(1, R.drawable.ic_go_shop, "Shop"));
        menuItems.add(new MenuItem(4, R.drawable.ic_top_user, "Top User"));
        menuItems.add(new MenuItem(6, R.drawable.ic_new_work, "New Work"));
        menuItems.add(new MenuItem(5, R.drawable.ic_following_round, "Following"));
        menuItems.add(new MenuItem(3, R.drawable.ic_popular, "Popular"));
        menuItems.add(new MenuItem(7, R.drawable.ic_rate_us_round, "Rate US"));

        menuLeftAdapter.setItems(menuItems);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull android.view.MenuItem menuItem) {
        errorLayout.setVisibility(View.GONE);
        switch (menuItem.getItemId()) {
            case R.id.nav_library:
                menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_library_selected));
                mBottomNav.getMenu().findItem(R.id.nav_mine).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_mine));
                tvTitleBar.setText(R.string.menu_library);
                showFragment(new HomeFragment(), HomeFrg.TAG, true);
                break;

            case R.id.nav_mine:
                mBottomNav.getMenu().findItem(R.id.nav_library).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_library));
                menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_mine_selected));
                tvTitleBar.setText(R.string.menu_mine);
                showFragment(new MineFrg(), MineFrg.TAG, true);
                break;
        }
        return true;
    }

    /**
     * Reselecting a tab lands here and does nothing, so its fragment is not rebuilt.
     */
    @Override
    public void onNavigationItemReselected(@NonNull android.view.MenuItem item) {

    }


    @Override
    public void onItemClick(com.game.lormetor.view.menu.MenuItem item) {
        dialog.dismiss();
        switch (item.getId()) {
            case 0:
                showFragment(new MineFrg(), MineFrg.TAG, false);
                mBottomNav.setSelectedItemId(R.id.nav_mine);
                break;
            case 1:
                dialogShop();
                break;
            case 2:
                UserWorkActivity.start(this);
                break;
            case 3:
                PopularActivity.onStart(this);
                break;

            case 4:
                TopUserActivity.onStart(this, "", "Jane Doe");
                break;
            case 5:
                FollowingActivity.start(this);
                break;
            case 6:
                NewWorkActivity.onStart(this);
                break;
            case 7:
                dialogRating(false);
                break;
        }
    }

    @Override
    public void onRegisterSucces(com.game.lormetor.data.model.User data) {
        Util.setUser(data.getData());
        setUser(data.getData());
        mBottomNav.setVisibility(View.VISIBLE);
        showFragment(new HomeFragment(), HomeFrg.TAG, false);
    }

    @Override
    public void onInfoUserError() {
        mainPresenter.register();
    }

    @Override
    public void onInfoUser(com.game.lormetor.data.model.User user) {
        Util.setUser(user.getData());
        setUser(user.getData());
        // The bottom bar becomes visible once the user is known, here or after registering.
        mBottomNav.setVisibility(View.VISIBLE);
        showFragment(new HomeFragment(), HomeFrg.TAG, false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainPresenter.detachView();
    }


    @Override
    public void onBackPressed() {
        if (Util.isRatingSucces()) {
            Util.dialogExit(this);
        } else {
            checkRating();
        }

    }

    /**
     * Reads the count before incrementing it, so the rating dialog appears on the press where the
     * stored count is 3 or 5; every other press shows the exit dialog.
     */
    private void checkRating() {
        int count = Util.getCoutBackPress();
        Util.setCoutBackPress(count + 1);
        Log.e("getCoutBackPress", "c:" + count);
        switch (count) {
            case 3:
            case 5:
                dialogRating(true);
                break;
            default: {
                Util.dialogExit(this);
            }
        }
    }

    /**
     * Choosing maybe later finishes the activity. Any rating marks rating done, so later back
     * presses skip the prompt; a rating below 4 finishes only when isFinish is set, 4 or more goes
     * to reviewApp, and the feedback is sent either way.
     */
    private void dialogRating(boolean isFinish) {
        AppUtils.showRateDialog(this, new CallbackListioner() {
            @Override
            public void onMaybeLater() {
                finish();
            }

            @Override
            public void onRating(float rating, String message) {
                Util.setRatingSucces(true);

                if (rating < 4) {
                    if (isFinish) finish();
                } else {
                    reviewApp(isFinish);
                }

                FirebaseExtension.sendFeedback(MainActivity.this, message, rating);
            }
        });
    }

    /**
     * Request code passed with the storage permission request and returned to
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE_SAVE_IMAGE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On API 23 and above, requests write storage permission when it is not yet granted; below 23
     * it is granted at install, so only a log line is written.
     */
    void checkPermissionWrite() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_SAVE_IMAGE);
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);

        }
    }
}
