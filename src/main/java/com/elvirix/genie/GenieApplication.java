/*
 * Sets up process-wide services at app start. A static block builds a TLS SSLContext from the
 * platform's default X.509 trust managers before any instance exists, and onCreate hands both to
 * the Ion HTTP client. onCreate also records the application for getAppContext, configures the
 * image loader, starts crash reporting outside debug mode, clears cached backgrounds when no
 * version was stored, and then initializes the app's helper modules.
 */
package com.elvirix.genie;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.AccountUtils;
import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.AuthImageDownloader;
import unnamed.DbInitializer;
import unnamed.DeviceIdentity;
import unnamed.ImageUtils;
import unnamed.ProfileStore;
import unnamed.UnitFormatter;

public class GenieApplication extends Application {

    /**
     * Stays null when the static block throws before assigning it, because the block only logs its
     * exceptions.
     */
    public static SSLContext sslContext;
    public static X509TrustManager[] trustManagers;

    private static Context appContext;

    static {
        try {
            trustManagers = defaultTrustManagers();
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException|KeyManagementException|KeyStoreException e) {
            Analytics.logError("bapi", "ion init", e);
        }
    }

    private static X509TrustManager[] defaultTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default CA certificates.
        tmf.init((KeyStore) null);
        List<X509TrustManager> result = new ArrayList<X509TrustManager>();
        // Only X.509 managers are kept, since SSLContext.init and Ion's SSL middleware are given
        // this array.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                result.add((X509TrustManager) tm);
            }
        }
        return result.toArray(new X509TrustManager[result.size()]);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes held in secondary dex files can load when onCreate uses
        // them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
        // Builds an LRU memory cache of 2 MB (2,097,152 bytes) and a disc cache limited to 50 MB
        // (52,428,800 bytes) in the app cache directory with hash-code file names; five download
        // threads take tasks in FIFO order, and images decode with power-of-two subsampling and
        // are cached on disc by default.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(5)
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getCacheDirectory(this),
                        new HashCodeFileNameGenerator(), 50 * 1024 * 1024))
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new AuthImageDownloader(this, this))
                .imageDecoder(new BaseImageDecoder(AppConfig.debugMode))
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .cacheOnDisc(true)
                        .build());
        if (AppConfig.debugMode) {
            builder.writeDebugLogs();
        }
        // The loader must be initialized here, before the version check below reads its disc
        // cache.
        ImageLoader.getInstance().init(builder.build());

        if (!AppConfig.debugMode) {
            // Enable Crash Reporting
            Crashlytics.start(this);

            // User identifier
            if (AccountUtils.getEmail() != null) {
                Crashlytics.setUserEmail(AccountUtils.getEmail());
            }
        }
        // "app_version" holds the last versionCode seen, with 0 meaning none stored yet.
        SharedPreferences pref = getSharedPreferences("system", MODE_PRIVATE);
        try {
            int v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            int ov = pref.getInt("app_version", 0);
            if (v != ov) {
                switch (ov) {
                    case 0: // No stored version yet
                        for (final String bg : AppConfig.backgroundNames) {
                            DiscCacheUtil.removeFromCache("assets://bg/" + bg,
                                    ImageLoader.getInstance().getDiscCache());
                        }
                        break;
                }
                pref.edit().putInt("app_version", v).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        DeviceIdentity.init(this);
        Analytics.init(this);
        DbInitializer.init(this);
        UnitFormatter.loadUnits(this);
        ImageUtils.init(this);
        ProfileStore.load(this);

        // Ion gets the same trust managers and TLS context that the static block built.
        Ion ion = Ion.getDefault(this);
        ion.getHttpClient().getSSLSocketMiddleware().setTrustManagers(trustManagers);
        ion.getHttpClient().getSSLSocketMiddleware().setSSLContext(sslContext);
        if (AppConfig.debugMode) {
            ion.configure().setLogging("IonLogs", Log.VERBOSE);
        }
    }

    /**
     * Returns the application stored in onCreate, or null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
