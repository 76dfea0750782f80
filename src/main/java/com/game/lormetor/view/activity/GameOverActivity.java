/*
 * Shows the finished picture for the image id, name and "colored by user" flag passed in the
 * launching intent. It loads that image's outline, colored original and SVG, wraps them in a Pole
 * drawn by the RecapSurfaceView, and replays the saved fill progress on a background thread. The
 * replay starts once the surface is ready and the view model has loaded progress, in whichever
 * order these arrive. When the replay ends, a message to the base handler reveals the original
 * picture and may offer a rating prompt. Buttons restart the picture (clearing its progress behind
 * an interstitial ad), save or upload the final bitmap, or go home.
 */
package com.game.lormetor.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ads.control.Admod;
import com.ads.control.funtion.AdCallback;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.AnalyticsSender;
import com.game.lormetor.App;
import com.game.lormetor.data.listioner.GameOverView;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.data.presenter.GameOverPresenter;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.firebase.FirebaseExtension;
import com.game.lormetor.model.image.Pole;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.event.MyScaleListener;
import com.game.lormetor.view.widget.PreviewImageView;
import com.game.lormetor.view.widget.RecapSurfaceView;
import com.game.lormetor.viewmodel.GameOverViewModel;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.rate.control.CallbackListioner;
import com.rate.control.funtion.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements GameOverView so GameOverPresenter can report upload and name-update results, and
 * SurfaceReadyListener so onReady can start the replay; the two MyScaleListener methods are left
 * empty.
 */
public class GameOverActivity extends BaseActivity implements View.OnClickListener, MyScaleListener, GameOverView, RecapSurfaceView.SurfaceReadyListener {

    @BindView(R.id.btnUpload)
    Button btnUpload;

    @BindView(R.id.btnUploadGif)
    Button btnUploadGif;

    @BindView(R.id.view_upload)
    LinearLayout viewUpload;

    @BindView(R.id.btnDownload)
    Button btnDownload;

    @BindView(R.id.btnRestart)
    Button btnRestart;

    @BindView(R.id.btnDownloadGif)
    Button btnDownloadGif;

    @BindView(R.id.view_download)
    LinearLayout viewDownload;

    @BindView(R.id.viewLoading)
    FrameLayout viewLoading;

    @BindView(R.id.imageBackground)
    PreviewImageView imgBackground;
    /**
     * Replay thread created by reCap. showOriginPic, initBitmap and onDestroy interrupt it so its
     * sleep loop stops early.
     */
    private Thread th;
    private Bitmap outlineBitmap;
    private Bitmap colorBitmap;
    /**
     * The SVG rasterized by initBitmap at the outline bitmap's size, so all three bitmaps share
     * one pixel grid.
     */
    private Bitmap svgBitmap;
    /**
     * Shared by the surface view, the replay thread (through reFillColor) and the two save methods
     * (through getFinalBitmap).
     */
    private Pole pole;
    private SVG svg;
    /**
     * Read from EX_COLOR_BY_USER; the rating dialog is offered only when this is true.
     */
    boolean byUser = false;
    private String TAG = "GameOverActivity";

    /**
     * Intent extra keys. onCreate reads all three from getExtras() without a null check, so the
     * launching intent must carry extras.
     */
    public static final String EX_COLOR_BY_USER = "color by user";
    public static final String EX_IMAGE_ID = "ex image id";
    public static final String EX_IMAGE_NAME = "ex image name";

    @BindView(R.id.originImage)
    ImageView originImage;

    @BindView(R.id.sw_high_light)
    SwitchCompat swHighLight;

    /**
     * Image id used to build the asset file names ("<id>.png"), to fetch and delete saved
     * progress, and to name the downloaded file.
     */
    int imgId;
    String imgName;

    private RecapSurfaceView sfView;

    /**
     * Attached to this view in onCreate and detached in onDestroy.
     */
    GameOverPresenter presenter = new GameOverPresenter();
    /**
     * Request code that onRequestPermissionsResult matches to resume the save after the user
     * grants storage access.
     */
    private static final int REQUEST_STORAGE_SAVE_IMAGE = 1000;
    GameOverViewModel viewModel;
    /**
     * Set at the start of dialogRating, and checked by both of its callers, so the rating prompt
     * is tried at most once per activity instance.
     */
    private boolean isShownRate = false;


