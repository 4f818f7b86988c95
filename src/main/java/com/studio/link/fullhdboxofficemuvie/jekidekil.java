/*
 * Runs the main screen. onCreate reads ad settings and texts from stored preferences and app
 * config, then builds a tabbed pager of movie categories, a navigation drawer and several dialogs;
 * a recent tab is added when history exists. Static members form an interstitial pipeline that
 * other screens reach through showInterstitial. Each call raises a persisted counter, and once the
 * counter reaches adInterval, checkAndLoad shows a Facebook or AdMob ad and tries the other
 * network when the first fails. The caller's callback gets onNoAd or onAdDismissed. The static ad
 * code reads the progress dialog and settings assigned in onCreate, so this activity must be
 * created first.
 */
package com.studio.link.fullhdboxofficemuvie;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.data.PrefsManager;
import app.core.data.RecentWatch;
import app.home.MovieListFragment;
import app.core.home.RecentWatchedFragment;
import app.core.model.AppConfig;
import app.core.model.MovieItem;
import app.core.util.AdCallbacks;
import app.core.util.PreferenceHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.gogosquid.jualan.ApiParamBuilder;
import com.gogosquid.jualan.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class jekidekil extends AppCompatActivity {
    /**
     * Listener for the Facebook interstitial; loadFacebookInterstitial and showFacebookFallback
     * each replace it with a new one when they issue a request.
     */
    public static InterstitialAdListener fbInterstitialListener;
    public static String admobInterstitialId;
    public static String fbInterstitialId;
    /**
     * Network priority read from the "STATUS" preference: "0" tries Facebook first with AdMob as
     * fallback, and any other value tries AdMob first with Facebook as fallback. checkAndLoad and
     * loadAdmobBannerAds call equals on it, so it must be set before they run.
     */
    public static String adStatus;
    public static String admobBannerId;
    public static String fbBannerId;
    /**
     * Single shared AdMob interstitial. Every request path replaces it with a new instance, so the
     * isLoaded checks in this class only ever see the latest request.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Shared Facebook interstitial; onDestroy destroys it and sets it to null, which makes the
     * next load or check create a fresh one.
     */
    @SuppressLint("StaticFieldLeak")
    private static InterstitialAd fbInterstitial;
    /**
     * Preferences store for settings and the ad counter. onCreate creates it from the base
     * context, showInterstitial replaces it with one built from the caller's context, and
     * onDestroy closes whichever instance is current.
     */
    static PrefsManager prefsManager;
    public static com.google.android.gms.ads.AdView admobBanner;
    public static AdView fbBanner;
    /**
     * Request reused by loadAdmobBannerAds, both for the AdMob-first load and for the fallback
     * load after a Facebook banner error.
     */
    public static AdRequest bannerRequest;
    public static AdRequest interstitialRequest;
    public static String admobAppId;
    /**
     * True when the pager's first tab is the recent-watched list; initComponent clears it and
     * setupViewPager sets it when history exists.
     */
    public static boolean hasRecentTab;
    /**
     * Row written to the "kriesuz" table, with Tipe "ADCOUNT" and the count under "IDIkeh"; it is
     * rebuilt each time the counter is stored.
     */
    static ContentValues adCountValues;
    /**
     * Callback and context of the latest showInterstitial call. Listeners created earlier read
     * these fields when they fire, so they report to the most recent caller rather than the one
     * active when their request started.
     */
    private static AdCallbacks.Listener adCallback;
    private static Context adContext;
    /**
     * Spinner shown while checkAndLoad waits for an ad; it is created in onCreate with this
     * activity and dismissed by the show, failure and close paths.
     */
    private static ProgressDialog progressDialog;
    /**
     * Number of counted calls between ads, from the "IDS" preference, or 2 when that is empty.
     * With 2, after a reset to 0 the next call reaches 1 and passes, and the one after reaches 2
     * and tries an ad.
     */
    public static int adInterval = 0;
    /**
     * Calls counted since the last show or give-up; persisted through prefsManager and reloaded in
     * showInterstitial whenever a stored value exists.
     */
    public static int adCount = 0;
    /**
     * Switches read in onCreate. Boolean.valueOf turns a missing or non-"true" value into false,
     * so an absent setting disables that ad type or network.
     */
    static Boolean interstitialEnabled = false;
    static Boolean bannerEnabled = false;
    public static Boolean admobEnabled = true;
    public static Boolean fbEnabled = true;
    /**
     * Consent HTML from the app config or a string resource; it is also reloaded into the consent
     * page when a YouTube link is tapped there.
     */
    private String privacyPolicy;
    private DrawerLayout drawerLayout;
    public ArrayList<AppConfig> appConfigs;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Consent flag read from the "prefs" file at start; saveAgreement writes the stored flag but
     * does not update this field.
     */
    boolean agreed;
    SharedPreferences sharedPreferences;
    ArrayList<MovieItem> categories;
    Dialog popupDialog;
    TextView contentText;
    private String recentTitle;
    RecentWatch recentWatch;
    View rootView;
    String communityTitle;
    String communityContent;
    String facebookUrl;
    String instagramUrl;
    String telegramUrl;
    String alertLink;
    String alertMessage;
    String alertTitle;
    public String adIntervalValue;
    private String appPackageName;
    private String termsContent;
    private String indexContent;
    /**
     * Category titles and ids in matching order: index i of each list describes the same tab.
     * onCreate fills them and setupViewPager reads them.
     */
    List<String> tabTitles = new ArrayList<>();
    List<Integer> tabIds = new ArrayList<>();

    // Called when the Facebook interstitial could not be shown: falls back to AdMob.
    private static void showAdmobFallback() {
        Log.w("act", "checkandload: fb not load");
        if (admobEnabled) {
            Log.w("act", "checkandload: admobads true");
            // A loaded AdMob ad is shown at once in place of the Facebook ad that could not be
            // delivered.
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    admobInterstitial.show();
                    // Showing resets the counter and writes 0 back. For example, with adInterval 3
                    // the next two calls pass without an ad and the third tries again.
                    adCount = 0;
                    adCountValues = new ContentValues();
                    adCountValues.put("Tipe", "ADCOUNT");
                    adCountValues.put("IDIkeh", Integer.valueOf(adCount));
                    prefsManager.update("kriesuz", adCountValues, null);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Here the counter is reset only in memory and the stored count stays as last
                    // written. showInterstitial reloads that stored value on its next call, so a
                    // stored 3 with adInterval 3 becomes 4 and another ad is attempted straight
                    // away.
                    adCount = 0;
                    adCallback.onNoAd();
                }
            } else {
                // No ready AdMob ad exists, so a new instance is created and requested. Its
                // listener only closes the spinner on load or failure; on close it preloads the
                // next ad and reports dismissal.
                MobileAds.initialize(adContext, admobAppId);
                MobileAds.initialize(adContext, status -> {});
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(adContext);
                admobInterstitial.setAdUnitId(admobInterstitialId);
                AdRequest request = new AdRequest.Builder().build();
                admobInterstitial.loadAd(request);
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        loadAdmobInterstitial(adContext);
                        adCallback.onAdDismissed();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
                // This check runs right after the new request is issued, not when it completes. If
                // isLoaded() is false, the caller gets onNoAd; the new object stays in the static
                // field for later calls.
                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    admobInterstitial.show();
                    adCount = 0;
                    adCountValues = new ContentValues();
                    adCountValues.put("Tipe", "ADCOUNT");
                    adCountValues.put("IDIkeh", Integer.valueOf(adCount));
                    prefsManager.update("kriesuz", adCountValues, null);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.w("act", "callmebabe: admob not load");
                    adCount = 0;
                    adCallback.onNoAd();
                }
            }
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            adCount = 0;
            adCallback.onNoAd();
        }
    }

    /**
     * Builds the pager and binds the tab strip to it; this must run after onCreate has found
     * tabLayout and viewPager and filled the tab lists. hasRecentTab is cleared first because
     * setupViewPager sets it again when it adds the recent tab.
     */
    private void initComponent() {
        hasRecentTab = false;
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        if (recentWatch.hasItems()) {
            hasRecentTab = true;
            // When the recent tab exists, it sits at index 0 because setupViewPager adds it first,
            // so index 1 is the first category tab, when there is one.
            if (tabLayout.getTabCount() > 1) {
                tabLayout.getTabAt(1).select();
            }
        } else {
            Log.w("act", "initComponent: recentwatch empty");
        }
        // Pager swipes already move the tabs through the page-change listener added in
        // setupViewPager; this listener covers the other direction, where tab taps move the pager.
        tabLayout.addOnTabSelectedListener(createPageChangeListener(viewPager));
    }

    /**
     * The toggle needs toolbar, so onCreate calls this only after setSupportActionBar has run.
     */
    private void initNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        MenuItem groupItem = navigationView.getMenu().findItem(R.id.menu_go_group);
        // With no Facebook URL configured, the group entry, which opens the contact dialog, is
        // hidden.
        if (facebookUrl.isEmpty()) {
            groupItem.setVisible(false);
        }
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawkaniak, R.string.drawkama) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
            }
        };
        // The toggle draws the drawer indicator with a custom icon, and syncState aligns that icon
        // with the drawer's current open or closed state.
        toggle.setDrawerIndicatorEnabled(true);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.komplek7, getTheme()));
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Every item closes the drawer first and returns true, unknown ids included, so each tap
        // counts as handled.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            drawerLayout.closeDrawers();
            switch (menuItem.getItemId()) {
                case R.id.kamusocanti:
                    startActivity(new Intent(this, jekijebi.class));
                    return true;
                case R.id.kitapenga:
                    shareApp();
                    return true;
                case R.id.menu_go_group:
                    showContactDialog();
                    return true;
                case R.id.menu_go_rate:
                    // Rate mode; the next entry opens the same dialog in request mode. Neither
                    // entry finishes the activity when the dialog closes.
                    showRatingDialog(false, false);
                    return true;
                case R.id.menu_go_req:
                    showRatingDialog(false, true);
                    return true;
                case R.id.urangjot:
                    startActivity(new Intent(this, jekikecil.class));
                    return true;
                default:
                    return true;
            }
        });
    }

    /**
     * The consent dialog is shown only while agreed is false. It cannot be cancelled, so the user
     * must accept, which stores consent, or decline, which finishes the activity.
     */
    private void showCustomDialog() {
        if (!agreed) {
            Dialog dialog = new Dialog(this);
            // The no-title feature has to be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.monabele);
            dialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
            // content.
            layoutParams.width = -1;
            layoutParams.height = -2;
            Log.w("act", "showCustomDialog: " + privacyPolicy);
            WebView webView = (WebView) dialog.findViewById(R.id.zwebView);
            String html = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/ubuntu_light.ttf\")}body {font-family: MyFont;color: #000000;text-align:left;background: #ffffff} a{color:#ffed2e; text-decoration:none; font-weight:bold;}</style></head><body>"
                    + privacyPolicy + "</body></html>";
            // Inside the consent page, links containing "/term.html" or "/index.html" load the
            // terms or index text in place. Other non-YouTube links open outside the app through a
            // VIEW intent, and YouTube links reload the consent text.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                @SuppressLint("NewApi")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("/term.html")) {
                        view.loadDataWithBaseURL(null,
                                "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/ubuntu_light.ttf\")}body{font-family: MyFont;color: #000000;text-align:justify;background: #ffffff} a{color:#ffed2e; text-decoration:none; font-weight:bold;</style></head><body>"
                                + jekidekil.this.termsContent + "</body></html>", null, null, null);
                    } else if (url.contains("/index.html")) {
                        view.loadDataWithBaseURL(null,
                                "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/ubuntu_light.ttf\")}body{font-family: MyFont;color: #000000;text-align:justify;background: #ffffff} a{color:#ffed2e; text-decoration:none; font-weight:bold;</style></head><body>"
                                + jekidekil.this.indexContent + "</body></html>", null, null, null);
                    } else {
                        if (!url.contains("youtube.com")) {
                            view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            return true;
                        }
                        view.loadDataWithBaseURL(null,
                                "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/ubuntu_light.ttf\")}body{font-family: MyFont;color: #000000;text-align:justify;background: #ffffff} a{color:#ffed2e; text-decoration:none; font-weight:bold;</style></head><body>"
                                + jekidekil.this.privacyPolicy + "</body></html>", null, null, null);
                    }
                    return false;
                }
            });
            // The first page is loaded with an explicit UTF-8 type; the reloads above pass null
            // for type and encoding.
            webView.loadDataWithBaseURL(null, html, "text/html;charset=UTF-8", "utf-8", null);
            dialog.findViewById(R.id.bt_accept).setOnClickListener(view -> {
                saveAgreement();
                dialog.dismiss();
            });
            dialog.findViewById(R.id.bt_decline).setOnClickListener(view -> {
                dialog.dismiss();
                finish();
            });
            // The animation style and size go into one attribute update applied to the dialog
            // window just before it is shown.
            layoutParams.windowAnimations = R.style.dialogstyle;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        }
    }

    /**
     * Writes the same "prefs" file and "agreed" key that onCreate reads, so later launches skip
     * the consent dialog. apply writes in the background.
     */
    private void saveAgreement() {
        SharedPreferences.Editor edit = getSharedPreferences("prefs", 0).edit();
        edit.putBoolean("agreed", true);
        edit.apply();
    }

    /**
     * Plain-text share whose body is a string resource followed directly by the package name; no
     * separator is added here.
     */
    private void shareApp() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT",
                getResources().getString(R.string.inyodentapuak) + appPackageName);
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * The dialog is not cancelable, so the user leaves it through OK. Its listener opens alertLink
     * unless the link is "*".
     */
    private void showAlertDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,
                R.style.MyAlertDialogStyle);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new AlertLinkClickListener());
        // The builder's show() runs one second later on the main thread's handler.
        new Handler().postDelayed(builder::show, 1000L);
    }

    /**
     * Decides whether to show an interstitial now. Below the threshold it reports onNoAd at once,
     * with no spinner and no reset; for example, adInterval 3 and adCount 2. At or above the
     * threshold it shows the spinner and tries the network chosen by adStatus, moving to that
     * network's fallback method when the first cannot deliver.
     */
    private static void checkAndLoad() {
        if (adCount >= adInterval) {
            // Progress style 0 is the spinner style. Because the dialog is cancelable the user can
            // close it, but that does not stop the pending ad request.
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage("Loading...");
                progressDialog.setProgressStyle(0);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
            if (adStatus.equals("0")) {
                if (fbEnabled) {
                    Log.w("act", "checkandload: fbads true");
                    // A loaded, still valid Facebook ad is shown at once, and the counter is reset
                    // and stored.
                    if (fbInterstitial != null && fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
                        if (fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
                            Log.w("act", "callmebabe: show fbads");
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            fbInterstitial.show();
                            adCount = 0;
                            adCountValues = new ContentValues();
                            adCountValues.put("Tipe", "ADCOUNT");
                            adCountValues.put("IDIkeh", Integer.valueOf(adCount));
                            prefsManager.update("kriesuz", adCountValues, null);
                        } else {
                            showAdmobFallback();
                        }
                    } else {
                        // No usable Facebook ad exists, so a fresh request is made with this
                        // listener. It shows the ad as soon as it loads and hands over to
                        // showAdmobFallback on error.
                        InterstitialAdListener listener = new InterstitialAdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // fbInterstitial here is the instance created below, since this
                                // callback only fires after its loadAd call.
                                fbInterstitial.show();
                                adCount = 0;
                                adCountValues = new ContentValues();
                                adCountValues.put("Tipe", "ADCOUNT");
                                adCountValues.put("IDIkeh", Integer.valueOf(adCount));
                                prefsManager.update("kriesuz", adCountValues, null);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.w("act", "onError: fbads");
                                showAdmobFallback();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // When the shown ad closes, the next one is preloaded with
                                // adContext before the caller is told.
                                loadFacebookInterstitial(adContext);
                                adCallback.onAdDismissed();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        Log.w("act", "adsforload: req ulang fb ads");
                        AudienceNetworkAds.initialize(adContext);
                        // This replaces the shared instance, so the object preloaded by
                        // loadFacebookInterstitial is no longer used for this show.
                        fbInterstitial = new InterstitialAd(adContext, fbInterstitialId);
                        fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(listener).build());
                    }
                } else {
                    // Facebook has priority but is disabled: no AdMob attempt follows, and the
                    // caller just gets onNoAd.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    adCount = 0;
                    adCallback.onNoAd();
                }
            } else {
                Log.w("act", "callmebabe: admob prio");
                if (admobEnabled) {
                    // The AdMob-first branch mirrors the Facebook-first one: a loaded ad is shown,
                    // otherwise a new one is requested and its listener decides.
                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                        if (admobInterstitial.isLoaded()) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            admobInterstitial.show();
                            adCount = 0;
                            adCountValues = new ContentValues();
                            adCountValues.put("Tipe", "ADCOUNT");
                            adCountValues.put("IDIkeh", Integer.valueOf(adCount));
                            prefsManager.update("kriesuz", adCountValues, null);
                        } else {
                            showFacebookFallback();
                        }
                    } else {
                        Log.w("act", "callmebabe: req admo again");
                        MobileAds.initialize(adContext, admobAppId);
                        MobileAds.initialize(adContext, status -> {});
                        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(adContext);
                        admobInterstitial.setAdUnitId(admobInterstitialId);
                        AdRequest request = new AdRequest.Builder().build();
                        admobInterstitial.loadAd(request);
                        // For this request, onAdLoaded shows the ad and resets the counter, and
                        // onAdFailedToLoad hands over to the Facebook fallback.
                        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                showFacebookFallback();
                            }

                            @Override
                            public void onAdLoaded() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // The ad is shown the moment it loads because the user is still
                                // waiting behind the spinner.
                                admobInterstitial.show();
                                adCount = 0;
                                adCountValues = new ContentValues();
                                adCountValues.put("Tipe", "ADCOUNT");
                                adCountValues.put("IDIkeh", Integer.valueOf(adCount));
                                prefsManager.update("kriesuz", adCountValues, null);
                            }

                            @Override
                            public void onAdClosed() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                loadAdmobInterstitial(adContext);
                                adCallback.onAdDismissed();
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdClicked() {
                            }
                        });
                    }
                } else {
                    // AdMob has priority but is disabled: Facebook is not tried, and the caller
                    // gets onNoAd.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    adCount = 0;
                    adCallback.onNoAd();
                }
            }
        } else {
            // Below the threshold the counter is left as it is and the spinner is never shown.
            adCallback.onNoAd();
        }
    }

    // Called when the AdMob interstitial could not be shown: falls back to Facebook.
    private static void showFacebookFallback() {
        // The chain also stops here. When the fresh Facebook request fails, its onError dismisses
        // the spinner and reports onNoAd; it does not return to AdMob.
        if (fbEnabled) {
            Log.w("act", "onAdFailedToLoad: admob fail, req fb");
            // A loaded ad that has been invalidated leads to onNoAd rather than a new request,
            // because only this outer test decides whether to request.
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                if (fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    fbInterstitial.show();
                    adCount = 0;
                    adCountValues = new ContentValues();
                    adCountValues.put("Tipe", "ADCOUNT");
                    adCountValues.put("IDIkeh", Integer.valueOf(adCount));
                    prefsManager.update("kriesuz", adCountValues, null);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    adCount = 0;
                    adCallback.onNoAd();
                }
            } else {
                Log.w("act", "onAdFailedToLoad: req ulang fb");
                AudienceNetworkAds.initialize(adContext);
                // The new instance and listener replace the shared ones. onAdLoaded shows the ad
                // immediately since the spinner is still up.
                fbInterstitial = new InterstitialAd(adContext, fbInterstitialId);
                fbInterstitialListener = new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        fbInterstitial.show();
                        adCount = 0;
                        adCountValues = new ContentValues();
                        adCountValues.put("Tipe", "ADCOUNT");
                        adCountValues.put("IDIkeh", Integer.valueOf(adCount));
                        prefsManager.update("kriesuz", adCountValues, null);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.w("act", "onError: fbads");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Unlike the other give-up paths, this one does not reset adCount, so the
                        // next showInterstitial call counts on from the current value.
                        adCallback.onNoAd();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        loadFacebookInterstitial(adContext);
                        adCallback.onAdDismissed();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbInterstitialListener).build());
            }
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            adCount = 0;
            adCallback.onNoAd();
        }
    }

    /**
     * Builds a new dialog on each call and stores it in popupDialog, the field that
     * showRatingDialog also uses. Title and text come from the community preferences.
     */
    public void showContactDialog() {
        popupDialog = new Dialog(this);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.monakerensz);
        TextView titleView = (TextView) popupDialog.findViewById(R.id.title);
        TextView contentView = (TextView) popupDialog.findViewById(R.id.content);
        titleView.setText(communityTitle);
        contentView.setText(communityContent);
        LinearLayout facebookLayout = (LinearLayout) popupDialog.findViewById(R.id.fblay);
        LinearLayout instagramLayout = (LinearLayout) popupDialog.findViewById(R.id.iglay);
        LinearLayout telegramLayout = (LinearLayout) popupDialog.findViewById(R.id.telelay);
        // Color 0 is fully transparent, so only the layout's own background is visible around the
        // content.
        Objects.requireNonNull(popupDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        popupDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(popupDialog.getWindow().getAttributes());
        layoutParams.width = -2;
        layoutParams.height = -2;
        popupDialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jekidekil.this.popupDialog.dismiss();
            }
        });
        // Each social link first tries a direct VIEW intent. If no app handles it, the same intent
        // is offered through a chooser, and the dialog closes either way.
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    jekidekil.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(jekidekil.this.facebookUrl)));
                } catch (ActivityNotFoundException e) {
                    jekidekil.this.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(jekidekil.this.facebookUrl)), null));
                }
                jekidekil.this.popupDialog.dismiss();
            }
        });
        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    jekidekil.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(jekidekil.this.instagramUrl)));
                } catch (ActivityNotFoundException e) {
                    jekidekil.this.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(jekidekil.this.instagramUrl)), null));
                }
                jekidekil.this.popupDialog.dismiss();
            }
        });
        telegramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    jekidekil.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(jekidekil.this.telegramUrl)));
                } catch (ActivityNotFoundException e) {
                    jekidekil.this.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(jekidekil.this.telegramUrl)), null));
                }
                jekidekil.this.popupDialog.dismiss();
            }
        });
        popupDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning false also leaves the key to the default dialog handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    jekidekil.this.popupDialog.dismiss();
                }
                return false;
            }
        });
        layoutParams.windowAnimations = R.style.dialogstyle;
        popupDialog.getWindow().setAttributes(layoutParams);
        popupDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads settings, takes texts from the app config or from resources, then either shows only
     * the remote alert or builds the full screen. The full setup runs in a fixed order: views and
     * toolbar, then drawer, then ad preloads, then tabs.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // finishAffinity does not return early, so the rest of onCreate still runs after it.
        if (getApplicationContext().getPackageName().length() != 36) {
            finishAffinity();
        }
        setContentView(R.layout.monalbei);
        // Starts the push service; notifications that arrive while the app is in the foreground
        // are shown as system notifications.
        OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this);
        oneSignalBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        oneSignalBuilder.init();
        recentTitle = "Recent Watched";
        recentWatch = new RecentWatch(getApplicationContext());
        categories = new ArrayList<>();
        prefsManager = new PrefsManager(getBaseContext());
        // The list stored in preferences replaces the empty list created just above.
        categories = prefsManager.getCategories();
        Log.w("act", "movudrop, cek : " + categories);
        Boolean.parseBoolean(prefsManager.getValue("HOME"));
        interstitialEnabled = Boolean.valueOf(prefsManager.getValue("STATUSIKLAN"));
        bannerEnabled = Boolean.valueOf(prefsManager.getValue("STATUSBANNER"));
        admobEnabled = Boolean.valueOf(prefsManager.getValue("ADMOB"));
        fbEnabled = Boolean.valueOf(prefsManager.getValue("FB"));
        adIntervalValue = prefsManager.getValue("IDS");
        admobBannerId = prefsManager.getValue("BANNER");
        fbBannerId = prefsManager.getValue("BANNERFB");
        admobAppId = prefsManager.getValue("ID");
        admobInterstitialId = prefsManager.getValue("INTERSTITIAL");
        fbInterstitialId = prefsManager.getValue("INTERSTITIALFB");
        adStatus = prefsManager.getValue("STATUS");
        communityTitle = prefsManager.getValue("titlecomm");
        communityContent = prefsManager.getValue("contentcomm");
        facebookUrl = prefsManager.getValue("fb");
        instagramUrl = prefsManager.getValue("ig");
        telegramUrl = prefsManager.getValue("tele");
        // For example, "3" gives 3, and null or "" gives 2. A non-numeric value makes parseInt
        // throw NumberFormatException.
        if (adIntervalValue != null && !adIntervalValue.equals("")) {
            adInterval = Integer.parseInt(adIntervalValue);
        } else {
            adInterval = 2;
        }
        // Created here and read by the static ad code, so showInterstitial depends on this
        // activity having been created.
        progressDialog = new ProgressDialog(this, R.style.Dialog_Theme);
        sharedPreferences = getSharedPreferences("prefs", 0);
        agreed = sharedPreferences.getBoolean("agreed", false);
        // Only the first config entry is used. Without config, alertTitle and alertMessage stay
        // null, so no alert is shown; the texts come from resources, and the index text reuses the
        // terms string.
        if (jekinaga.appConfigs != null && !jekinaga.appConfigs.isEmpty()) {
            appConfigs = jekinaga.appConfigs;
            AppConfig appConfig = appConfigs.get(0);
            alertTitle = appConfig.getAlertTitle();
            alertLink = appConfig.getAlertLink();
            alertMessage = appConfig.getAlertMessage();
            privacyPolicy = appConfig.getPrivacyContent();
            termsContent = appConfig.getTermsContent();
            indexContent = appConfig.getIndexContent();
        } else {
            alertLink = getResources().getString(R.string.rate) + getPackageName();
            termsContent = getResources().getString(R.string.term);
            indexContent = getResources().getString(R.string.term);
            privacyPolicy = getResources().getString(R.string.gdpr_privacy_policy);
        }
        Log.w("act", "title alert: " + alertTitle);
        // When an alert title is set, only the alert is scheduled. Toolbar, drawer, tabs and ad
        // preloading below are all skipped for this activity instance.
        if (alertTitle != null && !alertTitle.isEmpty()) {
            showAlertDialog();
        } else {
            // Fills the parallel title and id lists in category order for setupViewPager.
            if (!categories.isEmpty()) {
                for (int i = 0; i < categories.size(); i++) {
                    MovieItem movieItem = categories.get(i);
                    tabTitles.add(movieItem.getTitle());
                    tabIds.add(movieItem.getId());
                }
            } else {
                // With no categories, a non-cancelable warning is shown whose OK finishes the
                // activity; the setup below still runs in the meantime.
                Log.w("act", "movudrop: " + categories);
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.warn));
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.kipehang));
                builder.setPositiveButton("OK", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    finish();
                });
                builder.create().show();
            }
            // A true LOGOUT extra makes the activity finish right after creation.
            if (getIntent().getBooleanExtra("LOGOUT", false)) {
                finish();
            }
            appPackageName = getApplicationContext().getPackageName();
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(getColor(R.color.merah));
            setSupportActionBar(toolbar);
            rootView = findViewById(android.R.id.content);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.komplek7);
            }
            initNavigationDrawer();
            // Both networks are preloaded here, so a later checkAndLoad can find an ad that is
            // already loaded.
            loadFacebookInterstitial(this);
            loadAdmobInterstitial(this);
            // Users who have consented get tabs at once. Otherwise the consent dialog is posted
            // after 100 ms and the tabs after 500 ms; the tab setup does not wait for the user's
            // answer.
            if (agreed) {
                initComponent();
            } else {
                new Handler().postDelayed(() -> showCustomDialog(), 100L);
                new Handler().postDelayed(() -> initComponent(), 500L);
            }
        }
    }

    /**
     * The search box in the toolbar collapses and clears when it loses focus. Submitting opens
     * jekiida with the query under the "ibalpunsamo" extra.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        MenuItem searchItem = menu.findItem(R.id.ibalpunsamo);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                searchItem.collapseActionView();
                searchView.setQuery("", false);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(jekidekil.this, jekiida.class);
                intent.putExtra("ibalpunsamo", query);
                jekidekil.this.startActivity(intent);
                // Clearing focus after submit triggers the focus listener above, which collapses
                // the search item and empties the query.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Nulling the shared Facebook objects makes the next load create new ones. prefsManager may be
     * the instance that showInterstitial built from another context, and closing it here affects
     * that shared field too.
     */
    @Override
    public void onDestroy() {
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        prefsManager.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pages are added in order: the recent tab, created with argument -3, first when history
     * exists, then one movie list per category. For example, with history and categories [A, B]
     * the tabs are "Recent Watched", A and B at indexes 0, 1 and 2.
     */
    private void setupViewPager(ViewPager pager) {
        TabLayoutAdapter adapter = new TabLayoutAdapter(getSupportFragmentManager());
        if (recentWatch.hasItems()) {
            adapter.addFragment(RecentWatchedFragment.newInstance(-3), recentTitle);
            hasRecentTab = true;
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            adapter.addFragment(MovieListFragment.newInstance(tabIds.get(i).intValue()), tabTitles.get(i));
        }
        // All pages are added before setAdapter because addFragment does not notify the adapter of
        // later additions.
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Preloads a Facebook interstitial unless one is loaded and still valid. Its listener never
     * shows the ad; it only closes the spinner. Showing happens in checkAndLoad or
     * showFacebookFallback, and a shown preloaded ad still reports its dismissal through this
     * listener.
     */
    public static void loadFacebookInterstitial(Context context) {
        if (fbEnabled) {
            if (fbInterstitial == null || !fbInterstitial.isAdLoaded() || fbInterstitial.isAdInvalidated()) {
                Log.w("act", "adsforload: req fb ads");
                AudienceNetworkAds.initialize(context);
                fbInterstitial = new InterstitialAd(context, fbInterstitialId);
                fbInterstitialListener = new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.w("act", "onError: fbads");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // After a shown ad closes, the next one is requested with adContext, and
                        // then the caller of the latest showInterstitial is told.
                        loadFacebookInterstitial(adContext);
                        adCallback.onAdDismissed();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                // CacheFlag.ALL asks the SDK to cache all of the ad's media before the show.
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbInterstitialListener).withCacheFlags(CacheFlag.ALL).build());
            }
        }
    }

    /**
     * Only selection moves the pager; reselecting or leaving a tab does nothing.
     */
    private TabLayout.OnTabSelectedListener createPageChangeListener(ViewPager pager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
    }

    /**
     * Adds a banner view for each enabled network to its container, then loads the priority
     * network's banner according to adStatus. When that load fails, its container is hidden and
     * the other network's banner is loaded. A container becomes visible only after a successful
     * load.
     */
    public static void loadAdmobBannerAds(Context context, LinearLayout admobContainer, LinearLayout fbContainer) {
        if (bannerEnabled) {
            if (fbEnabled) {
                fbBanner = new AdView(context, fbBannerId, AdSize.BANNER_HEIGHT_50);
                fbContainer.addView(fbBanner);
            }
            if (admobEnabled) {
                admobBanner = new com.google.android.gms.ads.AdView(context);
                admobBanner.setAdUnitId(admobBannerId);
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.m);
                bannerRequest = new AdRequest.Builder().build();
                admobContainer.addView(admobBanner);
            }
            // adStatus "0" loads Facebook first; this path uses fbBanner, which is created above
            // only when Facebook is enabled.
            if (adStatus.equals("0")) {
                AdListener listener = new AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        fbContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The Facebook banner failed: its container is hidden and, if AdMob is on,
                        // the AdMob banner is loaded with the shared request.
                        fbContainer.setVisibility(View.GONE);
                        if (admobEnabled) {
                            admobBanner.loadAd(bannerRequest);
                            admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    admobContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded() {
                                    admobContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                fbBanner.loadAd(fbBanner.buildLoadAdConfig().withAdListener(listener).build());
            } else {
                // AdMob first: on failure its container is hidden and the Facebook banner, if
                // enabled, is tried next.
                admobBanner.loadAd(bannerRequest);
                admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        admobContainer.setVisibility(View.GONE);
                        if (fbEnabled) {
                            AdListener fbListener = new AdListener() {
                                @Override
                                public void onAdLoaded(Ad ad) {
                                    fbContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    fbContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };
                            fbBanner.loadAd(fbBanner.buildLoadAdConfig().withAdListener(fbListener).build());
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        admobContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Preloads an AdMob interstitial unless one exists and is loaded. Load failures are
     * ignored here. Showing happens only from checkAndLoad or showAdmobFallback.
     */
    public static void loadAdmobInterstitial(Context context) {
        if (admobEnabled) {
            // A loaded ad is kept. A missing or unloaded one is replaced, which leaves any request
            // still pending on the old instance unused.
            if (admobInterstitial == null || !admobInterstitial.isLoaded()) {
                Log.w("act", "adsforload: req admob ads");
                MobileAds.initialize(context, admobAppId);
                MobileAds.initialize(context, status -> {});
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                admobInterstitial.setAdUnitId(admobInterstitialId);
                interstitialRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(interstitialRequest);
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        // After a shown ad closes, the spinner is cleared, the next ad is
                        // preloaded and the latest caller gets onAdDismissed.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        loadAdmobInterstitial(adContext);
                        adCallback.onAdDismissed();
                    }

                    @Override
                    public void onAdLoaded() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
            }
        }
    }

    /**
     * Entry point for other screens. Stores the callback and context for the listeners, reloads
     * the persisted counter, then increments and stores it; when show is true it preloads both
     * networks and lets checkAndLoad decide. For example, stored "1" with adInterval 2 gives 2,
     * which is stored, and checkAndLoad tries an ad; stored "0" would give 1 and end in onNoAd.
     */
    public static void showInterstitial(Context context, Boolean show, AdCallbacks.Listener callback) {
        adCallback = callback;
        adContext = context;
        prefsManager = new PrefsManager(context);
        String storedCount = prefsManager.getValue("ADCOUNT");
        // An empty stored value keeps the in-memory adCount left by earlier calls.
        if (!storedCount.isEmpty()) {
            adCount = Integer.parseInt(storedCount);
        }
        Log.w("act", "adsforload: id interstitial " + admobInterstitialId);
        Log.w("act", "adsforload: jumlah show " + adInterval);
        if (interstitialEnabled) {
            // The counter rises on every call while interstitials are enabled, including calls
            // with show false, so those still move toward the next ad.
            adCount++;
            adCountValues = new ContentValues();
            adCountValues.put("Tipe", "ADCOUNT");
            adCountValues.put("IDIkeh", Integer.valueOf(adCount));
            prefsManager.update("kriesuz", adCountValues, null);
            Log.w("act", "adsforload: jumlah count " + adCount);
            if (show) {
                // These preloads do nothing when an ad is already loaded. Otherwise they start
                // requests that checkAndLoad may replace straight away with its own.
                loadFacebookInterstitial(adContext);
                loadAdmobInterstitial(adContext);
                checkAndLoad();
            } else {
                callback.onNoAd();
            }
        } else {
            // With interstitials switched off, the counter is left as it is and the caller is told
            // there is no ad.
            callback.onNoAd();
        }
    }

    /**
     * One dialog layout holds three panels: the request panel when requestMode is true, the rate
     * panel otherwise, and a feedback panel shown after a low rating. finishOnClose makes cancel,
     * sending feedback and back also finish the activity; the drawer passes false.
     */
    public void showRatingDialog(boolean finishOnClose, boolean requestMode) {
        popupDialog = new Dialog(this);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.monacitans);
        PreferenceHelper preferenceHelper = new PreferenceHelper(getApplicationContext());
        contentText = (TextView) popupDialog.findViewById(R.id.content);
        contentText.setText(alertMessage);
        Button cancelButton = (Button) popupDialog.findViewById(R.id.button_cancel);
        Button sendFeedbackButton = (Button) popupDialog.findViewById(R.id.buttun_send_feedback);
        Button cancelRequestButton = (Button) popupDialog.findViewById(R.id.button_cancel_request);
        Button sendRequestButton = (Button) popupDialog.findViewById(R.id.buttun_send_request);
        RatingBar ratingBar = (AppCompatRatingBar) popupDialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        LinearLayout feedbackLayout = (LinearLayout) popupDialog.findViewById(R.id.linear_layout_feedback);
        LinearLayout rateLayout = (LinearLayout) popupDialog.findViewById(R.id.linear_layout_rate);
        if (requestMode) {
            ((LinearLayout) popupDialog.findViewById(R.id.linear_layout_request)).setVisibility(View.VISIBLE);
        } else {
            rateLayout.setVisibility(View.VISIBLE);
        }
        Objects.requireNonNull(popupDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        popupDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(popupDialog.getWindow().getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -2;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jekidekil.this.popupDialog.dismiss();
                if (finishOnClose) {
                    jekidekil.this.finish();
                }
            }
        });
        cancelRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jekidekil.this.popupDialog.dismiss();
            }
        });
        // The text is read when send is pressed, so the request carries whatever the user has
        // typed at that moment.
        EditText feedbackText = (EditText) popupDialog.findViewById(R.id.edit_text_feed_back);
        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before sending, so the flag is set even when the request later fails.
                preferenceHelper.save("NOT_RATE_APP", "TRUE");
                // The request URL is built in a fixed order from decoded resource pieces, the
                // typed text (URL-encoded) and key parts. Changing the order changes the request.
                new SendFeedbackTask().execute(new String[]{ApiParamBuilder.decode(jekidekil.this.getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.makrempong), jekimini.getInstance().getApiKey(1))
                        + "Feedback rating navigasi: " + Uri.encode(feedbackText.getText().toString())
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.citan), jekimini.getInstance().getApiKey(1))
                        + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                        + KeyPartOne.get()
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                        + KeyPartTwo.get()
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                        + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                        + jekimini.getInstance().getAccessNum()});
                // Runs as soon as the task starts, whatever the request's outcome.
                Snackbar.make(jekidekil.this.rootView, R.string.mokadih, Snackbar.LENGTH_SHORT).show();
                jekidekil.this.popupDialog.dismiss();
                if (finishOnClose) {
                    jekidekil.this.finish();
                }
            }
        });
        EditText requestText = (EditText) popupDialog.findViewById(R.id.edit_text_request);
        sendRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same URL as the feedback request apart from the text prefix. Unlike feedback, it
                // does not store NOT_RATE_APP and never finishes the activity.
                new SendFeedbackTask().execute(new String[]{ApiParamBuilder.decode(jekidekil.this.getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.makrempong), jekimini.getInstance().getApiKey(1))
                        + "Request movie: " + Uri.encode(requestText.getText().toString())
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.citan), jekimini.getInstance().getApiKey(1))
                        + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                        + KeyPartOne.get()
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                        + KeyPartTwo.get()
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                        + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                        + ApiParamBuilder.decode(jekidekil.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                        + jekimini.getInstance().getAccessNum()});
                Snackbar.make(jekidekil.this.rootView, R.string.basaba, Snackbar.LENGTH_SHORT).show();
                jekidekil.this.popupDialog.dismiss();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (fromUser) {
                    // Ratings above 4.0, such as 4.5 or 5, open the store page: the market URI
                    // first, and the web page when no app handles it. A rating of 4.0 or less,
                    // such as 3, swaps the rate panel for the feedback panel.
                    if (rating > 4.0f) {
                        String packageName = jekidekil.this.getApplication().getPackageName();
                        try {
                            jekidekil.this.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            jekidekil.this.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                        preferenceHelper.save("NOT_RATE_APP", "TRUE");
                        jekidekil.this.popupDialog.dismiss();
                    } else {
                        feedbackLayout.setVisibility(View.VISIBLE);
                        rateLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Changes not made by the user are only logged.
                    Log.w("act", "onRatingChanged: other");
                }
            }
        });
        popupDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning false also leaves the key to the default dialog handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    jekidekil.this.popupDialog.dismiss();
                    if (finishOnClose) {
                        jekidekil.this.finish();
                    }
                }
                return false;
            }
        });
        layoutParams.windowAnimations = R.style.dialogstyle;
        popupDialog.getWindow().setAttributes(layoutParams);
        popupDialog.show();
    }

    /**
     * A link of "*" just closes the dialog; any other value is opened with a VIEW intent. In the
     * resource fallback alertLink is the rate string plus the package name, but that path never
     * shows the alert.
     */
    class AlertLinkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            String link = jekidekil.this.alertLink;
            if (link != null && link.equals("*")) {
                dialogInterface.dismiss();
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(jekidekil.this.alertLink));
                jekidekil.this.startActivity(intent);
            }
        }
    }

    /**
     * Sends one GET request to params[0] off the main thread. The response is ignored, and an
     * IOException is printed and turned into null.
     */
    @SuppressLint("StaticFieldLeak")
    private class SendFeedbackTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                return AppUtils.httpGet(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("act", "onPreExecute: sending");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Pages and their titles are kept in two lists at the same indexes, so getItem and
     * getPageTitle agree for each position.
     */
    private static class TabLayoutAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabLayoutAdapter(FragmentManager fragmentManager) {
            // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page
            // reaches the resumed state.
            super(fragmentManager, 1);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Appends to both lists together, which keeps each page paired with its title.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
