/*
 * Runs the paint-by-number screen for one picture, whose id and name come from the launching
 * intent. onCreate binds the views and sets up the main colour surface and the preview surface,
 * then loads the saved grid and its painted state, and builds one colour circle per palette
 * colour. Touches on the surface come back through the ITouchPoint callbacks. These refresh the
 * count for the selected number, mark finished colours as fixed, and end the game once every
 * circle is fixed. Hint and fill counters mirror the values stored by Util and are spent on each
 * use; when a counter runs out, a dialog offers a rewarded video. onPause writes the preview, the
 * progress percentage and the per-cell drawn state back through FileCache and DatabaseHelper.
 */
package com.game.lormetor.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ads.control.Admod;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.AnalyticsSender;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.llib.FileCache;
import com.game.lormetor.model.color.PPixel;
import com.game.lormetor.model.color.Pole;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.event.MyScaleListener;
import com.game.lormetor.view.widget.ColorCircleView;
import com.game.lormetor.view.widget.ColorSurfaceView;
import com.game.lormetor.view.widget.MapsPointView;
import com.game.lormetor.view.widget.PouringView;
import com.game.lormetor.view.widget.PreviewSurfaceView;
import com.game.lormetor.view.widget.ZoomInView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the click listener for the pen, pour, back and eraser controls, and as the scale
 * listener that passes pinch zoom on the main surface to the preview camera.
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener, MyScaleListener {
    /**
     * Intent extra keys read in onCreate. The id is also the key under which the grid, preview and
     * progress are saved.
     */
    public static final String EX_COLOR_IMAGE_ID = "color image ID";
    public static final String EX_COLOR_IMAGE_NAME = "color image NAME";
    public static final String EX_COLOR_IS_ADMOB = "color is admob";
    /**
     * TIME_START_AD_REWARD is both the first delay and the repeat period of the promo timer, so
     * the promo appears every 60 seconds. TIME_DELAY_AD_REWARD is only used divided by 6.
     */
    public static final long TIME_START_AD_REWARD = 60 * 1000;
    public static final long TIME_DELAY_AD_REWARD = 60 * 1000;
    private static final String TAG = "PlayActivity";
    private LinearLayout ca_colors;
    private ArrayList<ColorCircleView> circles;
    private ImageView iv_eraser;
    ImageView iv_check;
    private ZoomInView ca_zoom_in;
    PouringView ca_pouring;
    private MapsPointView ca_pen;
    RelativeLayout top_bar;

    ColorSurfaceView color_surface_view;
    private PreviewSurfaceView surface_preview;
    /**
     * The picture grid. It stays null when neither cache has the id, and onPause and the check
     * button test for that.
     */
    private Pole pole;
    /**
     * Saved drawn state per cell, in the same row-major order as pole.pixels. An empty array means
     * nothing is copied over.
     */
    PPixel[] band;
    private String imgHash, imgName;
    private boolean penTouch;
    /**
     * False until the first onResume. The surfaces' own onResume is called only on later resumes,
     * which follow an onPause that paused them.
     */
    private boolean onRestore = false;
    private boolean isZoom = false;
    /**
     * In-memory copies of the stored hint and fill counts. Each is decremented before it is
     * checked, so it can sit at -1 until loadItems reloads it.
     */
    int ttTips = 0, ttFill = 0;

    @BindView(R.id.tvCoutNumberTotal)
    TextView tvCoutNumberTotal;
    @BindView(R.id.tvCoutNumberCurrent)
    TextView tvCoutNumberCurrent;

    /**
     * One-based palette number of the selected circle. The circle's index in circles is
     * numberCurrent - 1.
     */
    private Integer numberCurrent = 1;
    /**
     * False between onStop and the next onResume. While false, the buy dialog does not request a
     * video.
     */
    boolean appIsRunning = true;

    ColorCircleView curCircleView;
    int curCircleClick = 1;

    @BindView(R.id.imgAds)
    GifImageView imgAds;
    private Timer timerAds;
    private Handler handlerShowAdReward;
    /**
     * Set on the first full completion, so the completion bookkeeping in circleFixColorR runs at
     * most once.
     */
    private boolean isDone;
    boolean isTopBarHidden;
    /**
     * Set by gameOver so countNumberColor no longer vibrates after the game has ended.
     */
    private boolean isEndGame = false;
    /**
     * Last roll of the promo timer, 0 to 2. A value of 1 means tips and any other value means
     * fill.
     */
    int rdAdReward = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        // Binding must come before anything touches the @BindView fields, such as
        // countNumberColor, which loadPole reaches through circle().
        ButterKnife.bind(this);
        FirebaseAnalyticsUtils.setLogScreen(this.getClass().getSimpleName(), this.getClass().getSimpleName());
        ca_colors = findViewById(R.id.ca_colors);
        ca_pen = findViewById(R.id.ca_pen);
        ca_pouring = findViewById(R.id.ca_pouring);
        top_bar = findViewById(R.id.top_bar);
        findViewById(R.id.ca_pen).setOnClickListener(this);
        ca_pouring.setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        iv_eraser = findViewById(R.id.iv_eraser, this);
        iv_check = findViewById(R.id.iv_check);
        iv_check.setImageDrawable(getDrawable(R.drawable.ic_action_check));
        // Ends the game at any time, without the completed-status bookkeeping that circleFixColorR
        // does when every colour is fixed.
        iv_check.setOnClickListener(view -> {
            if (pole == null) return;
            AnalyticsSender.track("pixel_play_screen_complete","by button");// check xong
            gameOver();
        });

        // isZoom is flipped after the branch, so the first tap zooms to the maximum and swaps the
        // icon to zoom-out.
        ca_zoom_in = findViewById(R.id.ca_zoom_in, view -> {
            if (isZoom) {
                surface_preview.setCameraToMin();
                color_surface_view.scaleToMin();
                ca_zoom_in.setImageResource(R.drawable.ic_zoom_in_pixel);
            } else {
                surface_preview.setCameraToMax();
                color_surface_view.scaleToMax();
                ca_zoom_in.setImageResource(R.drawable.ic_zoom_out_pixel);
            }
            isZoom = !isZoom;
        });

        penTouch = false;
        // Precondition: the launching intent must carry the extras, since getExtras is
        // dereferenced directly.
        Bundle extras = getIntent().getExtras();
        imgHash = extras.getString(EX_COLOR_IMAGE_ID);
        imgName = extras.getString(EX_COLOR_IMAGE_NAME);

        // initColorSurfaceView must run before loadPole, because loadPole hands the pole to both
        // surfaces and builds the circles that the callbacks use.
        initColorSurfaceView();
        initAds();
        loadPole();
        loadItems();

        ca_pouring.setIsFree(false);


        Admod.getInstance().loadBanner(this, getString(R.string.banner_id));
        // Starts the repeating promo timer. onDestroy cancels it.
        createAdsReward();
    }

    /**
     * Reloads both counters from storage and shows them. It runs again after every reward, which
     * also pulls a counter back from -1.
     */
    final void loadItems() {
        ttTips = Util.getTips();
        ttFill = Util.getFillNumber();
        ca_pen.setTotal(ttTips);
        ca_pouring.setTotal(ttFill);
    }

    private void initAds() {
        Admod.getInstance().initVideoAds(this, getString(R.string.pixel_reward_id));
    }

    private void initColorSurfaceView() {
        color_surface_view = findViewById(R.id.color_surface_view);
        surface_preview = findViewById(R.id.surface_preview);

        color_surface_view.setScaleListener(this);

        // A SurfaceView normally sits behind its window. Putting the preview on top keeps it
        // visible over the main surface.
        surface_preview.setZOrderOnTop(true);
        // Sizes are only known after layout. The listener removes itself first, so the preview
        // gets the main view's width and height once.
        color_surface_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                color_surface_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                surface_preview.setViewMain(color_surface_view.getWidth(), color_surface_view.getHeight());
            }
        });
        color_surface_view.setiTouchPoint(new ColorSurfaceView.ITouchPoint() {
            @Override
            public void touchPoint(int idx) {
                // circleFixColor is given idx as a colour value only when testPixel(idx) is true;
                // any other painted cell refreshes the count of the current number.
                if (pole.testPixel(idx)) {
                    circleFixColor(idx);
                } else {
                    runOnUiThread(() -> countNumberColor(numberCurrent, false));
                }
            }

            @Override
            public void touchZoomOut() {
                // Keeps isZoom in line with the camera, so the next zoom-button tap goes back to
                // the minimum.
                isZoom = true;
                surface_preview.setCameraToMax();
                color_surface_view.scaleMedium();
                ca_zoom_in.setImageResource(R.drawable.ic_zoom_out);
            }

            @Override
            public boolean touchPour() {
                // The returned flag reports whether a fill was paid for. It is false once the fill
                // count runs out.
                return aTouchPour();
            }

            @Override
            public void onTouchPour() {
                // Leaves pour mode after a fill, so every fill needs a fresh tap on the pour
                // button.
                pouringActive(false);
            }

            @Override
            public void onDrag(float distanceX, float distanceY) {
                // Pans the preview camera by the same distances as the drag on the main surface.
                surface_preview.onMoveCamera(distanceX, distanceY);
            }
        });
        surface_preview.setBackgroundColor(Color.GRAY);

        // The zoom callback may come from the surface thread, so view changes are posted to the UI
        // thread. isTopBarHidden tracks whether the top bar is hidden, so it is only toggled when the state
        // changes.
        color_surface_view.setZoom(isZooming -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isZooming) {
                    if (!isTopBarHidden) {
                        isTopBarHidden = !isTopBarHidden;
                        top_bar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (isTopBarHidden) {
                        isTopBarHidden = !isTopBarHidden;
                        top_bar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }));
        surface_preview.setUseCameraPreview(true);
    }

    public void loadPole() {
        // Tries the cache by picture id first, then the user-picture cache under the same key.
        pole = new FileCache(this).readPoleFromId(imgHash);
        if (pole == null) pole = new FileCache(this).readPoleFromUser(imgHash);

        // Read before the null check. Its cells are copied into pole.pixels by index only when it
        // is non-empty.
        band = DatabaseHelper.getPPixelIsDraw(this, imgHash);

        // A missing pole stops here, before any view gets a pole or the colour circles are built.
        // onPause and the check button test pole for null for the same reason.
        if (pole == null) {
            Toast.makeText(this, "image not found!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bounds span exactly width by height, so wi / pole.width and he / pole.height are 1
        // and each cell gets x = w and y = h. For example, w = 3 and h = 2 give (3, 2).
        float[] bounds = new float[]{0, 0, pole.width, pole.height};
        int drawnCount = 0;
        for (int h = 0; h < pole.height; h++) {
            for (int w = 0; w < pole.width; w++) {
                float wi = bounds[2] - bounds[0];
                float he = bounds[3] - bounds[1];
                int x = (int) (w * (wi / pole.width) + bounds[0]);
                int y = (int) (h * (he / pole.height) + bounds[1]);
                // Row-major index: with width 10, row h = 2 and column w = 3 give cell 23.
                pole.pixels[pole.width * h + w].setX(x);
                pole.pixels[pole.width * h + w].setY(y);

                // When non-empty, band must have at least as many entries as pole.pixels. The
                // drawn flag and painted colour are restored per cell, and drawnCount is only
                // logged.
                if (band.length > 0) {
                    pole.pixels[pole.width * h + w].isDraw = band[pole.width * h + w].isDraw;
                    pole.pixels[pole.width * h + w].paintedColor = band[pole.width * h + w].paintedColor;
                    if (pole.pixels[pole.width * h + w].isDraw) {
                        drawnCount++;
                    }
                }

            }

        }
        Log.e("SizePole", "w:" + pole.width + " aa: " + drawnCount);
        // Both surfaces receive the same Pole object, so paint on the main surface shows up in the
        // shared preview and pixel data.
        color_surface_view.setPole(pole);
        surface_preview.setPole(pole);
        circle();
    }

    /**
     * Counts every cell whose number is num (max), and among those the cells whose painted colour
     * equals the original (curr). For example, 8 cells with 6 correct give 6 / 8, a progress of
     * 0.75, drawn as 75. A number with no cells gives 0f / 0f, which is NaN, so there is no
     * vibration and the int cast draws 0. isLoad suppresses the vibration during the initial
     * count.
     */
    private void countNumberColor(int num, boolean isLoad) {
        int max = 0;
        int curr = 0;
        for (int i = 0; i < pole.getPixels().length; i++) {
            if (pole.getPixels()[i].num == num) {
                max++;
                if (pole.getPixels()[i].origColor == pole.getPixels()[i].paintedColor)
                    curr++;
            }
        }
        tvCoutNumberCurrent.setText(String.valueOf(curr));
        tvCoutNumberTotal.setText(String.valueOf(max));
        float progress = (float) curr / (float) max;
        if (progress == 1.0 && !isLoad) {
            if (!isEndGame) Util.vibrator(this);
        }
        setProgressCircle(progress * 100, curCircleView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appIsRunning = true;
        if (!onRestore) {
            onRestore = true;
        } else {
            // Only reached after a pause, because onPause paused both surfaces.
            color_surface_view.onResume();
            surface_preview.onResume();
        }
    }

    /**
     * Builds one square circle per palette colour. Each is sized to the height of the ca_h view,
     * and all share a single LayoutParams.
     */
    private void circle() {

        circles = new ArrayList<>();
        int h = findViewById(R.id.ca_h).getLayoutParams().height;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(h, h);
        // Numbers start at 1 in pole.colors order, so circle i carries number i + 1.
        // circleFixColorR relies on this when it compares idx with numberCurrent - 1.
        int idx = 1;

        for (Integer c : pole.colors) {
            ColorCircleView cf = new ColorCircleView(this);
            cf.setLayoutParams(lp);
            cf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCircle(v);
                }
            });
            cf.setVal(idx, c);
            Log.e("circle", idx + " -- " + c);
            circles.add(cf);
            ca_colors.addView(cf);

            // Selects the first circle and shows its count before the fixed check, so the counters
            // are filled even if that colour is already finished.
            if (idx == 1) {
                onClickCircle(cf);
                countNumberColor(idx, true);
            }
            idx++;

            // Here testPixel gets the palette colour. A colour it accepts starts fixed, and clicks
            // on that circle are then ignored.
            if (pole.testPixel(c)) {
                cf.setFix(true);
            }
        }

        // set active vào circle đầu tiên chưa hoàn thành

        checkCircleActive(-1);

    }

    private void onClickCircle(View v) {
        // Any palette choice leaves pour mode first.
        pouringActive(false);
        ColorCircleView c = (ColorCircleView) v;
        // Fixed circles cannot be selected. The current selection stays as it was.
        if (c.isFix()) return;
        for (ColorCircleView ci : circles) {
            ci.setActive(false);
        }
        curCircleView = c;
        c.setActive(true);
        curCircleClick = c.getNum();
        color_surface_view.setColor(c.getColor());
        if (penTouch) {
            ca_pen.setColor(c.getColor());
        }
        numberCurrent = c.getNum();
        color_surface_view.setCurrentNum(numberCurrent);
        // Clears the eraser highlight, since choosing a colour ends erasing.
        iv_eraser.setBackgroundResource(0);

    }

    /**
     * Posted to the UI thread because both steps change views. The count of the current number is
     * refreshed before the circles are checked for completion.
     */
    private void circleFixColor(int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countNumberColor(numberCurrent, false);
                circleFixColorR(color);
            }
        });

    }

    void dialogBuyItem(int idImg, boolean isFill) {
        // Any touch on the dialog while the stored fill count is zero switches pour mode off. This
        // undoes pouringActive(true), which turns pour on even with no fills left.
        Dialog dialog = new Dialog(this) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (isFill && Util.getFillNumber() == 0) {
                    color_surface_view.setPouring(false);
                    ca_pouring.setImageResource(R.drawable.ic_fill_color);
                    ca_pouring.setActive(false);
                }
                return super.onTouchEvent(ev);
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_buy_item);
        LinearLayout btnWatchVideo = dialog.findViewById(R.id.btnWatchVideo);
        LinearLayout btnBuyItem = dialog.findViewById(R.id.btnBuyItem);
        ImageView imageView6 = dialog.findViewById(R.id.imageView6);
        imageView6.setImageResource(idImg);
        btnWatchVideo.setOnClickListener(view -> {
            FirebaseAnalyticsUtils.setLogSelectItemPromo("Watch ads button");
            dialog.dismiss();
            // The video is requested only while the activity is between onResume and onStop.
            if (appIsRunning)
                Admod.getInstance().loadVideoAds(PlayActivity.this, new RewardedAdCallback() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        Log.e("onUserEarnedReward", rewardItem.getAmount() + "");
                        // Adds 3 of the item the dialog was opened for to storage. loadItems then
                        // resyncs the counters, so a counter at -1 becomes 2 from a stored 0.
                        if (isFill) Util.addFillNumber(3);
                        else Util.addTips(3);

                        loadItems();
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        super.onRewardedAdClosed();
                        // Prepares the next rewarded video once this one closes. Pour mode is
                        // dropped if the reward still left no fills.
                        Admod.getInstance().initVideoAds(PlayActivity.this, getString(R.string.pixel_reward_id));
                        if (isFill && Util.getFillNumber() == 0) {
                            color_surface_view.setPouring(false);
                            ca_pouring.setImageResource(R.drawable.ic_fill_color);
                            ca_pouring.setActive(false);
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int i) {
                        super.onRewardedAdFailedToShow(i);
                        Toast.makeText(PlayActivity.this, "Reward isn't ready", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        super.onRewardedAdFailedToShow(adError);
                        Toast.makeText(PlayActivity.this, "Reward isn't ready", Toast.LENGTH_SHORT).show();
                    }
                });
        });

        // Only dismisses the dialog and logs the choice.
        btnBuyItem.setOnClickListener(view -> {
            dialog.dismiss();
            FirebaseAnalyticsUtils.setLogSelectItemPromo("Buy items");
        });

        // The dialog is 80% of the screen width. For example, 1080 pixels give 864.
        int displayWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.getWindow().setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Scans forward from curr + 1 and wraps to 0, visiting at most circles.size() circles, with
     * curr itself last. For example, with 4 circles and curr = 2, it checks 3, 0, 1, then 2. The
     * first circle that is not fixed becomes current. If all are fixed, nothing changes.
     */
    private void checkCircleActive(int curr) {
        int checked = 0;
        do {
            ++checked;
            ++curr;
            if (curr >= circles.size())
                curr = 0;
            if (!circles.get(curr).isFix()) {
                Log.e("checkCircleActive", "pos:" + curr);
                ColorCircleView circle = circles.get(curr);
                circle.setActive(true);
                curCircleView = circle;
                curCircleClick = circle.getNum();
                color_surface_view.setColor(curCircleView.getColor());
                if (penTouch) {
                    ca_pen.setColor(curCircleView.getColor());
                }
                numberCurrent = circle.getNum();
                color_surface_view.setCurrentNum(numberCurrent);
                iv_eraser.setBackgroundResource(0);
                break;
            }
        }
        while (checked != circles.size());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appIsRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the promo timer, and drops any pending hide runnable so it does not run after
        // destruction.
        timerAds.cancel();
        if (handlerShowAdReward != null)
            handlerShowAdReward.removeCallbacksAndMessages(null);
    }

    /**
     * Fixes every circle whose colour equals the given colour. If the selected circle is fixed,
     * selection moves to the next unfinished circle after it. finish survives only if every circle
     * is fixed after the loop.
     */
    private void circleFixColorR(int color) {
        boolean finish = true;

        for (int idx = 0; idx < circles.size(); idx++) {
            ColorCircleView c = circles.get(idx);
            if (c.getColor() == color) {
                c.setFix(true);
                // Index idx holds number idx + 1, so this is the circle currently selected.
                if (idx == numberCurrent - 1) {
                    checkCircleActive(numberCurrent - 1);
                }
            }
            if (!c.isFix()) {
                finish = false;
            }
        }
        // Completion bookkeeping runs once. It records the status and the completed entry, drops
        // the in-progress entry, advances both challenges, then opens the game-over screen.
        if (finish && !isDone) {
            isDone = true;
            if (!DatabaseHelper.isDone(this, imgHash)) {
                DatabaseHelper.saveStatus(this, imgHash, true);
            }
            DatabaseHelper.saveCompleted(this, imgHash, imgName);
            DatabaseHelper.deleteInprogress(this, imgHash);
            ChallengeUtil.upChallengeProcess(this, ChallengeUtil.CHALLENGE_ID_BEGIN);
            ChallengeUtil.upChallengeProcess(this, ChallengeUtil.CHALLENGE_ID_QUALIFIED);
            AnalyticsSender.track("pixel_play_screen_complete","by fill");
            gameOver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the zoom flag to match setCameraToMin below, so the zoom button starts from the
        // minimum after returning.
        isZoom = false;
        color_surface_view.onPause();
        surface_preview.onPause();
        surface_preview.setCameraToMin();

        FileCache fileCache = new FileCache(this);
        if (pole == null) return;
        // The preview is written before progress is computed, so both come from the same pixels.
        fileCache.savePreview(pole.preview, imgHash);

        int count = 0;
        int count2 = 0;
        // x walks columns and y walks rows, using the same row-major index width * y + x as
        // loadPole.
        for (int x = 0; x < pole.width; x++) {
            for (int y = 0; y < pole.height; y++) {
                if (pole.preview.getPixel(x, y) == pole.pixels[pole.width * y + x].origColor) {
                    count++;
                }
                if (pole.pixels[pole.width * y + x].num != 0) {
                    count2++;
                }

            }
        }

        // Percentage of numbered cells whose preview pixel already has the original colour, using
        // integer division. For example, 40 of 50 give 40 * 100 / 50 = 80.
        DatabaseHelper.setProgressPixel(this, imgHash, (count * 100 / count2));

        DatabaseHelper.savePinsPixel(this, pole.getList(), imgHash);
        DatabaseHelper.savePPixelIsDraw(this, pole.getPixels(), imgHash);
        // The list is emptied once saved.
        pole.getList().clear();
    }


    @Override
    public void onClick(View v) {
        int idc = v.getId();
        if (idc == R.id.iv_eraser) {//eraser
            pouringActive(false);
            eraserActive();
        } else if (idc == R.id.top_bar_back) {//back button
            pouringActive(false);
            finish();
        } else if (idc == R.id.ca_pen) {//hint: find an unpainted pixel
            pouringActive(false);
            // The hint is spent before the check. At 0, a tap drops ttTips to -1 and opens the buy
            // dialog instead, and it stays at -1 until loadItems reloads it.
            ttTips--;
            if (ttTips < 0) {
                AnalyticsSender.track("pixel_play_screen_watch_ad","button");
                dialogBuyItem(R.drawable.ic_idea_pixel, false);
            } else {
                AnalyticsSender.track("pixel_play_screen_use_find","");
                // Decrements the stored count in step with ttTips, so both stay equal after a
                // successful use.
                Util.setTipsDown();
                ca_pen.setTotal(ttTips);
                color_surface_view.detectPixel();
            }
        } else if (idc == R.id.ca_pouring) {//fill tool
            // The pour button toggles pour mode.
            if (ca_pouring.isActive()) {
                pouringActive(false);
            } else {
                pouringActive(true);
            }
        }
    }

    private void eraserActive() {
        for (ColorCircleView ci : circles) {
            ci.setActive(false);
        }
        for (ColorCircleView ci : circles) {
            ci.setActive(false);
        }
        // Painting white with current number -1 is the erase mode. The circles are deselected and
        // the eraser button is highlighted.
        color_surface_view.setColor(Color.WHITE);
        color_surface_view.setCurrentNum(-1);
        iv_eraser.setBackgroundResource(R.drawable.bg_stroke);
    }

    /**
     * Turning pour on always switches the surface to pour mode, even with no fills left. The buy
     * dialog is then shown, and its touch and close handlers switch pour off again if the stored
     * count is still zero.
     */
    private void pouringActive(boolean active) {
        if (!active) {
            color_surface_view.setPouring(false);
            ca_pouring.setImageResource(R.drawable.ic_fill_color);
            ca_pouring.setActive(false);
        } else {
            color_surface_view.setPouring(true);
            ca_pouring.setActive(true);
            ca_pouring.setImageResource(R.drawable.ic_fill_color_active);
            if (ttFill <= 0) {
                dialogBuyItem(R.drawable.ic_fill_color, true);
            }
        }
    }

    private void createAdsReward() {
        timerAds = new Timer();
        // Created on the UI thread in onCreate, so the delayed hide below runs on the main looper.
        handlerShowAdReward = new Handler();
        // The first run is after TIME_START_AD_REWARD and then repeats at the same period. Each
        // run shows the promo for TIME_DELAY_AD_REWARD / 6, which is 10 seconds.
        timerAds.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so each view change is moved to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // nextInt(3) gives 0, 1 or 2. Only 1 offers tips, so fill is offered two
                        // times in three. onClickAdsReward keeps the value shown when it is
                        // tapped.
                        rdAdReward = new Random().nextInt(3);
                        if (rdAdReward == 1)
                            imgAds.setImageResource(R.drawable.ic_point_ad);
                        else imgAds.setImageResource(R.drawable.ic_pour_ad);

                        imgAds.setVisibility(View.VISIBLE);
                        // The hide's listener stays on the animator; it is cleared so this show
                        // does not end by hiding the promo.
                        imgAds.animate().alpha(1f).setDuration(800).translationY(100).setListener(null);
                        Log.e("adReward", "show ad");
                        handlerShowAdReward.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Fades out and moves up, then removes the view from layout once
                                // the animation ends.
                                imgAds.animate().alpha(0f).setDuration(800).translationY(-100).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        imgAds.setVisibility(View.GONE);
                                    }
                                });
                                Log.e("adReward", "hide ad");
                            }
                        }, TIME_DELAY_AD_REWARD / 6);
                    }
                });
            }
        }, TIME_START_AD_REWARD, TIME_START_AD_REWARD);
    }

    public void onClickAdsReward(View view) {
        FirebaseAnalyticsUtils.setLogSelectItemPromo("Watch ads random");
        // Hides the promo at once, so it cannot be tapped twice.
        view.setVisibility(View.GONE);
        // The item shown is kept: the timer may re-roll rdAdReward while the ad plays.
        int shown = rdAdReward;
        Admod.getInstance().loadVideoAds(this, new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.e("onUserEarnedReward", "rdAdReward:" + rdAdReward);
                // The promo reward is 2 items, while the buy dialog gives 3.
                if (shown == 1) Util.addTips(2);
                else Util.addFillNumber(2);
                loadItems();
            }

            @Override
            public void onRewardedAdClosed() {
                super.onRewardedAdClosed();
                // Prepares the next rewarded video after this one closes.
                Admod.getInstance().initVideoAds(PlayActivity.this, getString(R.string.pixel_reward_id));
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                super.onRewardedAdFailedToShow(i);
                Toast.makeText(PlayActivity.this, "Reward isn't ready", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                super.onRewardedAdFailedToShow(adError);
                Toast.makeText(PlayActivity.this, "Reward isn't ready", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dialogAdReward() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_collect_reward_ad);
        dialog.setCancelable(false);
        GifImageView gifImageView = dialog.findViewById(R.id.gifImageView);
        ImageView imageView8 = dialog.findViewById(R.id.imageView8);
        TextView btnCollect = dialog.findViewById(R.id.btnCollect);

        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        imageView8.startAnimation(rotate);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        if (rdAdReward == 1) gifImageView.setImageResource(R.drawable.img_point);
        else gifImageView.setImageResource(R.drawable.img_pour);

        btnCollect.setOnClickListener(v -> {
            dialog.dismiss();
            if (rdAdReward == 1) Util.addTips(3);
            else Util.addFillNumber(3);
            loadItems();
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    private boolean aTouchPour() {
        // Same pattern as the hint. The count is decremented first, and the buy dialog opens once
        // it drops below zero, with false telling the surface not to fill.
        ttFill--;
        if (ttFill < 0) {
            AnalyticsSender.track("pixel_play_screen_watch_ad","button");
            dialogBuyItem(R.drawable.ic_fill_color, true);
            return false;
        } else {
            AnalyticsSender.track("pixel_play_screen_use_fill","");
            // Keeps the stored fill count equal to ttFill after a successful fill.
            Util.setFillNumberDown();
            ca_pouring.setTotal(ttFill);
            return true;
        }
    }

    private void onClickPourDialog(int id) {

        if (id != R.id.pour_video && id == R.id.pour_sub) {
            startActivity(new Intent(this, PayActivity.class));
        }
    }

    private void gameOver() {
        // Set before the game-over screen opens, so later count updates do not vibrate.
        isEndGame = true;
        openGameOver();
    }

    private void openGameOver(){
        // Saves the final preview under the picture id, then opens the game-over screen with
        // request code 3 and finishes this activity.
        new FileCache(this).savePreview(pole.preview, imgHash);
        Intent i = new Intent(this, PixelGameOverActivity.class);
        i.putExtra("ex image id", imgHash);
        i.putExtra("ex image name", imgName);
        i.putExtra("color by user", true);

        startActivityForResult(i, 3);
        finish();
    }


    @Override
    public void onScale(float scaleFactor, float scaleFocusX, float scaleFocusY) {
        Log.e("ScaleCamera", "ScaleFactor" + scaleFactor + "   x:" + scaleFocusX + "   y:" + scaleFocusY);
        // Passes the pinch scale and focus point from the main surface on to the preview camera.
        surface_preview.setZoomCamera(scaleFactor, scaleFocusX, scaleFocusY);
    }

    @Override
    public void onScaleToPoint(float scaleFocusX, float scaleFocusY) {
        // Centres the preview camera on the given focus point.
        surface_preview.scaleToPoint(scaleFocusX, scaleFocusY);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "resule:" + requestCode + "/" + resultCode);
        // Only request code 3 with result code 3 closes this screen. Any other result is logged
        // and ignored.
        if (requestCode == 3 && resultCode == 3) {
            finish();
        }

    }

    /**
     * curCircleView is null until a circle has been chosen, and nothing is drawn in that case. The float
     * percentage is cut to an int.
     */
    private void setProgressCircle(float percent, ColorCircleView circle) {
        if (circle != null)
            circle.setCurrentPercentage((int) percent, true);
    }
}