    /**
     * Forwards the lifecycle to the surface view; sfView is assigned in onCreate, which runs
     * before the first onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sfView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        sfView.onPause();

    }

    /**
     * Order matters: extras are read first, then ads and view-model observers are set up. Binding
     * must come before initListener, and initBitmap must come before the Pole is built from its
     * bitmaps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);

        byUser = this.getIntent().getExtras().getBoolean(EX_COLOR_BY_USER);
        imgId = this.getIntent().getExtras().getInt(EX_IMAGE_ID);
        imgName = this.getIntent().getExtras().getString(EX_IMAGE_NAME);

        // The restart ad is created only when none is stored. The home ad is also replaced when
        // the stored one has not loaded.
        if (App.getInstance().getStorageCommon().getTapRestartInterstitialAd() == null) {
            App.getInstance().getStorageCommon().setTapRestartInterstitialAd(Admod.getInstance().getInterstitalAds(this, getString(R.string.tap_restart_interstitial_id)));
        }

        if (App.getInstance().getStorageCommon().getTapHomeInterstitialAd() == null || !App.getInstance().getStorageCommon().getTapHomeInterstitialAd().isLoaded()) {
            App.getInstance().getStorageCommon().setTapHomeInterstitialAd(Admod.getInstance().getInterstitalAds(this, getString(R.string.tap_home_interstitial_id)));
        }

        Admod.getInstance().loadBanner(this, getString(R.string.banner_id));
        viewModel = new ViewModelProvider(this).get(GameOverViewModel.class);
        // Starts loading progress. The observer below covers progress arriving after the surface
        // is ready, and onReady covers the opposite order.
        viewModel.fetchProgress(imgId);
        // Runs on each emission of the loaded flag, whatever its value. It starts the replay only
        // if the surface is ready and no replay has started yet.
        viewModel.getIsLoadedProgress().observe(this, isLoaded -> {
            if (isSurfaceReady && !isReCaped) {
                reCap();
            }
        });
        // Restart path: deleteProgress in dialogRestart leads here. After the restart ad closes,
        // the same image reopens in MainPlayActivity and this screen finishes.
        viewModel.getIsDeletedSuccess().observe(this, isDeleteSuccess -> {
            if (isDeleteSuccess) {
                Admod.getInstance().forceShowInterstitial(GameOverActivity.this, App.getInstance().getStorageCommon().getTapRestartInterstitialAd(), new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(GameOverActivity.this, MainPlayActivity.class);
                        intent.putExtra("color image ID", imgId);
                        intent.putExtra("color image NAME", imgName);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        ButterKnife.bind(this);
        FirebaseAnalyticsUtils.setLogScreen(this.getClass().getSimpleName(), this.getClass().getSimpleName());
        presenter.attachView(this);
        sfView = findViewById(R.id.sf_view);
        sfView.setListener(this);

        initListener();
        initBitmap();

        pole = new Pole(outlineBitmap, colorBitmap, svgBitmap, svg);
        sfView.setPole(pole);
        // Renders the SVG whose document size initBitmap set to the outline bitmap's size.
        sfView.setPicture(pole.getSvg().renderToPicture());
        originImage.setImageBitmap(colorBitmap);

    }


    /**
     * Wires the buttons. It needs the bound views, so it runs after ButterKnife.bind.
     */
    private void initListener() {

        btnRestart.setOnClickListener(view -> {
            AnalyticsSender.track("color_game_over_press_restart", "");
            dialogRestart();
        });
        // Uploading needs a connection. When offline the user only gets a toast and no dialog
        // opens.
        btnUpload.setOnClickListener(v -> {
            if (NetworkUtil.isOnline()) {
                dialogUploadImage();
            } else {
                Toast.makeText(GameOverActivity.this, getString(R.string.no_network_connect), Toast.LENGTH_LONG).show();

            }
        });

        // The save runs at once if write permission is held; otherwise it runs from
        // onRequestPermissionsResult after a grant.
        btnDownload.setOnClickListener(view -> {
            AnalyticsSender.track("color_game_over_press_download", "");
            checkPermissionWrite();

        });


        // originImage is hidden first in both branches. Checking the switch stops the replay and
        // shows the original. Unchecking builds a fresh Pole from the same bitmaps and clears
        // isReCaped, so the next reCap trigger can replay again.
        swHighLight.setOnClickListener(v -> {

            originImage.setVisibility(View.INVISIBLE);
            if (swHighLight.isChecked()) {
                showOriginPic();
            } else {
                isReCaped = false;
                pole = new Pole(outlineBitmap, colorBitmap, svgBitmap, svg);
                sfView.setPole(pole);
                sfView.setPicture(pole.getSvg().renderToPicture());
                sfView.requestLayout();
            }

        });
        // Home path: after the home interstitial closes, the activity returns result code 3 to its
        // caller and finishes.
        findViewById(R.id.iv_check).setOnClickListener(view -> {
            AnalyticsSender.track("color_game_over_press_home","");
            Admod.getInstance().forceShowInterstitial(this, App.getInstance().getStorageCommon().getTapHomeInterstitialAd(), new AdCallback() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    setResult(3);
                    finish();
                }
            });



        });
    }

    /**
     * Granted: save now. Otherwise ask for the permission with REQUEST_STORAGE_SAVE_IMAGE and let
     * the permission callback finish the job.
     */
    void checkPermissionWrite() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission is granted");
            saveInDevice();
        } else {
            Log.v(TAG, "Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_SAVE_IMAGE);
        }
    }

    /**
     * isShownRate is set before the shouldShowRate check, so even when no rating is due it is not
     * tried again on this screen. The dialog is posted 200 ms later on the main looper.
     */
    private void dialogRating() {

        isShownRate = true;
        if (Util.shouldShowRate()) {
            new Handler(this.getMainLooper()).postDelayed(() -> AppUtils.showRateDialog(GameOverActivity.this, new CallbackListioner() {
                @Override
                public void onRating(float rating, String feedback) {
                    Util.setRatingSucces(true);
                    // Low ratings send the text feedback and high ones open the in-app review
                    // flow. For example, 3.5 sends feedback while 4.0 starts a review request;
                    // both first record that a rating was given.
                    if (rating < 4) {
                        FirebaseExtension.sendFeedback(GameOverActivity.this, feedback, rating);
                    } else {
                        // The review request is asynchronous. The flow is launched only if the
                        // request succeeds, and a failed request is just logged.
                        ReviewManager manager = ReviewManagerFactory.create(GameOverActivity.this);
                        Task<ReviewInfo> request = manager.requestReviewFlow();
                        request.addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                ReviewInfo reviewInfo = task.getResult();
                                Task<Void> flow = manager.launchReviewFlow(GameOverActivity.this, reviewInfo);
                                Log.d("ReviewInfo", "" + reviewInfo.toString());
                                flow.addOnCompleteListener(task1 -> Log.e("ReviewSuccess", "" + task1.toString()));
                            } else {
                                Log.e("ReviewError", "" + task.getException().toString());
                            }
                        });
                    }
                }

                // Choosing "maybe later" does nothing, and isShownRate stays true.
                @Override
                public void onMaybeLater() {
                }
            }), 200);
        }
    }


    /**
     * Interrupting the replay thread makes its sleep throw, so the finished message is never sent
     * and executeHandler does not run a second time.
     */
    private void showOriginPic() {
        if (th != null) {
            th.interrupt();
        }
        originImage.setVisibility(View.VISIBLE);
        if (byUser && !isShownRate) {
            dialogRating();
        }
    }

    /**
     * Any running replay is stopped before the fields are reloaded. Files come from the "outline"
     * and "origin" folders as "<imgId>.png", for example "42.png" for id 42.
     */
    public void initBitmap() {

        if (th != null) {
            th.interrupt();
        }
        outlineBitmap = Util.getBitmap(this, "outline", imgId + ".png");

        colorBitmap = Util.getBitmap(this, "origin", imgId + ".png");
        try {
            svg = SVG.getFromInputStream(new FileInputStream(Util.getSvgImageFile(this, String.valueOf(imgId))));
            // Sizing the SVG document to the outline bitmap makes the rendered picture line up
            // with the outline and color bitmaps.
            svg.setDocumentHeight(outlineBitmap.getHeight());
            svg.setDocumentWidth(outlineBitmap.getWidth());
            PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
            svgBitmap = Bitmap.createBitmap(outlineBitmap.getWidth(), outlineBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(svgBitmap);
            pictureDrawable.setBounds(0, 0, outlineBitmap.getWidth(), outlineBitmap.getHeight());
            pictureDrawable.draw(canvas);


        } catch (SVGParseException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirm dialog for restarting. "Yes" stores the item through DatabaseHelper.saveInprogress
     * and asks the view model to delete its progress. Navigation happens in the isDeletedSuccess
     * observer, so this dialog is not dismissed here.
     */
    private void dialogRestart() {
        Dialog dialog = new Dialog(GameOverActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_restart);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView btnYes = dialog.findViewById(R.id.btnYes);
        TextView btnNo = dialog.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(v -> {
            ImageItem.Items items = new ImageItem.Items();
            items.setId(imgId);
            items.setName(imgName);
            DatabaseHelper.saveInprogress(GameOverActivity.this, items);
            viewModel.deleteProgress(imgId);
        });
        btnNo.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Upload dialog. "Add" writes the final bitmap to the cache first, then uploads that file with
     * the trimmed title. The window is 80% of the screen width, for example 864 px on a 1080 px
     * screen.
     */
    private void dialogUploadImage() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.view_add_title_picture);
        EditText edtNameUser = dialog.findViewById(R.id.edtNameUser);
        TextView tvHeader = dialog.findViewById(R.id.textView);
        TextView tvSubDesAddTitle = dialog.findViewById(R.id.textView13);
        TextView btnAdd = dialog.findViewById(R.id.btnAddPicture);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        btnAdd.setOnClickListener(view -> {
            saveInCache();
            String title = edtNameUser.getText().toString().trim();
            // The same trimmed text is passed as both username and title.
            shareImageToNetwork(title, title);
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(view -> dialog.dismiss());

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Reads the file at the cache path that saveInCache writes. The loading overlay stays up until
     * onUploadPostSucces or onUploadPostError hides it.
     */
    private void shareImageToNetwork(String username, String title) {
        viewLoading.setVisibility(View.VISIBLE);
        File file = new File(new File(getCacheDir(), "images"), "image.png");
        presenter.uploadImage(file, imgName, title);
    }

    /**
     * Tears down in order: view-model observers, replay thread, the Pole's resources, then the
     * presenter link.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.removeObservers(this);
        if (th != null) {
            th.interrupt();
            th = null;
        }
        if (pole != null) {
            pole.destroy();
        }
        presenter.detachView();
    }

    /**
     * Receives the message that reCap's thread sends after the last fill, on the handler's thread
     * rather than the replay thread. It reveals the original and may offer a rating.
     */
    @Override
    protected void executeHandler(Message msg) {
        super.executeHandler(msg);
        originImage.setVisibility(View.VISIBLE);
        if (byUser && !isShownRate) {
            dialogRating();
        }
    }

    /**
     * Only the top-bar back button is handled; any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Writes the final bitmap as PNG to cache/images/image.png, creating the folder if needed. IO
     * errors are only printed, and the upload still goes ahead with whatever file is there.
     */
    private void saveInCache() {
        File path;
        FileOutputStream fOut;
        try {
            path = new File(getCacheDir(), "images");
            path.mkdirs();
            fOut = new FileOutputStream(path + "/image.png");
            pole.getFinalBitmap().compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveInDevice() {
        File path;
        FileOutputStream fOut;

        try {
            // With no Pole or final bitmap, the user sees an error toast and the screen closes.
            if (pole == null || pole.getFinalBitmap() == null) {
                Toast.makeText(GameOverActivity.this, getString(R.string.download_error), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Target folder is Downloads/color_number, and the file is named by image id, for
            // example "42.png" for id 42.
            path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + (File.separator + "color_number")); // public folder
            path.mkdirs();
            File file = new File(path + "/" + imgId + ".png");
            fOut = new FileOutputStream(file);
            pole.getFinalBitmap().compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            // The media-scan broadcast makes the new file visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);

            Log.e("saveInDevice", "succes:" + App.getInstance().getFilesDir().getPath());
            Toast.makeText(GameOverActivity.this, getString(R.string.download_succes), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares cache/EasyImage/image.png through a FileProvider whose authority is the package name.
     * The receiving app gets read permission on the URI, and the message text is formatted with
     * the package name.
     */
    private void shareImage() {
        String pkName = getPackageName();
        String fileName = "image.png";
        File path = new File(new File(getCacheDir(), "EasyImage"), fileName);
        Uri photoURI = FileProvider.getUriForFile(this,
                pkName , path);

        if (photoURI != null) {
            Intent shareIntent = new Intent()
                    .setAction(Intent.ACTION_SEND)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setDataAndType(photoURI, getContentResolver().getType(photoURI))
                    .putExtra(Intent.EXTRA_STREAM, photoURI)
                    .putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.soc_msg), pkName));

            startActivity(Intent.createChooser(shareIntent, "Share Pixel Art"));
        }
    }


    /**
     * Only the first result is checked, and only REQUEST_STORAGE_SAVE_IMAGE acts. A denial or an
     * empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            switch (requestCode) {
                case REQUEST_STORAGE_SAVE_IMAGE:
                    saveInDevice();
                    break;
            }
        }
    }

    @Override
    public void onScale(float scale, float x, float y) {

    }

    @Override
    public void onScaleToPoint(float x, float y) {

    }

    /**
     * Upload success: hides the overlay, advances the "hurry_id" challenge, shows a toast, closes
     * this screen and opens UserWorkActivity.
     */
    @Override
    public void onUploadPostSucces() {
        viewLoading.setVisibility(View.GONE);
        ChallengeUtil.upChallengeProcess(this, "hurry_id");
        Toast.makeText(GameOverActivity.this, getString(R.string.upload_post_succes), Toast.LENGTH_SHORT).show();
        finish();
        UserWorkActivity.start(GameOverActivity.this);

    }

    /**
     * Upload failure keeps the user on this screen so they can retry.
     */
    @Override
    public void onUploadPostError() {
        viewLoading.setVisibility(View.GONE);
        Toast.makeText(GameOverActivity.this, getString(R.string.upload_post_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Records that the user name has been set.
     */
    @Override
    public void onUpdateNameSucces() {
        Util.setNameUser(true);
    }

    @Override
    public void onUpdateNameError() {
        Toast.makeText(GameOverActivity.this, getString(R.string.upload_namer_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * isSurfaceReady is set by onReady. isReCaped is set by reCap and cleared when the highlight
     * switch is unchecked; together they gate the replay.
     */
    private boolean isSurfaceReady = false;
    private boolean isReCaped = false;

    /**
     * Mirrors the progress observer for the case where the surface becomes ready after the
     * progress has loaded.
     */
    @Override
    public void onReady() {
        isSurfaceReady = true;

        if (viewModel.getIsLoadedProgress().getValue() && !isReCaped) {
            reCap();
        }

    }

    /**
     * The flag is set before the thread starts, so a second trigger arriving during the replay
     * does not start another thread.
     */
    private void reCap() {
        isReCaped = true;

        th = new Thread(() -> {
            try {

                // Waits 300 ms, then applies each saved progress entry with a 5 ms pause between
                // them. For example, 200 entries take about 300 + 200 × 5 = 1300 ms.
                Thread.sleep(300);
                for (int i = 0; i < viewModel.getProgressImages().size(); i++) {
                    //quét lại trong database
                    pole.reFillColor(viewModel.getProgressImages().get(i));
                    Thread.sleep(5);
                }

                // An empty message to mHandler signals the end of the replay; it is handled in
                // executeHandler.
                Message msg1 = new Message();
                msg1.setTarget(mHandler);
                msg1.sendToTarget();
            } catch (Exception e) {
                FirebaseAnalyticsUtils.onException(e);
            }
        });
        th.start();
    }
}
