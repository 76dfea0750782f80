/*
 * Application entry point that sets up the app's singletons once per process. attachBaseContext
 * installs MultiDex. onCreate then publishes the instance and sets up the database, network,
 * analytics, shared ad storage, FcSingle over the data2.dat asset, Fresco, Firebase and
 * preferences, and finally exempts two activities from resume handling. The overrides give the ad
 * base class its device id list, its resume ad unit id and a switch that turns resume ads on.
 */
package com.game.lormetor;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.ads.control.AdsApplication;
import com.ads.control.AppOpenManager;
import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.game.lormetor.data.database.DatabaseHelper;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.firebase.FirebaseExtension;
import com.game.lormetor.utils.FcSingle;
import com.game.lormetor.utils.SharePreferencesManager;
import com.game.lormetor.view.activity.SplashActivity;
import com.google.android.gms.ads.AdActivity;

import java.util.ArrayList;
import java.util.List;

public class App extends AdsApplication {

    /**
     * Asset file names read elsewhere in the app; ASSETS_DATA_DAT is passed to FcSingle.init in
     * onCreate.
     */
    public static final String ASSETS_DATA_DAT = "data2.dat";
    public static final String ASSETS_DATA_JSON = "data_json.json";
    public static final String ASSETS_DATA_JSON_PIXEL = "data_pixel.json";
    public static final String ASSETS_THEME_JSON = "data_themes.json";

    public static final String ASSETS_TOP_USER_JSON = "data_top_user.json";
    public static final int OFFSET = 100;

    public static boolean dataServer;

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static App instance;


    private static FcSingle fcSingle;
    /**
     * Created once in onCreate and handed out by getStorageCommon, so every caller shares the same
     * ad slots.
     */
    private StorageCommon storageCommon;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, after super.attachBaseContext supplies the base context
        // and before onCreate, so classes in secondary dex files can load on older Android
        // versions.
        MultiDex.install(this);
    }

    public StorageCommon getStorageCommon() {
        return storageCommon;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already returns this app while the setup steps below run.
        instance = this;
        DatabaseHelper.initDatabase(this);
        NetworkUtil.initNetwork(this);
        AnalyticsSender.init(this);
        storageCommon = new StorageCommon();

        fcSingle = FcSingle.init(ASSETS_DATA_DAT, getApplicationContext());
        Fresco.initialize(this);

        FirebaseExtension.initializeInstance(this);
        SharePreferencesManager.initializeInstance(this);
        FirebaseAnalyticsUtils.init(this);

        // Excludes AdActivity and SplashActivity from the app-open manager's resume handling,
        // which enableAdsResume switches on.
        AppOpenManager.getInstance().disableAppResumeWithActivity(AdActivity.class);
        AppOpenManager.getInstance().disableAppResumeWithActivity(SplashActivity.class);
    }

    @Override
    public List<String> getListTestDeviceId() {
        // Builds a new list of 31 fixed id strings on every call and returns it to the ad base
        // class.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("3C5896A863E50B30516132BF02729451");
        testDeviceIds.add("6FDC5E533A69B60878968C18901E3F76");
        testDeviceIds.add("B51C670FA07CF5F3C00A111053996723");
        testDeviceIds.add("8661E91E07D1F26D9D23A3F4324C7CC5");
        testDeviceIds.add("632E34CEAFD4DCCFE292E8FA906B036A");
        testDeviceIds.add("2EB79FBC136B29098EE878B27A1C4D41");
        testDeviceIds.add("A08F12162D6FA7D0B1860ED817AA0F53");
        testDeviceIds.add("C8F93B25311520635B90AF8B5C888257");
        testDeviceIds.add("FED3E3F291572594DDD8655B44130DDE");
        testDeviceIds.add("72D45966785BC1164F9B524C52D4079C");
        testDeviceIds.add("F25962C45016D52B3371E33E44C269FF");
        testDeviceIds.add("28BEB9849A927C254C6FB43A6630BA46");
        testDeviceIds.add("BE8DFDD728E183AB983DF05ACB51EEC3");
        testDeviceIds.add("1048D2FF3CD4B534057234DD7B12BCE2");
        testDeviceIds.add("3A77BE22892193BDF66A4CA50B5DB69E");
        testDeviceIds.add("EDAD373DD1386523618352C812180436");
        testDeviceIds.add("7E9F79A87434E4B07DA1A046F2F4B918");
        testDeviceIds.add("284294E3439471740389D41B97E45609");
        testDeviceIds.add("5895E9AF22CFDE998C22867DB5746FB4");
        testDeviceIds.add("75E1D2936F1109AF20F3C858C1D14BD3");
        testDeviceIds.add("FD18AE44A5EA46BBBE779986D378B670");
        testDeviceIds.add("422C642DF68C056B96AEAD10BEB1D5A1");
        testDeviceIds.add("3D51CF4F74E10DB10044D66B89CA204B");
        testDeviceIds.add("6C62169F980AA7C92EE55CDB03313A50");
        testDeviceIds.add("24F4724F3273371C2423A7B66B8CE100");
        testDeviceIds.add("1A17C5E7DFA391FB7F52E950738B8E24");
        testDeviceIds.add("259724766EE18338960D1C89704BA545");
        testDeviceIds.add("4DD7D46181B1A10243BA27A9A9AAB554");
        testDeviceIds.add("A5F7FF1C73042D158113F809F7C326BD");
        testDeviceIds.add("14BF7B9E8D42A4AD00A1F7E8DB99ED21");
        testDeviceIds.add("AC1ED2CD83F28E5FC0C5FADA54B05035");
        return testDeviceIds;
    }

    @Override
    public String getOpenAppAdId() {
        // Read from the ads_onresume_id string resource on each call rather than held in code.
        return getString(R.string.ads_onresume_id);
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public boolean enableAdsResume() {
        return true;
    }
}
