/*
 * Runs the launch screen: it shows the app version, stores a device id in preferences, sets up
 * billing and ad settings, and then waits for two independent asynchronous results before moving
 * on to MainActivity. One result is the Firebase Remote Config fetch started in setupRemoteConfig.
 * The other is the splash interstitial load begun in onCreate, where both the success and the
 * failure callback count as finished. Each completion sets its own flag and calls
 * showSplashAdsIfNeed only if the other flag is already set, so whichever finishes second triggers
 * it. That method keeps the splash up for at least 2.5 seconds, then shows the ad or goes straight
 * on, depending on the enable_splash config value.
 */
package com.game.lormetor.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.Admod;
import com.ads.control.Purchase;
import com.ads.control.funtion.AdCallback;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.data.model.DataUpdate;
import com.game.lormetor.utils.FcSingle;
import com.game.lormetor.utils.SharePreferencesManager;
import com.game.lormetor.utils.Util;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends AppCompatActivity {
    DataUpdate dataUpdate;

    GifImageView imageView6;

    /**
     * fileDownloadSuccess starts true. The ad and download flags are only read by the download path,
     * not by the splash ad flow.
     */
    boolean appVisible = true, fileDownloadSuccess = true, isAdLoaded = false;
    private InterstitialAd mInterstitialAd, interstitialSplash;
    /**
     * Product id handed to the Purchase singleton in onCreate.
     */
    private static final String PRODUCT_ID = "no.ads_recovery.2509";
    private final List<String> listDeviceTest = new ArrayList<>();
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Completion flag for the config fetch, paired with isLoadedInterstitialSplash so that
     * whichever result arrives second starts showSplashAdsIfNeed.
     */
    private boolean isFetchedRemote = false;
    private boolean isLoadedInterstitialSplash = false;
    /**
     * Wall-clock time taken at onCreate, used to work out how much of the 2.5 second minimum
     * remains.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Recorded before any setup, so the minimum display time counts from the very start of
        // onCreate.
        startTime = System.currentTimeMillis();
        setupRemoteConfig();
        imageView6 = findViewById(R.id.imageView6);

        // If the package lookup fails, the version label keeps its layout text and startup
        // continues.
        try {
            PackageInfo pInfo = null;
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView tvVersion = findViewById(R.id.tvVersion);
            tvVersion.setText(getString(R.string.text_version, pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharePreferencesManager.getInstance().setValue("device_id", Util.getDeviceId(SplashActivity.this));

        // The Purchase singleton configured here is the same instance ShopActivity later reads its
        // prices from.
        Purchase.getInstance().initBilling(this);
        Purchase.getInstance().setProductId(PRODUCT_ID);
        Purchase.getInstance().setDiscount(0.5);

        //Max Ads
        Admod.getInstance().setOpenActivityAfterShowInterAds(true);
        Admod.getInstance().setMaxClickAdsPerDay(10);
        // The timeout is read right after setupRemoteConfig starts the fetch, before that fetch
        // can complete, so it comes from whatever values are active at that moment.
        Admod.getInstance().loadInterstitialAds(this, getString(R.string.splash_interstitial_id), firebaseRemoteConfig.getLong("ad_timeout"), new AdCallback() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load still counts as finished: the flag is set and interstitialSplash
                // is set to null, so startup does not wait for an ad that will never arrive.
                isLoadedInterstitialSplash = true;
                interstitialSplash = null;
                if (isFetchedRemote) {
                    showSplashAdsIfNeed();
                }
            }

            @Override
            public void onInterstitialLoad(InterstitialAd interstitialAd) {
                super.onInterstitialLoad(interstitialAd);
                // Keeps the loaded ad for showSplashAdsIfNeed; if the config fetch is still
                // pending, the fetch listener makes that call instead.
                isLoadedInterstitialSplash = true;
                interstitialSplash = interstitialAd;
                if (isFetchedRemote) {
                    showSplashAdsIfNeed();
                }
            }
        });
    }

    /**
     * Waits out the rest of the minimum splash time, then leaves for MainActivity, either after
     * the forced interstitial is closed or at once when enable_splash is false. Both branches call
     * runAct and then finish.
     */
    private void showSplashAdsIfNeed() {
        // Keep the splash visible for at least 2.5 seconds
        long delay = 0;
        // For example, if 900 ms have passed the delay is 2500 - 900 = 1600 ms. If 3000 ms have
        // passed, the delay stays 0 and the Runnable runs as soon as the main looper reaches it.
        if (System.currentTimeMillis() - startTime < 2500L) {
            delay = 2500L - (System.currentTimeMillis() - startTime);
        }
        Log.e("Splash", "showSplashAdsIfNeed: " + delay);
        // Posted on the main looper, so navigation runs on the main thread whichever thread
        // invoked this method.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read when the Runnable runs, after fetchAndActivate has completed, so it holds
                // the fetched value, or the defaults and earlier values if that fetch failed.
                if (firebaseRemoteConfig.getBoolean("enable_splash")) {
                    Admod.getInstance().forceShowInterstitial(SplashActivity.this, interstitialSplash, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            // Navigation waits until the ad is closed.
                            super.onAdClosed();
                            runAct();
                            SplashActivity.this.finish();
                        }
                    }, false);
                } else {
                    runAct();
                    SplashActivity.this.finish();
                }
            }
        }, delay);
    }

    /**
     * Registers the XML defaults and starts fetchAndActivate. The 3600 second minimum fetch
     * interval means a launch within an hour of the last successful fetch is served from cached
     * values rather than from the network.
     */
    private void setupRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The listener fires on success and on failure alike, so a failed fetch still unblocks
        // startup. Registering it with the activity removes it when the activity stops.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> {
            isFetchedRemote = true;
            if (isLoadedInterstitialSplash) {
                showSplashAdsIfNeed();
            }
        });
    }

    private void addDeviceTest() {
        listDeviceTest.add("3C94990AA9A387A256D3B2BBBFEA51EA");
        listDeviceTest.add("6F599887BC401CFB1C7087F15D7C0834");
        listDeviceTest.add("B543DCF2C7591C7FB8B52A3A1E7138F6");
        listDeviceTest.add("8619926A823916A224795141B93B7E0B");
        listDeviceTest.add("6399D5AEE5C75205B6C0F6755365CF21");
        listDeviceTest.add("2E379568A9F147A64B0E0C9571DE812D");
        listDeviceTest.add("A0518C6FA4396B91F82B9656DE83AFC7");
        listDeviceTest.add("C8EEFFC32272E3F1018FC72ECBD46F0C");
        listDeviceTest.add("FEECD9793CCCE1E0FF8D392B0DB65559");
        listDeviceTest.add("72939BB87E5DF5C9D9B9CBBC1BCC607F");
        listDeviceTest.add("F2896A8563D5980884F86D46CDB83A7D");
        listDeviceTest.add("28FF4F316894AEAB2563A7F1E48071CF");
        listDeviceTest.add("BE2ACB822383D47366B73B13ADCA3A49");
        listDeviceTest.add("107C4A0D40F4C1AA61E49A5654876F59");
        listDeviceTest.add("3AFAB3D471440BF4CE5B77676B1EB89A");
        listDeviceTest.add("EDAD373DD1386523618352C812180436");
        listDeviceTest.add("7EA7F782CC0C164F7033F51403E4DD80");
        listDeviceTest.add("282C15C8E8D5E71264437133CCE91852");
        listDeviceTest.add("5865B7BE5322DF51F3CF6C1EBFB6E161");
        listDeviceTest.add("75F769D7FE2708AF5C74CBBA495F2BCF");
        listDeviceTest.add("FD248C9F2C2870BF180FE9721AAC8554");
        listDeviceTest.add("42B8D5D1D2E9208FD400BA395BBB2A76");
        listDeviceTest.add("3D2AFE68C63AB5B40C60FCEDE028E18D");
        listDeviceTest.add("6CD457F546356DC114E74EA9C29A701B");
        listDeviceTest.add("246FACD04302BFB2B6D43092C83E5376");
        listDeviceTest.add("1AE6785329A2E0A6FF37A2596F087409");
        listDeviceTest.add("25D0EDA72688913D9FC256A6EB2E6DEF");
        listDeviceTest.add("4DDE8F0204AB5B59BA69F8696BC6A7C0");
        listDeviceTest.add("A53F7FEFEA41504B833EEFFCE175E458");
        listDeviceTest.add("148C1F91650C4AB35B515FC298D1572B");
        listDeviceTest.add("AC973448D112E1A88E6EE33C4B3EE899");
    }

    /**
     * Opens MainActivity and finishes the splash so it is not left on the back stack; callers also
     * call finish afterwards.
     */
    private void runAct() {
        Intent intent;
        intent = new Intent(SplashActivity.this, MainActivity.class);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // appVisible is true from onStart and onResume and false from onPause and onStop.
        appVisible = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        appVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        appVisible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        appVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //DATA FILE
    private void downloadFile(String dataUrl, String themesUrl) {
        // The theme download is started before the data download. By default, AsyncTask.execute
        // runs tasks one after another on a shared background thread, so the theme file is fetched
        // first.
        new DownloadFileTheme().execute(themesUrl);
        new DownloadFileData().execute(dataUrl);
    }

    /**
     * Downloads the URL given as the first parameter into data2.dat in a pixel subfolder of the
     * app's files directory, then hands the file to FcSingle on the main thread.
     */
    public class DownloadFileData extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private String fileName;
        private String folder;
        private boolean isDownloaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // used to compute a 0-100% progress value
                int lenghtOfFile = connection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream
                fileName = "data2.dat";
                folder = SplashActivity.this.getApplicationContext().getFilesDir() + File.separator + "pixel/";
                File mFolder = new File(folder);
                if (!mFolder.exists()) {
                    mFolder.mkdirs();
                }
                OutputStream output = new FileOutputStream(folder + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                // Copies the stream in 1024-byte chunks. Progress is total times 100 divided by
                // the length, so 4096 bytes of 16384 gives 25. total is a long, so the
                // multiplication does not overflow int for large files.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    Log.d("download", "Progress: " + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                return "Downloaded at: " + folder + fileName;
            } catch (Exception e) {
                // Any failure in the URL, the network or the file is logged, and the task returns
                // the fallback message instead of throwing.
                Log.e("Error: ", e.getMessage());
            }

            return "Something went wrong";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String message) {
            Log.e("DownloadFile", message);
            // Runs on the main thread after doInBackground, whichever message it returned.
            // FcSingle receives the bare file name, not the full path, together with the versions
            // from dataUpdate.
            FcSingle.init("data2.dat", SplashActivity.this.getApplicationContext(), dataUpdate.getData().getVersions());
            fileDownloadSuccess = true;
            // MainActivity is opened here only when an ad load had already finished without
            // leaving an interstitial to show.
            if (isAdLoaded && mInterstitialAd == null) {
                runAct();
            }
        }
    }

    /**
     * Follows the same steps as DownloadFileData but writes data_themes.json into the same folder,
     * and its completion only logs the message.
     */
    public class DownloadFileTheme extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private String fileName;
        private String folder;
        private boolean isDownloaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // used to compute a 0-100% progress value
                int lenghtOfFile = connection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream
                fileName = "data_themes.json";
                folder = SplashActivity.this.getApplicationContext().getFilesDir() + File.separator + "pixel/";
                File mFolder = new File(folder);
                if (!mFolder.exists()) {
                    mFolder.mkdirs();
                }
                OutputStream output = new FileOutputStream(folder + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    Log.d("download", "Progress: " + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                return "Downloaded at: " + folder + fileName;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return "Something went wrong";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String message) {
            Log.e("DownloadFile", message);

        }
    }



}
