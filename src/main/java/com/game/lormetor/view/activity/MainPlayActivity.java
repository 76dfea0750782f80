/*
 * Runs one color-by-number puzzle. The view model fetches the image, and the screen goes on only
 * when the SVG and the three PNGs for that image id all exist on disk. When they do, the Pole is
 * loaded, one color circle is built per color group, and saved fills are replayed on a worker
 * thread, which then sends a message so executeHandler can finish setup on the main thread. Pole
 * callbacks keep the percentage, the finished circles and the current color in step, and gameOver
 * runs once no circle is left unfinished. Rewarded videos, coins and a gift on a timer top up the
 * tip and fill counts.
 */
package com.game.lormetor.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ads.control.Admod;
import com.lormetor.pokepix.colornumber.R;
import com.lormetor.pokepix.colornumber.databinding.ActivityMainPlayBinding;
import com.game.lormetor.AnalyticsSender;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.data.model.ProgressImage;
import com.game.lormetor.data.model.preprocessing.ColorGroup;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.image.Pole;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.utils.ImageUtils;
import com.game.lormetor.utils.PathUtil;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.event.MyScaleListener;
import com.game.lormetor.view.widget.ColorCircleView;
import com.game.lormetor.view.widget.GiftView;
import com.game.lormetor.view.widget.MainSurfaceView;
import com.game.lormetor.view.widget.MapsPointView;
import com.game.lormetor.view.widget.ZoomInView;
import com.game.lormetor.viewmodel.MainPlayViewModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainPlayActivity extends BaseActivity
        implements View.OnClickListener,
        MyScaleListener, Pole.OnFilledListener {
    /**
     * Intent extra keys. The parcelable item under EX_IMAGE_ITEM takes precedence; the id and name
     * extras are read only when it is absent.
     */
    public static final String EX_COLOR_IMAGE_ID = "color image ID";
    public static final String EX_COLOR_IMAGE_NAME = "color image NAME";
    public static final String EX_IMAGE_ITEM = "EX_IMAGE_ITEM";
    private static final String TAG = PlayActivity.class.getSimpleName();
    /**
     * Used for both timer values in createAdsReward: the gift first appears after 60000 ms, then
     * the timer fires every 30000 ms.
     */
    public static final long TIME_START_AD_REWARD = 60000;
    public static final long TIME_DELAY_AD_REWARD = 30000;
    MainPlayViewModel viewModel;
    @BindView(R.id.progressBar)
    ProgressBar progressbar;
    @BindView(R.id.color_surface_view)
    MainSurfaceView sViewMain;
    @BindView(R.id.top_bar_back)
    ImageView topBarBack;
    @BindView(R.id.percentFill)
    TextView percent;
    @BindView(R.id.horizontalScrollView2)
    HorizontalScrollView scrollView;
    @BindView(R.id.iv_eraser)
    ImageView ivEraser;
    /**
     * Saved fills for this image, in insertion order. The replay thread walks the list, and
     * onNextCircle compares its size with replayFixedCount to know when replay has finished all
     * but the last color.
     */
    List<ProgressImage> progressData;
    @BindView(R.id.light_circle)
    ImageView lightCircle;
    @BindView(R.id.tvCoutNumberCurrent)
    TextView tvCoutNumberCurrent;
    @BindView(R.id.tvCoutNumberTotal)
    TextView tvCoutNumberTotal;
    @BindView(R.id.ca_zoom_in)
    ZoomInView ivZoom;
    @BindView(R.id.holder_gift)
    RelativeLayout holderGift;
    @BindView(R.id.imgAds)
    GiftView imgAds;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.btnRetry)
    TextView btnRetry;
    private LinearLayout caColors;
    private GiftView hintsView;
    private Thread thread;
    /**
     * onRestore makes the first onResume do nothing but arm it. isHeaderHidden keeps the header
     * change limited to real transitions. While penTouch is true, color changes also tint the hint
     * view.
     */
    private boolean onRestore = false, isHeaderHidden, penTouch;
    /**
     * Local mirror of the stored tip count, refreshed by loadItems. onClick decrements it before
     * checking it, so it can hold -1 until the next refresh.
     */
    int ttTips = 0;
    /**
     * One-based number of the selected color; the matching circle sits at circleViews index
     * numberCurrent - 1, and the Pole receives numberCurrent - 1 as its number index.
     */
    private Integer numberCurrent = 1;
    /**
     * True from onResume until onStop; rewarded videos are requested, and the surface is resumed
     * from the Pole observer, only while it is true.
     */
    boolean appIsRunning = false;
    /**
     * Drawn again in the range 0 to 2 on each gift timer tick.
     */
    int rdAdReward = 0;
    private ColorCircleView curCircleView;
    private RelativeLayout rlHeader;
    /**
     * isOK holds only when all four image files exist. isResumed records that onResume already
     * resumed the surface. redrawing is true while the worker thread replays saved fills.
     */
    private boolean isOK = false, isResumed = false, redrawing = false;
    private ArrayList<ColorCircleView> circleViews;
    /**
     * Set by onBackPressed, read and then cleared by onPause.
     */
    private boolean isBackPressed = false, isDone;
    private Timer timerAds;
    Handler handlerShowAdReward;
    /**
     * replayFixedCount counts colors completed during replay. numFixedColor counts all completed
     * colors and drives the percentage shown.
     */
    int curCircleClick = 1, replayFixedCount = 0, numFixedColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MainPlayViewModel.class);
        final ActivityMainPlayBinding activityMainPlayBinding;
        activityMainPlayBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_play);
        activityMainPlayBinding.setViewModel(viewModel);
        ButterKnife.bind(this);
        // A missing parcelable is rebuilt from the separate extras, with id 0 when that extra is
        // also absent.
        ImageItem.Items imageItems = getIntent().getParcelableExtra(EX_IMAGE_ITEM);
        if (imageItems == null) {
            imageItems = new ImageItem.Items();
            imageItems.setId(getIntent().getIntExtra(EX_COLOR_IMAGE_ID, 0));
            imageItems.setName(getIntent().getStringExtra(EX_COLOR_IMAGE_NAME));
        }
        viewModel.setImageDetail(imageItems);
        // The result arrives through getIsReady, observed below.
        viewModel.fetchImageData(this, Util.getDeviceId());
        viewModel.getIsReady().observe(this, isReady -> {
            if (!isReady) {
                return;
            }
            // Every asset is looked up by image id: for id 42 the checks are svg/42.svg,
            // origin/42.png, color/42.png and outline/42.png, and if any of them is missing the
            // Pole is not loaded.
            isOK = PathUtil.checkExistedFile(this, "svg", viewModel.getImageDetail().getId() + ".svg")
                    && PathUtil.checkExistedFile(this, "origin", viewModel.getImageDetail().getId() + ".png")
                    && PathUtil.checkExistedFile(this, "color", viewModel.getImageDetail().getId() + ".png")
                    && PathUtil.checkExistedFile(this, "outline", viewModel.getImageDetail().getId() + ".png");
            if (isOK) {
                viewModel.loadPole(this);
            }
        });
        // The order matters here: circle() reads the Pole's color groups and must fill circleViews
        // before the replay thread starts indexing into it.
        viewModel.getIsReadyPole().observe(this, isReadyPole -> {
            if (!isReadyPole) {
                return;
            }
            try {
                sViewMain.setPicture(viewModel.getPole().getSvg().renderToPicture());
                viewModel.getPole().setListener(this);
                sViewMain.setPole(viewModel.getPole());
                circle();
                progressData = viewModel.getProgressImage();
                // Replays each saved fill off the main thread. The Pole's listener methods below
                // are therefore reached from this thread, which is why they hand their view work
                // over to the UI thread.
                thread = new Thread(() -> {
                    try {
                        int i = 0;
                        while (i < progressData.size() && i < progressData.size()) {
                            redrawing = true;
                            ProgressImage data = progressData.get(i);
                            // data.index is the zero-based position of the circle in circleViews,
                            // matching the index recorded by onSaveProgress.
                            curCircleView = circleViews.get(data.index);
                            numberCurrent = curCircleView.getNum();
                            viewModel.getPole().setSelectedColor(curCircleView.getColor());
                            viewModel.getPole().fillColor(data.x, data.y, true, numberCurrent);
                            i++;
                        }

                        // With no saved progress no circle was chosen during replay, so the first
                        // color is selected as a default, on the UI thread since it changes views;
                        // it runs before the message below, which is queued after it.
                        if (curCircleView == null) {
                            runOnUiThread(() -> onClickCircle(circleViews.get(0)));
                        }
                        // The empty message only signals that replay is done; executeHandler
                        // finishes setup on the main thread.
                        Message msg = new Message();
                        msg.setTarget(mHandler);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        FirebaseAnalyticsUtils.onException(e);
                    }
                });
                // loadItems and initColorSurfaceView run on the main thread while the replay is in
                // progress.
                thread.start();
                loadItems();
                initColorSurfaceView();
                // On first launch the Pole usually becomes ready after the first onResume, which
                // only armed onRestore, so the surface is resumed here instead.
                if (appIsRunning && !isResumed) {
                    sViewMain.onResume();
                }
            } catch (Exception e) {
                // Setup failures in this block are only printed.
                e.printStackTrace();
            }
        });

        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        caColors = findViewById(R.id.ca_colors);
        hintsView = findViewById(R.id.ca_pen);
        rlHeader = findViewById(R.id.top_bar);
        penTouch = false;
        initListener();
        // Spins the light circle behind the gift a full turn every 2000 ms with a linear rate,
        // repeating without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        lightCircle.startAnimation(rotate);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        // Preloads a rewarded video so the watch-ad buttons have one ready; each close below
        // requests the next one.
        initAds();

        Admod.getInstance().loadBanner(this, getString(R.string.banner_id));
        createAdsReward();
    }

    /**
     * Searches circularly, starting after pos, for the first circle not yet finished and selects
     * it. It checks at most circleViews.size() positions, so when every circle is finished nothing
     * changes. With 5 circles and pos 3 the order is 4, 0, 1, 2, 3; with pos -1 the search starts
     * at index 0. Unlike onClickCircle it neither clears the other circles' active state nor
     * scrolls.
     */
    private void checkCircleActive(int pos) {
        int checked = 0;
        do {
            checked++;
            pos = pos + 1;
            if (pos >= circleViews.size()) pos = 0;
            if (!circleViews.get(pos).isFix()) {
                Log.e(TAG, "checkCircleActive:pos:" + pos);
                ColorCircleView newCircle = circleViews.get(pos);
                newCircle.setActive(true);
                curCircleView = newCircle;
                curCircleClick = newCircle.getNum();
                sViewMain.setColor(newCircle.getColor());
                if (penTouch) hintsView.setColor(newCircle.getColor());
                numberCurrent = newCircle.getNum();
                curCircleView.setActive(true);
                curCircleClick = curCircleView.getNum();
                sViewMain.setColor(curCircleView.getColor());
                ivEraser.setBackgroundResource(0);
                viewModel.getPole().selectColor(curCircleView.getColor());
                viewModel.getPole().setCurNumberIndex(numberCurrent - 1);
                break;
            }
        } while (checked != circleViews.size());
    }


    /**
     * The back arrow and the retry button both go through onBackPressed so that isBackPressed is
     * set; the pen and the eraser are handled in onClick.
     */
    private void initListener() {

        topBarBack.setOnClickListener(view -> onBackPressed());

        findViewById(R.id.ca_pen).setOnClickListener(this);

        ivEraser.setOnClickListener(this);

        // The zoom button resets the surface to its minimum scale and hides itself.
        ivZoom.setOnClickListener(view -> {
            sViewMain.scaleToMin();
            ivZoom.setVisibility(View.GONE);
            penTouch = false;
        });

        initColorSurfaceView();
        btnRetry.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Re-reads the stored tip count into ttTips and the pen badge; it is called after every change
     * to the tips.
     */
    final void loadItems() {
        ttTips = Util.getTips();
        hintsView.setTotal(ttTips);

    }


    private void initAds() {
        Admod.getInstance().initVideoAds(this, getString(R.string.find_reward_id));
    }

    private void initColorSurfaceView() {
        sViewMain.setScaleListener(this);

        sViewMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sViewMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Hide the header while zooming, show it again afterwards
        sViewMain.setZooming(isZooming -> runOnUiThread(() -> {
            if (isZooming) {
                if (!isHeaderHidden) {
                    isHeaderHidden = true;
                    rlHeader.setVisibility(View.INVISIBLE);
                }
            } else if (isHeaderHidden) {
                isHeaderHidden = false;
                rlHeader.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    protected void onResume() {
        // The first resume only sets onRestore; later ones resume the surface, but only when the
        // assets were found.
        super.onResume();
        appIsRunning = true;
        if (!onRestore) {
            onRestore = true;
        } else {
            if (isOK) {
                isResumed = true;
                sViewMain.onResume();
            }
        }
    }


    /**
     * Builds one circle per color group, in the order getColorGroupList returns, into the
     * scrolling strip. The list position becomes the circle index used by the replay, by
     * nextToCircle and by onNextCircle (num - 1). Every circle shares one square LayoutParams
     * sized to the height of ca_h.
     */
    private void circle() {
        circleViews = new ArrayList<>();
        int hCircle = findViewById(R.id.ca_h).getLayoutParams().height;
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(hCircle, hCircle);
        for (ColorGroup colorGroup : viewModel.getPole().getImageData().getColorGroupList()) {
            ColorCircleView colorCircleView = new ColorCircleView(this);
            colorCircleView.setLayoutParams(layoutParams);
            colorCircleView.setOnClickListener(view -> onClickCircle(view));
            colorCircleView.setVal(colorGroup.getIndex(), colorGroup.getColor());
            circleViews.add(colorCircleView);
            caColors.addView(colorCircleView);
        }
    }

    /**
     * A view counts as visible when it is shown and its global visible rectangle intersects the
     * full screen rectangle taken from the system display metrics.
     */
    private boolean isViewVisible(View view) {
        if (!view.isShown()) {
            return false;
        }
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        final Rect screen = new Rect(0, 0, screenWidth, screenHeight);
        return actualPosition.intersects(screen.left, screen.top, screen.right, screen.bottom);
    }

    private void onClickCircle(View view) {
        // curCircleView is assigned before the finished check, so tapping a finished circle still
        // changes it even though nothing is selected.
        curCircleView = (ColorCircleView) view;

        if (curCircleView.isFix()) return;
        if (!isViewVisible(curCircleView)) {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Scrolls so that the circle's left edge lands in the middle of the screen: with left
            // 900 on a 1080 px screen, the strip scrolls to 360.
            int scrollDistance = curCircleView.getLeft() - (screenWidth / 2);
            scrollView.smoothScrollTo(scrollDistance, 0);
        }


        // All circles are cleared first so that only one is active at a time.
        for (ColorCircleView colorCircleView : circleViews) {
            colorCircleView.setActive(false);
        }
        curCircleView.setActive(true);
        curCircleClick = curCircleView.getNum();
        sViewMain.setColor(curCircleView.getColor());
        if (penTouch) hintsView.setColor(curCircleView.getColor());
        numberCurrent = curCircleView.getNum();
        // Clears the eraser highlight that eraserActive set, since a color is now active again.
        ivEraser.setBackgroundResource(0);
        viewModel.getPole().selectColor(curCircleView.getColor());
        viewModel.getPole().setCurNumberIndex(numberCurrent - 1);
    }

    /**
     * Shows the shop layout in an untitled dialog with a transparent background; the close button
     * dismisses it.
     */
    private void dialogShop() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_shop);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        TextView tvGoPremium = dialog.findViewById(R.id.tvGoPremium);


        tvGoPremium.setOnClickListener(v -> {

        });

        btnClose.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Offers tt items for watching a video. The reward itself is granted by dialogAdReward, and
     * the video is requested only while the activity is in the foreground. The dialog takes 80% of
     * the screen width.
     */
    void dialogWatchAd(int img, int tt) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.watch_ad);
        LinearLayout btnWatchVideo = dialog.findViewById(R.id.btnWatchVideo);
        TextView numberCollect = dialog.findViewById(R.id.numberCollect);
        ImageView iv = dialog.findViewById(R.id.imageView6);
        iv.setImageResource(img);
        TextView btnClose = dialog.findViewById(R.id.btnClose);
        numberCollect.setText(String.valueOf(tt));

        btnClose.setOnClickListener(v -> dialog.dismiss());

        btnWatchVideo.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.setLogSelectItemPromo("Watch ads button");
            dialog.dismiss();
            if (appIsRunning) {
                Admod.getInstance().loadVideoAds(this, new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdClosed() {
                        super.onRewardedAdClosed();
                        // A shown video is used up, so a new one is requested each time one
                        // closes.
                        Admod.getInstance().initVideoAds(MainPlayActivity.this, getString(R.string.find_reward_id));
                    }

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        dialogAdReward(tt);
                        loadItems();
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        super.onRewardedAdFailedToShow(errorCode);
                        Toast.makeText(MainPlayActivity.this, "Reward isn't ready", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        super.onRewardedAdFailedToShow(adError);

                        Toast.makeText(MainPlayActivity.this, "Reward isn't ready", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
        //width of dialog
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        //height of dialog
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    /**
     * Sells tips, or fill numbers when isFill is true. A watched video grants 3 and 15 coins buy
     * 5.
     */
    void dialogBuyItem(int img, boolean isFill) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_buy_item);
        LinearLayout btnWatchVideo = dialog.findViewById(R.id.btnWatchVideo);
        LinearLayout btnBuyItem = dialog.findViewById(R.id.btnBuyItem);
        ImageView iv = dialog.findViewById(R.id.imageView5);
        ImageView iv2 = dialog.findViewById(R.id.imageView6);
        iv.setImageResource(img);
        iv2.setImageResource(img);
        btnWatchVideo.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.setLogSelectItemPromo("Watch ads button");
            dialog.dismiss();

            if (appIsRunning) {
                Admod.getInstance().loadVideoAds(this, new RewardedAdCallback() {

                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Log.e("onUserEarnedReward", rewardItem.getAmount() + "");
                        // isFill selects fill numbers instead of tips; a watched ad grants 3.
                        if (isFill) {
                            Util.addFillNumber(3);
                        } else {
                            Util.addTips(3);
                        }
                        loadItems();
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        super.onRewardedAdClosed();
                        Admod.getInstance().initVideoAds(MainPlayActivity.this, getString(R.string.find_reward_id));
                    }

                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        super.onRewardedAdFailedToShow(adError);
                        Toast.makeText(MainPlayActivity.this, "Reward isn't ready", Toast.LENGTH_SHORT).show();
                    }
                });
            }


        });
        btnBuyItem.setOnClickListener(v -> {

            dialog.dismiss();
            // The dialog is already dismissed at this point. With 14 coins only the toast appears;
            // with 20 coins, 5 items are added and 15 coins are taken, leaving 5.
            if (ChallengeUtil.getCoin() < 15) {
                Toast.makeText(this, "not enough coins", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isFill) {
                Util.addFillNumber(5);
            } else {
                Util.addTips(5);
            }

            ChallengeUtil.downCoin(15);
            loadItems();

        });
        //width of dialog
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        //height of dialog
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    /**
     * End-of-image reward. The dialog cannot be cancelled, so the player must claim: the plain
     * claim pays 3 coins, while the video claim pays 6 if the reward is earned and 3 if the video
     * closes without it. Every paying path ends in gameOver, which finishes this activity.
     */
    void dialogFinish() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_collect_coin);
        dialog.setCancelable(false);


        LinearLayout btnClaim = dialog.findViewById(R.id.btnClaim);
        LinearLayout btnClaimX2 = dialog.findViewById(R.id.btnClaimX2);

        btnClaim.setOnClickListener(v -> {
            ChallengeUtil.upCoin(3);
            gameOver();
            dialog.dismiss();
        });

        btnClaimX2.setOnClickListener(v -> {
            Admod.getInstance().loadVideoAds(this, new RewardedAdCallback() {
                // The close that follows an earned reward must not pay and finish a second time.
                boolean earned;

                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.e("onUserEarnedReward", "rdAdReward:" + rdAdReward);
                    earned = true;
                    Admod.getInstance().initVideoAds(MainPlayActivity.this, getString(R.string.find_reward_id));
                    ChallengeUtil.upCoin(6);
                    gameOver();
                    dialog.dismiss();
                }

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    if (earned) return;
                    Admod.getInstance().initVideoAds(MainPlayActivity.this, getString(R.string.find_reward_id));
                    ChallengeUtil.upCoin(3);
                    gameOver();
                    dialog.dismiss();
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    super.onRewardedAdFailedToShow(adError);
                    Toast.makeText(MainPlayActivity.this, "Reward isn't ready", Toast.LENGTH_SHORT).show();
                }
            });

        });
        //width of dialog
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        //height of dialog
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops later rewarded-video requests until the next onResume.
        appIsRunning = false;
    }

    @Override
    protected void onDestroy() {
        // Removes the view-model observers, releases the Pole, stops the gift timer and drops any
        // pending gift-hide runnable before the activity goes away.
        viewModel.removeObserver(this);
        if (viewModel.getPole() != null) {
            viewModel.getPole().destroy();
        }
        timerAds.cancel();
        if (handlerShowAdReward != null) handlerShowAdReward.removeCallbacksAndMessages(null);
        super.onDestroy();
        Log.e(TAG, "onDestroy:");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewModel.getPole() != null) {
            // A back press releases the selected color in the Pole before progress is saved.
            if (isBackPressed) viewModel.getPole().deselectColor(curCircleView.getColor());
            // An unfinished image saves a preview. When the Pole has a preview bitmap, 100 px are
            // cropped from each side, so 1000x1000 becomes 800x800 from (100, 100).
            if (progressbar.getProgress() < 100) {
                if (viewModel.getPole().getPreviewBitmap() != null) {
                    Util.saveBitMapPreview(this, Bitmap.createBitmap(viewModel.getPole().getPreviewBitmap(), 100, 100, viewModel.getPole().getWidth() - 200, viewModel.getPole().getHeight() - 200), "preview", String.valueOf(viewModel.getImageDetail().getId()));
                } else {
                    try {
                        // Otherwise the zoom is reset and the surface pixels are copied
                        // asynchronously. A centered square as wide as the view is then cropped:
                        // for 1080x1920 the crop starts at y 960 - 540 = 420 and is 1080 px
                        // square.
                        sViewMain.scaleToDefault();
                        Bitmap bitmap = Bitmap.createBitmap(sViewMain.getWidth(), sViewMain.getHeight(), Bitmap.Config.ARGB_8888);
                        PixelCopy.request(sViewMain, bitmap, (copyResult) -> {
                            if (copyResult == PixelCopy.SUCCESS) {
                                Util.saveBitMapPreview(this, Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() / 2) - (bitmap.getWidth() / 2), bitmap.getWidth(), bitmap.getWidth()), "preview", String.valueOf(viewModel.getImageDetail().getId()));
                            }
                        }, new Handler(getMainLooper()));
                    } catch (Exception e) {
                        FirebaseAnalyticsUtils.onException(e);
                    }

                }
            }
            // The bar's percentage is stored whether or not a preview was saved.
            ImageUtils.setProgressImage(viewModel.getImageDetail().getId(), progressbar.getProgress());
        }

        sViewMain.onPause();
        isBackPressed = false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_eraser) {
            eraserActive();
        } else if (id == R.id.top_bar_back) {
            finish();
        } else if (id == R.id.ca_pen) {
            // ttTips is decremented before the test. At 0 it becomes -1, and a video offering 1
            // tip is shown instead. Otherwise the stored count drops by one, the surface locates a
            // spot for the current color, and the zoom-out button appears.
            if (--ttTips < 0) {
                AnalyticsSender.track("color_play_screen_watch_ad", "button");
                dialogWatchAd(R.drawable.ic_idea, 1);
            } else {
                AnalyticsSender.track("color_play_screen_use_find", "");
                Util.setTipsDown();
                hintsView.setTotal(ttTips);
                sViewMain.detectPixel();
                ivZoom.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Deselects every circle and paints white; the stroke background marks the eraser as active
     * until onClickCircle clears it.
     */
    private void eraserActive() {
        for (ColorCircleView colorCircleView : circleViews) {
            colorCircleView.setActive(false);
        }

        for (ColorCircleView colorCircleView : circleViews) {
            colorCircleView.setActive(false);
        }
        sViewMain.setColor(Color.WHITE);
        ivEraser.setBackgroundResource(R.drawable.bg_stroke);
    }

    private void createAdsReward() {
        // The Timer runs on its own thread, so each tick moves to the UI thread. The Handler lets
        // onDestroy drop a pending hide.
        timerAds = new Timer();
        handlerShowAdReward = new Handler(getMainLooper());
        timerAds.schedule(new TimerTask() {
            @Override
            public void run() {
                MainPlayActivity.this.runOnUiThread(() -> {
                    Random rd = new Random();
                    rdAdReward = rd.nextInt(3);
                    imgAds.setTotal(3);
                    if (rdAdReward == 1) {
                        imgAds.setImageResource(R.drawable.ic_idea_gift);
                    } else {
                        imgAds.setImageResource(R.drawable.ic_idea_gift);
                    }
                    // The gift is not shown while the view model reports an error. Otherwise it
                    // fades and slides in over 800 ms, and after 10 s it fades and slides back out
                    // and is set to GONE.
                    if (!viewModel.isError.get()) {
                        holderGift.setVisibility(View.VISIBLE);
                        // The hide's listener stays on the animator; it is cleared so this show
                        // does not end by hiding the gift.
                        holderGift.animate()
                                .alpha(1f)
                                .setDuration(800)
                                .translationY(100)
                                .setListener(null);

                        Log.e("adReward", "show ad");
                        handlerShowAdReward.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holderGift.animate()
                                        .alpha(0f)
                                        .setDuration(800)
                                        .translationY(-100)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                holderGift.setVisibility(View.GONE);
                                            }
                                        });
                                Log.e("adReward", "hide ad");
                            }
                        }, 10000);
                    }
                });
            }

        }, TIME_START_AD_REWARD, TIME_START_AD_REWARD / 2);
    }

    /**
     * Takes a View so it can serve as a click handler. It offers 3 tips for a video and hides the
     * gift right away.
     */
    public void onClickAdsReward(View view) {
        AnalyticsSender.track("color_play_screen_watch_ad", "gif");
        dialogWatchAd(R.drawable.ic_idea, 3);
        holderGift.setVisibility(View.GONE);
    }

    /**
     * Full-screen reward dialog (-1 is MATCH_PARENT for both sides) that cannot be cancelled.
     * Collect adds tt tips and refreshes the count.
     */
    final void dialogAdReward(int tt) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_collect_reward_ad);

        dialog.setCancelable(false);

        MapsPointView gifImageView = dialog.findViewById(R.id.gifImageView);
        gifImageView.setTotal(tt);
        gifImageView.setLargeText(true);
        ImageView img = dialog.findViewById(R.id.imageView8);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        img.startAnimation(rotate);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        TextView btnCollect = dialog.findViewById(R.id.btnCollect);
        btnCollect.setOnClickListener(v -> {
            dialog.dismiss();

            if (rdAdReward == 1) {
                Util.addTips(tt);
            } else {
                Util.addTips(tt);
            }
            loadItems();
        });

        dialog.getWindow().setLayout(-1, -1);
        dialog.show();
    }

    /**
     * Records the image as completed, advances two challenges, opens GameOverActivity with the
     * image id, name and a colored-by-user flag, then finishes this activity.
     */
    final void gameOver() {
        DatabaseHelper.saveCompleted(this, viewModel.getImageDetail().getId(), viewModel.getImageDetail().getName());
        ChallengeUtil.upChallengeProcess(this, ChallengeUtil.CHALLENGE_ID_BEGIN);
        ChallengeUtil.upChallengeProcess(this, ChallengeUtil.CHALLENGE_ID_QUALIFIED);
        Intent intent = new Intent(this, GameOverActivity.class);
        intent.putExtra("ex image id", viewModel.getImageDetail().getId());
        intent.putExtra("ex image name", viewModel.getImageDetail().getName());
        intent.putExtra("color by user", true);
        startActivityForResult(intent, 3);
        finish();
    }

    @Override
    public void onScale(float scale, float x, float y) {
        // The zoom-out button is shown only while the surface is zoomed past scale 1.
        ivZoom.setVisibility(scale > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super because super finishes the activity, which leads to
        // onPause, where the flag is read.
        isBackPressed = true;

        super.onBackPressed();
    }

    @Override
    public void onSaveProgress(int index, int x, int y) {
        // Each fill is stored as image id, circle index and point, which is exactly what the
        // replay thread feeds back to fillColor.
        viewModel.insertProgress(new ProgressImage(viewModel.getImageDetail().getId(), index, x, y));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onNextCircle(boolean fromThread, int num) {
        // Counts the finished color and derives the percentage with integer division: the third of
        // 8 colors gives 3 * 100 / 8 = 37.
        int percentFilled = ++numFixedColor * 100 / circleViews.size();
        if (num == -1) {
            Util.vibrator(this);
        }
        // During replay the circle is finished and hidden at once. When replayFixedCount reaches
        // progressData.size() - 1, the first unfinished color from index 0 is selected.
        if (fromThread) {
            runOnUiThread(() -> {
                percent.setText(String.format(Locale.getDefault(), "%d%%", percentFilled));
                progressbar.setProgress(percentFilled);
                Log.e(TAG, "onNextCircle1: " + num);
                replayFixedCount++;
                numberCurrent = num;
                circleViews.get(num - 1).setFix(true);
                circleViews.get(num - 1).setVisibility(View.GONE);
                if (replayFixedCount >= progressData.size() - 1) {
                    checkCircleActive(-1);
                }
            });
        } else {
            // i is captured when the color finishes, before the delay, so a color tapped during
            // the delay or chosen by nextToCircle does not change which circle is marked done.
            int i = numberCurrent - 1;
            new Handler(getMainLooper()).postDelayed(() -> {
                percent.setText(String.format(Locale.getDefault(), "%d%%", percentFilled));
                progressbar.setProgress(numFixedColor * 100 / circleViews.size());

                circleViews.get(i).setFix(true);
                new Handler().postDelayed(() ->
                                circleViews.get(i).setVisibility(View.GONE)
                        , 300);

                nextToCircle();
            }, 250);

        }
    }

    /**
     * Looks for the next unfinished circle after the current one, then wraps to the start. With 5
     * circles and numberCurrent 3 it checks indices 3 and 4, then 0, 1 and 2. When every circle is
     * finished the image is complete and gameOver runs.
     */
    private void nextToCircle() {
        Log.e(TAG, "nextToCircle: " + numberCurrent);
        boolean hasNext = false;
        for (int i = numberCurrent; i < circleViews.size(); i++) {
            if (!circleViews.get(i).isFix()) {
                onClickCircle(circleViews.get(i));
                hasNext = true;
                break;
            }
        }

        if (!hasNext) {
            for (int i = 0; i < numberCurrent; i++) {
                if (!circleViews.get(i).isFix()) {
                    onClickCircle(circleViews.get(i));
                    hasNext = true;
                    break;
                }
            }
        }

        if (!hasNext) {
            AnalyticsSender.track("color_play_screen_complete_image", viewModel.getImageDetail().getName());
            gameOver();
        }
    }

    @Override
    public void onPercentFilledColor(float value) {
        // Sets the current circle's percentage without animation, then animates to it.
        if (curCircleView != null) {
            curCircleView.setCurrentPercentage((int) value, false);
            Log.e(TAG, "onPercentFilledColor: number" + curCircleView.getNum() + " percent: " + value);
            if (redrawing) {
                // The circle is taken now: the replay thread moves curCircleView on before the
                // posted animation runs.
                ColorCircleView circle = curCircleView;
                circle.post(() -> circle.animateProgress());
            } else {
                curCircleView.animateProgress();
            }
        }
    }

    /**
     * Runs on the main thread once the replay message arrives. redrawing is cleared first so later
     * percentage updates animate directly. If the last replayed color is finished, the next one is
     * chosen; otherwise that color is selected again and shows its filled share read from the
     * Pole.
     */
    @Override
    protected void executeHandler(Message msg) {
        redrawing = false;
        if (curCircleView.isFix()) {
            nextToCircle();

        } else {

            onClickCircle(curCircleView);
            curCircleView.setCurrentPercentage(viewModel.getPole().getPercentFilled(curCircleView.getColor()), false);
            curCircleView.animateProgress();
        }
        super.executeHandler(msg);
        if (sViewMain.isReady()) {
            // The loading state is cleared 300 ms later, and only when the surface reports ready.
            new Handler(getMainLooper()).postDelayed(() -> viewModel.isLoading.set(false), 300);
        }
    }

    /**
     * Required by the Pole listener; nothing happens for block percentages.
     */
    @Override
    public void onPercentFilledColorBlock(int percentFilledColorBlock) {

    }

    /**
     * Required by the scale listener; scaling to a point needs no handling here.
     */
    @Override
    public void onScaleToPoint(float posX, float posY) {

    }
}
