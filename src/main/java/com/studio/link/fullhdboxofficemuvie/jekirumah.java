/*
 * Plays one movie in full screen with ExoPlayer, using the title, metadata, subtitle lists and
 * paired server-name and server-link lists that arrive as intent extras. onResume calls
 * initPlayback, which picks a server. fetchServer then reaches that server's link through a
 * resolver callback, a background task or a direct-link helper. Each of these paths fills the
 * paired qualities and qualityLinks lists, sets currentUrl and ends in setupDataSources, which
 * leads to createPlayer and then preparePlayer. PlayerEventListener handles playback failures by
 * retrying, falling back to another quality or dropping the server through removeBrokenLink. The
 * resume window and position are kept in RecentWatch, keyed by movieId.
 */
package com.studio.link.fullhdboxofficemuvie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.core.links.DbResolver;
import app.core.links.FbResolver;
import app.core.links.ForshareResolver;
import app.core.links.LinkResolver;
import app.core.links.M4Resolver;
import app.core.links.MgResolver;
import com.gogosquid.hiyahiya.NetworkUtils;
import app.core.links.RuResolver;
import app.core.links.VideoLink;
import app.core.links.TbResolver;
import app.core.links.TwResolver;
import app.core.links.VbResolver;
import app.core.models.MovieItem;
import app.core.data.RecentWatch;

import com.github.ybq.android.spinkit.SpinKitView;
import com.gogosquid.jualan.ApiParamBuilder;
import com.gogosquid.jualan.AppUtils;
import com.gogosquid.jualan.HashHelper;
import com.gogosquid.jualan.LinkExtractor;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.Player;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

public class jekirumah extends Activity  {
    /**
     * Public static, so code outside this class can read them. onCreate sets authKey from the
     * intent and gives cookies a new empty list. setupDataSources sends whatever cookies holds as
     * a Cookie header.
     */
    public static String appUserAgent;
    public static String authKey;
    public static ArrayList<HttpCookie> cookies;
    /**
     * One meter shared by every instance. It is passed both to the HTTP data source factory and to
     * the player builder, so both report to the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private SpinKitView loadingView;
    private LinkResolver.LinkCallback callback;
    private DefaultTrackSelector trackSelector;
    private LoadControl loadControl;
    private SimpleExoPlayer player;
    private MediaSource progressiveSource;
    private MediaSource subtitleSource;
    private MergingMediaSource mergedSource;
    private HlsMediaSource hlsSource;
    /**
     * Set true in onPlayerError and false at the end of preparePlayer. While it is true, position
     * discontinuities refresh the saved resume point.
     */
    private boolean resumePending;
    /**
     * A value of -1 means no seek on the next prepare. Any other value, 0 included, makes
     * preparePlayer seek to this window at resumePosition before preparing.
     */
    private int resumeWindow;
    private long resumePosition;
    /**
     * Reset to true by releasePlayer and onNewIntent, so a rebuilt player starts playing as soon
     * as it is ready.
     */
    private boolean playWhenReady;
    ArrayList<MovieItem> watchedEntries = new ArrayList<>();
    /**
     * Set at the end of every preparePlayer. The exit dialog measures play time from this value,
     * not from the first start.
     */
    private long playStartTime;
    private long exitTime;
    TextView titleView;
    /**
     * Name of the server to try first, matched against the sources list. removeBrokenLink clears
     * it when that server fails, so the next initPlayback falls back to index 0.
     */
    String priorLink;
    /**
     * selectedSubUrl is what the subtitle dialog last chose, and currentSubUrl is what
     * preparePlayer merges in. savePlaybackPosition copies the first into the second.
     */
    String selectedSubUrl;
    String currentSubUrl;
    String currentUrl;
    String movieId;
    String rating;
    String year;
    String movieTitle;
    String content;
    String thumbnail;
    String currentQuality;
    String detailThumb;
    String description;
    /**
     * Compared against string resources in fetchServer and preparePlayer to pick both the resolver
     * and the media source type.
     */
    String currentServer;
    /**
     * Holds either the HTTP status read by LinkFetchTask or the last three characters of a player
     * error message. removeBrokenLink puts it into its report request.
     */
    String errorCode;

    PlayerView playerView;
    DefaultDataSourceFactory sourceFactory;
    /**
     * The server link that sits at the same index in serverLinks as currentServer does in sources.
     */
    String currentLink;
    DefaultHttpDataSourceFactory httpFactory;

    /**
     * These are three index-paired sets: subtitleNames with subtitleUrls, sources with
     * serverLinks, and qualities with qualityLinks. Each removal takes one element from both lists
     * of a pair, so the same index keeps naming the same entry.
     */
    ArrayList<String> subtitleNames, qualities, sources, serverLinks, qualityLinks;
    ArrayList<String> subtitleUrls;
    Button ccButton;
    Button serverButton;

    Button qualityButton;

    /**
     * These gate the two fetch tasks. fetchAllowed and cachedFetchPending let the background work
     * run once. qualityFetchAllowed and cachedFetchAllowed let the result be applied once.
     * initPlayback, showServerDialog, removeBrokenLink and onPlayerError all set the four back to
     * true before a new fetch.
     */
    private boolean fetchAllowed = true;
    private boolean qualityFetchAllowed = true;
    private boolean cachedFetchAllowed = true;
    private boolean cachedFetchPending = true;

    ContentValues watchedValues;
    RecentWatch watchedDb;
    /**
     * Passed to the HTTP factory so that a redirect from http to https, or the other way, is
     * followed rather than failing.
     */
    boolean allowCrossProtocolRedirects = true;

    /**
     * Remembers the last track group array, so onTracksChanged checks renderer support only once
     * per new array. createPlayer resets it to null.
     */
    private TrackGroupArray lastTrackGroups;
    /**
     * Taken from the "prior" extra, with 0 as the default. For links without "http", fetchServer
     * starts CachedLinkFetchTask when this is 0 and LinkFetchTask otherwise.
     */
    int priority;
    protected String userAgent;
    /**
     * Only the db branch of fetchServer sets this true, and initPlayback resets it. When true,
     * applyLinks prefers a 720 entry and onPlayerError falls back to another quality before
     * dropping the server.
     */
    private boolean prefer720 = false;
    /**
     * One-time toast flags. Once cleared, the quality hint and the server hint are not shown again
     * for the life of this activity.
     */
    private boolean qualityPromptPending = true;
    private boolean serverPromptPending = true;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The player view handles key events first, for example D-pad keys that drive its
        // controls. Only keys it does not consume reach the activity.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }


    @Override
    public void onBackPressed() {
        // Saves the current point and writes it to RecentWatch before asking. That way the
        // position is stored even if the user answers No or leaves some other way.
        savePlaybackPosition();
        saveWatched();
        showExitDialog();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integrity check: close the app when the package hash does not match.
        String check2 = HashHelper.hash(getApplicationContext().getPackageName(), "MD5");
        String sub = Objects.requireNonNull(check2).substring(21, 22);
        if (sub.compareTo("7") != 0) {
            finishAffinity();
        }
        setContentView(R.layout.monagede);
        // Hides the status bar for full-screen playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Most of these lists are replaced by intent extras below. getStringArrayListExtra returns
        // null for a missing key, so subtitleNames can end up null, which the subtitle block
        // checks for.
        subtitleNames = new ArrayList<>();
        ArrayList<String> availableConts = new ArrayList<>();
        availableConts = new ArrayList<>();
        subtitleUrls = new ArrayList<>();
        ArrayList<String> origields = new ArrayList<>();
        origields = new ArrayList<>();
        cookies = new ArrayList<>();
        qualities = new ArrayList<>();
        qualityLinks = new ArrayList<>();
        sources = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();
        serverLinks = new ArrayList<>();
        authKey = "";
        createBandwidthFactory(true);
        // Builds an agent string from the given name and the ExoPlayer library version.
        // setupDataSources sends it with every HTTP request.
        appUserAgent = Util.getUserAgent(this, "exoplayer2example");

        /*------------------------Get all variable from intent -----------------------*/

        movieId = getIntent().getStringExtra("unid");
        movieTitle = getIntent().getStringExtra("title");
        thumbnail = getIntent().getStringExtra("unthum");
        description = getIntent().getStringExtra("descun");
        detailThumb = getIntent().getStringExtra("detum");
        rating = getIntent().getStringExtra("ratun");
        content = getIntent().getStringExtra("contun");
        year = getIntent().getStringExtra("yago");
        subtitleNames = getIntent().getStringArrayListExtra("subs");
        subtitleUrls = getIntent().getStringArrayListExtra("subs_url");
        sources = getIntent().getStringArrayListExtra("src");
        types = getIntent().getStringArrayListExtra("type");
        serverLinks = getIntent().getStringArrayListExtra("link");
        priorLink = getIntent().getStringExtra("linkprior");
        authKey = getIntent().getStringExtra("cikidipap");
         priority = getIntent().getIntExtra("prior",0);
        Log.w("exo",": prior dan unid "+ priority + movieId);

        findViewById(android.R.id.content);
        watchedDb = new RecentWatch(getApplicationContext());
        watchedEntries = new ArrayList<>();
        // Only the first row returned for this movieId supplies the resume point.
        watchedEntries = watchedDb.getRows(movieId);



        // The stored values are strings. For example, "0" and "125000" make the first prepare seek
        // to window 0 at 125 s. Without a row, both fields keep their default 0, so preparePlayer
        // still seeks, to window 0 at 0 ms. A non-numeric stored value makes parseInt or parseLong
        // throw here.
        if (!watchedEntries.isEmpty()) {
            MovieItem current = watchedEntries.get(0);
            resumeWindow = Integer.parseInt(  current.getResumeWindow());
            resumePosition = Long.parseLong(current.getResumePosition());
        }
        Log.w("exo", "onCreate: "+resumeWindow + resumePosition);

        loadingView = (SpinKitView) findViewById(R.id.spin_kit);
        titleView = (TextView) findViewById(R.id.title_movie);
        ccButton = (Button) findViewById(R.id.iv_cc);
        serverButton = (Button) findViewById(R.id.iv_server);
        qualityButton = (Button) findViewById(R.id.iv_quality);
        playerView = (PlayerView) findViewById(R.id.player_view);
        playWhenReady = true;
        new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();

        playerView.requestFocus();
        titleView.setText(movieTitle);

        // The matching is case-insensitive and the last match wins. For example, names
        // ["Indonesian","English"] give index 1. With no English entry, index 0 is used. Both
        // subtitle URL fields start at the same URL.
        if (subtitleNames !=null && !subtitleNames.isEmpty()) {
            int firstrealselection = -1;
            for (int idk = 0; idk < subtitleNames.size(); idk++){
                if (subtitleNames.get(idk).toUpperCase().equals("ENGLISH")){
                    firstrealselection = idk;
                   }
            }
            if (firstrealselection ==-1){
                firstrealselection=0;
            }
            ccButton.setText(subtitleNames.get(firstrealselection));
            currentSubUrl = subtitleUrls.get(firstrealselection);
            selectedSubUrl = subtitleUrls.get(firstrealselection);

        }else {
            // Without subtitles, the button is hidden and both fields get a fixed URL.
            // preparePlayer compares against that URL to skip the subtitle merge.
            ccButton.setVisibility(View.GONE);
            currentSubUrl = "https://pastebin.com/raw/";
            selectedSubUrl = "https://pastebin.com/raw/";
        }
        Log.w("exo", "subs " + currentSubUrl);
        Log.w("exo", "subs2 " +selectedSubUrl);
        Log.w("exo", "initial pertama " );
        // Each button opens a list dialog. Choosing a different entry there rebuilds or
        // re-prepares playback.
        qualityButton.setOnClickListener(v -> {
            showQualityDialog();
        });

        serverButton.setOnClickListener(v -> {
            showServerDialog();
        });

        ccButton.setOnClickListener(v -> {
            showSubtitleDialog();
        });

        showStringRes(R.string.loadmo);
        new LinkResolver(jekirumah.this);
        // This callback is what the resolvers in fetchServer report to. With check true, the whole
        // list goes to applyLinks, and a null list drops the server through loadSingleLink(null).
        // With check false, only the first link is played. onFailed also drops the current server.
        setCallback(new LinkResolver.LinkCallback() {
            @Override
            public void onLinks(ArrayList<VideoLink> links,boolean check) {
                if (check){
                    if (links!=null){
                        applyLinks(links);
                    }else {loadSingleLink(null);}

                }else {
                    loadSingleLink(links.get(0));}

            }

            @Override
            public void onFailed() {
                loadSingleLink(null);
            }


        }
        );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onNewIntent(Intent intent) {
        Log.w("exo", "New Intent");
        playWhenReady = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        // When Util.SDK_INT is at most 23, the player is released on pause and rebuilt in onResume. Above
        // 23 it is only paused here, resumed in onResume and released in onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
            Log.w("exo", "onPause : Release Player");
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Above API 23 the player survives onPause, so an existing player only resumes. Without
        // one, for example on first start or after onStop released it, initPlayback rebuilds
        // everything. At API 23 and below, onPause always released the player, so onResume always
        // starts from initPlayback.
        if (Util.SDK_INT > 23) {
            if (player != null) {
                super.onResume();
                if ((Util.SDK_INT >= 24 || player == null)
                        && player != null) {
                    player.setPlayWhenReady(true);
                }
            } else {
                super.onResume();
                initPlayback();
            }
        } else {
            super.onResume();

            initPlayback();

        }
    }
    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();
        // Above API 23 the player is released here instead of in onPause. releasePlayer saves the
        // position first, so the next onResume resumes from it.
        if (Util.SDK_INT > 23) {
            releasePlayer();
            Log.w("exo", "Release onStop ");
        }
    }
    /**
     * Every link path calls this after currentUrl is set. It builds an HTTP factory with the app
     * user agent, the shared meter, default connect and read timeouts and cross-protocol
     * redirects, then creates a new player for currentUrl.
     */
    private void setupDataSources() {
        Log.w("exo", "changes: URL " + currentUrl);
        Log.w("exo", "changes: URL id " + currentLink);
        httpFactory = new DefaultHttpDataSourceFactory(appUserAgent, bandwidthMeter, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, allowCrossProtocolRedirects);
        // Each cookie goes into a fresh CookieManager store with a null URI. The store's cookies
        // are then joined by semicolons into one Cookie header, for example "a=1;b=2", and sent on
        // every request from this factory.
        if (!cookies.isEmpty()) {
            CookieManager cookieManager = new CookieManager();

            for (HttpCookie cookie : cookies) {
                cookieManager.getCookieStore().add(null, cookie);
            }
            String cookieString = TextUtils.join(";", cookieManager.getCookieStore().getCookies());
            httpFactory.getDefaultRequestProperties().set("Cookie", cookieString);
        }
        // preparePlayer builds all of its media sources from this factory. It wraps the HTTP
        // factory, so non-HTTP URIs are also handled.
        sourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, httpFactory);
        createPlayer();


    }
    /**
     * Used on a source error and by stopPlayer. The next prepare then starts from the default
     * position instead of the saved one.
     */
    private void clearResumePosition() {
        Log.w("exo", "sedang Clear Resume Position");
        // Window -1 makes preparePlayer skip the seek.
        resumeWindow = -1;
        resumePosition = C.TIME_UNSET;

    }

    /**
     * Plain HTTP factory that uses the userAgent field and the given transfer listener.
     * createHttpFactory wraps it.
     */
    public HttpDataSource.Factory createDataSourceFactory(TransferListener bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(this.userAgent, bandwidthMeter);
    }

    /**
     * Removes the failing quality and its link by value, then plays the first remaining one on the
     * same player from the saved point. For example, [360, 720, 1080] with 720 failing becomes
     * [360, 1080], and 360 plays. When only one quality is left, the whole server is dropped.
     */
    private void fallbackQuality() {
        if (qualities.size() > 1) {
            qualities.remove(currentQuality);
            qualityLinks.remove(currentUrl);
            showToast("Quality " + currentQuality + " Broken, load new quality");
            loadingView.setVisibility(View.VISIBLE);
            Log.w("exo", "executedblink link 1: " +  qualities.get(0));
            currentQuality = qualities.get(0);
            currentUrl = qualityLinks.get(0);
            qualityButton.setText(currentQuality);
            savePlaybackPosition();
            preparePlayer();
        } else {
            removeBrokenLink();

        }
    }

    /**
     * The first call for a movie inserts the full metadata row. Later calls update only the resume
     * window and position. The fields are written as they stand, so callers that need the current
     * point call savePlaybackPosition first, as onBackPressed does.
     */
    public void saveWatched() {
        Log.w("exo", "addwatchedlist: " + resumeWindow + " " + resumePosition);
        if (!watchedDb.exists(movieId)) {
            watchedValues = new ContentValues();
            watchedValues.put("unid", movieId);
            watchedValues.put("unmee", movieTitle);
            watchedValues.put("ratun", rating);
            watchedValues.put("contun", content);
            watchedValues.put("yago", year);
            watchedValues.put("unthum", thumbnail);
            watchedValues.put("detum", detailThumb);
            watchedValues.put("descun", description);
            watchedValues.put("reswindow",  resumeWindow);
            watchedValues.put("resposition", resumePosition);
            watchedDb.insert("watchedzz", watchedValues, null);

        } else {
            watchedValues = new ContentValues();
            watchedValues.put("unid", movieId);
            watchedValues.put("reswindow", resumeWindow);
            watchedValues.put("resposition", resumePosition);
            watchedDb.update("watchedzz", watchedValues, movieId, null);
        }
    }
    /**
     * Reports the failing currentLink and errorCode through a request built from decoded resource
     * strings and jekimini key values, whose response is ignored. The current server and its link
     * are then removed from the paired lists. With servers left, initPlayback tries the next one.
     * For example, [A, B, C] with A failing becomes [B, C] and B is tried. When the last server
     * fails, the no-source dialog closes the activity. With no servers, only the report is sent.
     */
    private void removeBrokenLink() {
        fetchAllowed = true;
        qualityFetchAllowed = true;
        cachedFetchPending = true;
        cachedFetchAllowed = true;
        Log.w("exo", "onPlayerError: nonaktif link " + currentLink);
        new RemoteRequestTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1)) + ApiParamBuilder.decode(getString(R.string.dapatsaus), jekimini.getInstance().getApiKey(1)) + currentLink + ApiParamBuilder.decode(getString(R.string.kodealam), jekimini.getInstance().getApiKey(1)) + errorCode + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get() + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1)) +  KeyPartTwo.get()+ ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey()+jekimini.getInstance().getApiKey(2) + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum());
        // Clearing the preferred server stops initPlayback from choosing the same failed server
        // again.
        if (currentServer.equals(priorLink)) {
            priorLink = null;
        }
        if (sources.size() > 1) {
            Log.w("exo", "onPlayerError: src size " +sources);
            if (qualities!=null && !qualities.isEmpty()){
                Log.w("exo" ,"onPlayerError: clear film quality");
                qualities.clear();
            }
            if (qualityLinks!=null && !qualityLinks.isEmpty()){
                Log.w("exo" ,"onPlayerError: clear film link");
                qualityLinks.clear();
            }
            Log.w("exo", "onPlayerError: prior "+ priority);
            sources.remove(currentServer);
            Log.w("exo" ,"onPlayerError: remove src " + currentServer);
            serverLinks.remove(currentLink);
            Log.w("exo" ,"onPlayerError: remove link " + currentLink);
            loadingView.setVisibility(View.VISIBLE);
            initPlayback();
        } else if (sources.size() == 1 ){
            Log.w("exo" ,"onPlayerError: src size =1 " + sources);
            sources.remove(currentServer);
            serverLinks.remove(currentLink);
            qualities.clear();
            qualityLinks.clear();
            showNoSourceDialog();
        }
    }
    /**
     * Yes ends playback and finishes the activity. No only closes the dialog, and playback goes
     * on.
     */
    private void showExitDialog() {


            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setMessage(getString(R.string.exit))
                    .setTitle(getString(R.string.niokalua))
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitTime = System.currentTimeMillis();
                            // Integer seconds since the last prepare. For example, 360000 ms gives
                            // 360, which reaches 300 and returns RESULT_OK with the extra. 299999
                            // ms gives 299, so no result is set.
                            if ((exitTime - playStartTime) / 1000 >= 300) {
                                Intent intent = new Intent();
                                intent.putExtra("editTextValue", "OK");
                                setResult(RESULT_OK, intent);
                            }
                            stopPlayer();
                            finish();

                            dialog.dismiss();
                            jekirumah.super.onBackPressed();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();


    }

    /**
     * Starts playback from scratch. It resets the fetch flags and prefer720, releases any player
     * after saving its position, and then chooses a server.
     */
    private void initPlayback() {
        Log.w("exo", "initial ");
        qualityFetchAllowed = true;
        fetchAllowed = true;
        cachedFetchPending = true;
        cachedFetchAllowed = true;
        prefer720 = false;

        Log.w("exo", "array src " + sources);

        Log.w("exo", "array link " + serverLinks);
        Log.w("exo", "initial quality: " + qualities);
        releasePlayer();
        Log.w("exo", "initial: Release Player");
        // A single subtitle offers nothing to choose, so the CC button is hidden.
        if (subtitleNames != null && subtitleNames.size() == 1) {
            ccButton.setVisibility(View.GONE);
        }
        if (!sources.isEmpty()) {
            Log.w("exo", "initial: link prior " + priorLink);
            // permitAll stops StrictMode from flagging disk or network access on this thread
            // during the server fetch that follows.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            loadingView.setVisibility(View.VISIBLE);
            // The preferred server is searched by name, and its first occurrence supplies both the
            // server and the link at that index. For example, sources [A, B] with priorLink B use
            // index 1. With no preferred server, or one not in the list, index 0 is used.
            if (priorLink != null) {
                if (sources.contains(priorLink)) {

                    for (int pos = 0; pos < sources.size(); pos++) {
                        if ( priorLink.equals(sources.get(pos))) {
                            currentLink = serverLinks.get(pos);
                            currentServer = sources.get(pos);
                            fetchServer(pos);
                            Log.w("exo", "initial: link prior " + currentServer);
                            break;
                        }
                    }
                } else {
                    currentLink = serverLinks.get(0);
                    currentServer = sources.get(0);
                    fetchServer(0);
                }
            } else {
                currentLink = serverLinks.get(0);
                currentServer = sources.get(0);
                fetchServer(0);
            }
        } else {
            showNoSourceDialog();
        }
    }



    /**
     * Saves the position before release, so a player built later seeks back to the same point.
     * playWhenReady is set true again so that player starts playing by itself.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = true;
            savePlaybackPosition();
            player.release();
            player = null;
            trackSelector = null;
        }
    }
    /**
     * true attaches the shared bandwidth meter, and false passes null so nothing is measured.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory createBandwidthFactory(boolean bandwidthMeter) {
        return createHttpFactory(bandwidthMeter ? jekirumah.bandwidthMeter : null);
    }
    /**
     * Builds a new player with adaptive track selection, default load control and the shared
     * meter. The listener is attached before preparePlayer, so state and error events from the
     * first prepare are received.
     */
    private void createPlayer() {
        if (serverPromptPending &&sources.size() > 0) {
            serverPromptPending = false;
            showStringRes(R.string.servselect);
        }
        // Any previous player is released first, which saves its position, so only one player
        // exists at a time.
        releasePlayer();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new com.google.android.exoplayer2.DefaultLoadControl();
        lastTrackGroups = null;
        EventLogger eventLogger = new EventLogger(trackSelector);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
        player.addListener(new PlayerEventListener());
        preparePlayer();
    }
    public com.google.android.exoplayer2.upstream.DataSource.Factory createHttpFactory(TransferListener bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter,  createDataSourceFactory(bandwidthMeter));
    }
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The spinner is visible in every state except READY.
            if (playbackState == Player.STATE_BUFFERING) {
                // buffering
                loadingView.setVisibility(View.VISIBLE);
                // The quality hint is shown once, on the first buffering with a qualities list
                // that has no entry equal to "HD".
                if (qualityPromptPending && !qualities.contains("HD")) {
                    qualityPromptPending = false;
                    showStringRes(R.string.qualitychoice);
                }
            } else if (playbackState == Player.STATE_IDLE) {
                // idle
                loadingView.setVisibility(View.VISIBLE);
            } else if (playbackState == Player.STATE_ENDED) {
                // ended
                saveWatched();
                stopPlayer();
                finish();
            } else if (playbackState == Player.STATE_READY) {
                // ready
                loadingView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPositionDiscontinuity(int timelineChangeReason) {
            // Between an error and the next prepare, each position jump is saved, so a retry
            // resumes from the latest point.
            if (resumePending) {
                savePlaybackPosition();
            }

        }


        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Every fetch flag is reset so the recovery path below can fetch links again.
            Log.w("exo", "onplay error");
            qualityFetchAllowed = true;
            fetchAllowed = true;
            cachedFetchPending = true;
            cachedFetchAllowed = true;
            String errorString = null;
            // 1 = renderer error
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                    com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderException = (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderException.codecInfo != null
                            || decoderException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                        // No message for these cases.

                    } else if (decoderException.secureDecoderRequired) {
                        errorString = getString(R.string.paijokambang, decoderException.mimeType);
                    } else {
                        errorString = getString(R.string.kokituangsz, decoderException.mimeType);
                    }
                }
            }
            if (errorString != null) {
                Log.w("exo", "onPlayerError: " + errorString);
            }
            // Stays true until preparePlayer finishes, so position discontinuities in the meantime
            // update the saved point.
            resumePending = true;


            // Recovery is tried in order. A source error retries the same URL from the start. On
            // the servers that set prefer720, the next quality is tried. When NetworkUtils.isConnected is true,
            // the whole server is dropped. Otherwise a retry dialog appears after 2000 ms.
            if (isSourceError(e)) {
                // The saved point is dropped and a new player is built for the same currentUrl, so
                // playback restarts at the default position.
                clearResumePosition();
                Log.w("exo", "Clear Resume Position");
                loadingView.setVisibility(View.VISIBLE);
                triggerSetup(jekirumah.this);
            } else if (prefer720){
                Log.w("exo", "onPlayerError: qualitydblink "+  currentQuality);

                fallbackQuality();
            } else if(NetworkUtils.isConnected(jekirumah.this)){
                showStringRes(R.string.kadigantikoha);
                    // Keeps the last three characters of the error message. For example, a message
                    // ending in "403" gives "403". A null message makes requireNonNull throw.
                    errorCode = Objects.requireNonNull(e.getMessage()).substring(e.getMessage().length() - 3);
                    Log.w("exo", "onPlayerError: " +errorCode  );
                removeBrokenLink();
            } else {
                // The Handler is created on the thread running this callback, and shows the retry
                // dialog 2000 ms later on that thread.
                Handler handler = new Handler();
                handler.postDelayed(() -> showRetryDialog(), 2000);
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
            // Runs only when a new track group array arrives. It shows a toast if the mapped video
            // or audio renderer reports that the tracks are unsupported.
            if (trackGroups != lastTrackGroups) {
                com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // track type 2 = video, 1 = audio
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showStringRes(R.string.sariagden);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showStringRes(R.string.maemoside);
                    }

                }
                lastTrackGroups = trackGroups;
            }

        }
    }

    /**
     * Lists the qualities in order. Picking a different one swaps currentUrl for its paired link
     * and re-prepares the existing player at the saved point. Picking the current one shows a
     * toast.
     */
    private void showQualityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.monakuku);

        builder.setTitle(R.string.qual);
        for (int a = 0; a < qualities.size(); a++) {
            arrayAdapter.add(qualities.get(a));
        }
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            String strName = arrayAdapter.getItem(which);
            Log.d("TAG", String.valueOf(which));
            for (int a = 0; a < qualities.size(); a++) {
                if (which == a) {
                    Log.d("TAG", qualities.get(a));
                    if (!currentQuality.equals(qualities.get(a))) {
                        currentUrl = qualityLinks.get(a);
                        currentQuality = qualities.get(a);
                        loadingView.setVisibility(View.VISIBLE);
                        savePlaybackPosition();
                        Log.w("exo", "showQuality: " +currentQuality );
                        qualityButton.setText(currentQuality);
                        preparePlayer();
                    } else {
                        showStringRes(R.string.selec);
                    }


                }
            }
        });
        builder.show();
    }
    /**
     * The fetch flags are reset before the list is shown, so a server picked here can run its
     * fetch task again.
     */
    private void showServerDialog() {
        qualityFetchAllowed = true;
        fetchAllowed = true;
        cachedFetchPending = true;
        cachedFetchAllowed = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.monakuku);
        builder.setTitle(R.string.serv);
        for (int a = 0; a < sources.size(); a++) {
            arrayAdapter.add(sources.get(a));
        }
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            String strName = arrayAdapter.getItem(which);
            Log.d("TAG", String.valueOf(which));
            for (int a = 0; a < sources.size(); a++) {

                if (which == a) {
                    Log.d("TAG", sources.get(a));
                    // Releasing saves the position, so the new server's player seeks to the same
                    // point. fetchServer then replaces the quality lists with the new server's
                    // entries.
                    if (!currentServer.equals(sources.get(a))) {
                        releasePlayer();
                        Log.w("exo", "Show server : release player " + serverLinks.get(a));
                        currentLink = serverLinks.get(a);
                        currentServer = sources.get(a);
                        fetchServer(a);
                    } else {
                        showStringRes(R.string.piliahlahcu);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Subtitles are compared by URL rather than name. A new choice saves the position and
     * re-prepares the same player, merging the new subtitle track.
     */
    private void showSubtitleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.monakuku);
        builder.setTitle(R.string.subse);
        for (int a = 0; a < subtitleNames.size(); a++) {
            arrayAdapter.add(subtitleNames.get(a));
        }
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            String strName = arrayAdapter.getItem(which);
            Log.w("TAG", String.valueOf(which));
            for (int a = 0; a < subtitleNames.size(); a++) {
                if (which == a) {
                    Log.w("TAG", subtitleNames.get(a));
                    if (!selectedSubUrl.equals(subtitleUrls.get(a))) {
                        currentSubUrl = subtitleUrls.get(a);
                        selectedSubUrl = subtitleUrls.get(a);
                        savePlaybackPosition();
                        ccButton.setText(subtitleNames.get(a));
                        loadingView.setVisibility(View.VISIBLE);
                        preparePlayer();
                    } else {
                        showStringRes(R.string.selecsu);
                    }
                }
            }
        });
        builder.show();
    }
    private void savePlaybackPosition() {

        // Without a player (link still loading, or released) the last saved position stays. The
        // position is clamped to at least 0, and the subtitle that is playing is updated to the
        // selected one so the next prepare uses it.
        if (player != null) {
            resumeWindow = player.getCurrentWindowIndex();
            resumePosition = Math.max(0, player.getContentPosition());
        }
        currentSubUrl = selectedSubUrl;

    }
    /**
     * Only source errors whose cause chain contains BehindLiveWindowException count. ExoPlayer
     * raises that exception when a live playback position falls out of the stream's available
     * window, and restarting at the default position recovers from it.
     */
    private static boolean isSourceError(ExoPlaybackException error) {
        // 0 = source error
        if (error.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }

        Throwable cause = error.getSourceException();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.source.BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }
    /**
     * Static entry point used by the inner tasks and the listener to rebuild the data sources and
     * the player.
     */
    static void triggerSetup(jekirumah playerActivity) {
        playerActivity.setupDataSources();
    }


    /**
     * For the tv server the link is used as it is, as one HD entry. preparePlayer plays it as HLS
     * without subtitles.
     */
    private void setSingleHdLink(String link) {
        qualities = new ArrayList<>();
        qualityLinks = new ArrayList<>();
        qualities.add(getString(R.string.hd));
        qualityLinks.add(link);
        currentUrl = qualityLinks.get(0);
        String current = getString(R.string.tv);
        currentQuality = getString(R.string.hd);
        qualityButton.setText(getString(R.string.hd));
        loadingView.setVisibility(View.VISIBLE);
        setupDataSources();
    }

    /**
     * Saves the point first. The dialog cannot be dismissed by tapping outside it. Retry builds a
     * new player that seeks back to that point, and Exit stops playback and finishes the activity.
     */
    private void showRetryDialog() {
        savePlaybackPosition();
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialog.setTitle(getString(R.string.nioikoperob));
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.cikodokcu));
        alertDialog.setPositiveButton("Retry",
                (dialog, which) -> {
                    dialog.dismiss();
                    setupDataSources();
                });
        alertDialog.setNegativeButton("Exit",
                (dialog, which) -> {
                    dialog.dismiss();
                    stopPlayer();
                    finish();
                });

        android.app.AlertDialog alert = alertDialog.create();
        alert.show();
    }
    /**
     * Requires player, sourceFactory, currentServer, currentUrl and currentSubUrl to be set, as
     * they are once setupDataSources has run. The subtitle track is SubRip, tagged "en", with
     * sample times relative to the stream.
     */
    private void preparePlayer() {
        Format subtitleFormat = new Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_SUBRIP)
                .setSelectionFlags(Format.NO_VALUE).setLanguage("en").setSubsampleOffsetUs(Format.OFFSET_SAMPLE_RELATIVE).build();
        // The seek happens before prepare, and prepare then passes resetPosition false so the seek
        // is kept. For example, window 0 at 125000 ms starts at 2:05. After clearResumePosition
        // the window is -1, no seek happens, and prepare resets to the default position.
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        // The db server gets an HLS source, the tv server gets HLS alone, and every other server
        // gets a progressive source. The subtitle is merged in only when currentSubUrl differs
        // from the fixed no-subtitle URL.
        if (currentServer.equals(getString(R.string.db)) ){
            hlsSource = new HlsMediaSource.Factory(sourceFactory)
                    .createMediaSource(Uri.parse(currentUrl));
            if (!currentSubUrl.equals("https://pastebin.com/raw/")) {
                subtitleSource = new SingleSampleMediaSource.Factory(sourceFactory)
                        .createMediaSource(Uri.parse(currentSubUrl), subtitleFormat, C.TIME_UNSET);
                mergedSource = new MergingMediaSource(hlsSource, subtitleSource);
                player.prepare(mergedSource, !haveResumePosition, false);
            } else {
                player.prepare(hlsSource, !haveResumePosition, false);
            }
        }  else if (currentServer.equals(getString(R.string.tv))) {
            hlsSource = new HlsMediaSource.Factory(sourceFactory)
                    .createMediaSource(Uri.parse(currentUrl));
            // The single-argument prepare resets position and state, so the tv stream starts from
            // its default point even after a seek above.
            player.prepare(hlsSource);
        }  else {
            progressiveSource = new ProgressiveMediaSource.Factory(sourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(currentUrl)));
            if (!currentSubUrl.equals("https://pastebin.com/raw/")) {
                subtitleSource = new SingleSampleMediaSource.Factory(sourceFactory)
                        .createMediaSource(Uri.parse(currentSubUrl), subtitleFormat, C.TIME_UNSET);
                Log.w("exo", "callthis: sub merge " + currentSubUrl);
                mergedSource = new MergingMediaSource(progressiveSource, subtitleSource);
                player.prepare(mergedSource, !haveResumePosition, false);
            } else {
                player.prepare(progressiveSource, !haveResumePosition, false);
            }
        }
        Log.w("exo", "callthis : player " + playWhenReady);
        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);
        resumePending = false;

        // Reports the link being played and the movie id through a request built from decoded
        // resource strings. The response is ignored.
        new RemoteRequestTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1)) + ApiParamBuilder.decode(getString(R.string.mudah), jekimini.getInstance().getApiKey(1)) + currentLink + ApiParamBuilder.decode(getString(R.string.serah), jekimini.getInstance().getApiKey(1)) + movieId + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get() + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1)) +  KeyPartTwo.get()+ ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey()+jekimini.getInstance().getApiKey(2) + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum());
        playStartTime = System.currentTimeMillis();
    }
    /**
     * Shows a toast when offline. fetchServer does nothing in that case, so the spinner stays
     * visible.
     */
    public boolean isOnline() {
        boolean online;
        if (NetworkUtils.isConnected(this)) {
            online = true;
        } else {
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
            online = false;
        }
        return online;
    }
    public void setCallback(LinkResolver.LinkCallback callback) {
        this.callback = callback;
    }
    /**
     * A non-null URL becomes a single HD entry and playback is set up. A null VideoLink or URL
     * drops the current server.
     */
    private void loadSingleLink(VideoLink data) {
        String link = data != null ? data.getUrl() : null;
        if (link != null) {
            qualities = new ArrayList<>();
            qualityLinks = new ArrayList<>();
            qualities.add(getString(R.string.hd));
            qualityLinks.add(link);
            currentUrl = qualityLinks.get(0);
            currentQuality = getString(R.string.hd);
            qualityButton.setText(getString(R.string.hd));
            loadingView.setVisibility(View.VISIBLE);
            setupDataSources();
        } else {
            removeBrokenLink();
        }
    }


    /**
     * Uses the application context and the long duration.
     */
    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * The dialog cannot be dismissed by tapping outside it. OK stops the player and closes the
     * activity.
     */
    private void showNoSourceDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialog.setTitle(getString(R.string.tapasoliak));
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.korusakcu));
        alertDialog.setPositiveButton("OK",
                (dialog, which) -> {
                    stopPlayer();
                    dialog.dismiss();
                    finish();
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }
    /**
     * The sv server plays its link directly, as one HD entry.
     */
    private void useHdLink(String link) {
        qualities = new ArrayList<>();
        qualityLinks = new ArrayList<>();
        qualities.add(getString(R.string.hd));
        qualityLinks.add(link);
        currentUrl = qualityLinks.get(0);
        String current = getString(R.string.sv);
        currentQuality = getString(R.string.hd);
        qualityButton.setText(getString(R.string.hd));
        loadingView.setVisibility(View.VISIBLE);
        setupDataSources();
    }
    /**
     * The playable URL is currentLink placed between two decoded resource strings, as one HD
     * entry.
     */
    private void useWrappedHdLink(String link) {
        qualities = new ArrayList<>();
        qualityLinks = new ArrayList<>();
        qualities.add(getString(R.string.hd));
        qualityLinks.add(ApiParamBuilder.decode(getString(R.string.kueapis), jekimini.getInstance().getApiKey(1)) + link + ApiParamBuilder.decode(getString(R.string.kuelepis), jekimini.getInstance().getApiKey(1)));
        currentUrl = qualityLinks.get(0);
        String current = getString(R.string.ap);
        currentQuality = getString(R.string.hd);
        qualityButton.setText(getString(R.string.hd));
        loadingView.setVisibility(View.VISIBLE);
        setupDataSources();
    }


    /**
     * Copies each VideoLink's quality and URL into the paired lists. With prefer720, the last
     * quality containing 720 (case-insensitive) wins, or index 0 if there is none. For example,
     * ["360p","720p","1080p"] picks index 1. An empty list drops the server.
     */
    private void applyLinks(ArrayList<VideoLink> srcs) {
        qualities = new ArrayList<>();
        qualityLinks = new ArrayList<>();
        for (int a = 0; a < srcs.size(); a++) {
            qualities.add(srcs.get(a).getQuality());
            qualityLinks.add(srcs.get(a).getUrl());
        }
        if (prefer720) {
            if (!qualityLinks.isEmpty()) {
                int thenet = -1;
                for (int iot = 0; iot < qualities.size(); iot++) {
                    if (qualities.get(iot).toUpperCase().contains("720")) {
                        thenet = iot;
                    }
                }
                if (thenet == -1) {
                    thenet = 0;
                }
                currentUrl = qualityLinks.get(thenet);
                currentQuality = qualities.get(thenet);
            } else {
                removeBrokenLink();
                return;
            }
        } else {
            if (!qualityLinks.isEmpty()) {
                currentUrl = qualityLinks.get(0);
            } else {
                removeBrokenLink();
                return;
            }
            if (!qualities.isEmpty()) {
                currentQuality = qualities.get(0);
            } else {
                qualities.add(getString(R.string.hd));
                currentQuality = getString(R.string.hd);
            }
        }
        qualityButton.setText(currentQuality);
        loadingView.setVisibility(View.VISIBLE);
        setupDataSources();
    }
    /**
     * The resume point is cleared before release. A saveWatched after this call writes window -1,
     * which is why both callers that save do so before calling it.
     */
    public void stopPlayer() {
        if (player != null) {
            clearResumePosition();
            player.stop();
            player.setPlayWhenReady(false);
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Runs one GET on a background thread and discards the response. An IOException is printed and
     * gives null.
     */
    @SuppressLint("StaticFieldLeak")
    private static class RemoteRequestTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... param) {
            String msg;
            try {
                msg = AppUtils.httpGet(param[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    private void showStringRes(int msgStrId) {
        showToast(getString(msgStrId));
    }

    /**
     * onPreExecute shows the spinner and gives the quality lists and errorCode fresh empty values
     * on the main thread. The request itself runs in doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    private class LinkFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String pastebinURL;
            // The fetch runs only once per reset of fetchAllowed. If the status cannot be read,
            // errorCode stays empty and no link is extracted.
            if (fetchAllowed) {
                pastebinURL = ApiParamBuilder.decode(getString(R.string.guugee), jekimini.getInstance().getApiKey(1)) + currentLink + ApiParamBuilder.decode(getString(R.string.nnantik), jekimini.getInstance().getApiKey(1));
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(pastebinURL);
                    connection = (HttpURLConnection) url.openConnection();
                    errorCode =String.valueOf(connection.getResponseCode());
                }
                catch (Exception ignored) {}
                finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // Only a status containing "200" leads to extraction.
                if(errorCode.contains("200")){
                    Log.w("exo" , "respon code "+ errorCode);
                    LinkExtractor extractor = new LinkExtractor();
                    String out = extractor.extract(pastebinURL, "play");

                    if (out != null && !out.isEmpty()) {
                        String[] strArr = out.split(",");
                        for (String inn : strArr) {
                            String parts[] = inn.split(Pattern.quote("|"));
                            qualities.add(parts[0]);
                            qualityLinks.add(parts[1].replace("\\u003d", "=").replace("\\u0026", "&").replace("%2C", ","));
                        }
                    }
                }
                fetchAllowed = false;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("exo" ,"onPreExecute gas myxx");
            loadingView.setVisibility(View.VISIBLE);
            qualities = new ArrayList<>();
            qualityLinks = new ArrayList<>();
            errorCode = "";
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Codes 37, 22, 18 and 59 are renamed 1080, 720, 360 and 480. The last 22 entry
            // becomes the default choice, or index 0 if there is none. For example, ["18","22"]
            // becomes ["360","720"] and index 1 plays. With no links, qualityFetchAllowed is
            // cleared and the server is dropped.
            if (qualityFetchAllowed) {
                Log.w("exo" ,"onPostExecute: myxx link " +qualityLinks);
                Log.w("exo" ,"onPostExecute:  myxx quality "+qualities);
                if (qualityLinks!=null && !qualityLinks.isEmpty()) {
                    if (qualities!=null && !qualities.isEmpty()) {
                        int thenet = -1;
                        for (int iot = 0; iot < qualities.size(); iot++) {
                            if (qualities.get(iot).equals("37")) {
                                qualities.set(iot, "1080");
                            }
                            if (qualities.get(iot).equals("22")) {
                                qualities.set(iot, "720");
                                thenet = iot;
                            }
                            if (qualities.get(iot).equals("18")) {
                                qualities.set(iot, "360");
                            }
                            if (qualities.get(iot).equals("59")) {
                                qualities.set(iot, "480");
                            }
                        }
                        if (thenet == -1) {
                            thenet = 0;
                        }
                        currentUrl = qualityLinks.get(thenet);
                        currentQuality = qualities.get(thenet);
                        qualityButton.setText(qualities.get(thenet));
                    } else {
                        // Links without qualities cannot happen from the parsing above. If they
                        // do, a URL decoded from a resource plays as HD.
                        currentUrl =ApiParamBuilder.decode( getString(R.string.sangatez),jekimini.getInstance().getApiKey(1));
                        currentQuality = getString(R.string.hd);
                        qualityButton.setText(getString(R.string.hd));
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    triggerSetup(jekirumah.this);
                } else {
                    Log.w("exo" ,"onPostExecute: myxx link rusak "+currentLink);
                    qualityFetchAllowed = false;
                    removeBrokenLink();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class CachedLinkFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String streamLink;
            // Runs once per reset of cachedFetchPending. The link is a decoded prefix plus
            // currentLink, and the value HashHelper extracts from it is appended after a decoded
            // separator. The result is one HD entry.
            if (cachedFetchPending) {
                qualities = new ArrayList<>();
                qualityLinks = new ArrayList<>();
                streamLink = ApiParamBuilder.decode(getString(R.string.gonggong), jekimini.getInstance().getApiKey(1)) + currentLink;
                HashHelper hashHelper = new HashHelper();
                String linkHash =  hashHelper.extract(streamLink, "play");
                qualityLinks.add(streamLink + ApiParamBuilder.decode(getString(R.string.concil), jekimini.getInstance().getApiKey(1)) + linkHash);
                qualities.add(getString(R.string.hd));
                currentQuality = getString(R.string.hd);
                cachedFetchPending = false;
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("exo" ,"onPreExecute gas myzz");
            loadingView.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (cachedFetchAllowed) {
                Handler handler = new Handler();
                // The result is applied after 1000 ms on the main thread. With no link,
                // useWrappedHdLink builds one from currentLink.
                handler.postDelayed(() -> {
                    if (qualityLinks!=null && !qualityLinks.isEmpty()) {
                        currentUrl = qualityLinks.get(0);
                        loadingView.setVisibility(View.VISIBLE);
                        qualityButton.setText(qualities.get(0));
                        triggerSetup(jekirumah.this);
                    } else {
                        useWrappedHdLink(currentLink);
                    }
                }, 1000);
                // Cleared right after scheduling, so a second run of the task does not apply a
                // result again.
                cachedFetchAllowed = false;
            }
        }

    }

    /**
     * Nothing runs while offline. Links without "http" go to one of the two fetch tasks according
     * to priority. Otherwise currentServer is compared with each server-name resource in turn and
     * the first match wins. The sv branch uses a regular-expression match and the dv branch uses
     * contains. A name that matches nothing leaves the spinner showing.
     */
    private void fetchServer(int index) {
        if (isOnline()) {
            if (!currentLink.contains("http")) {
                if (priority == 0){
                    new CachedLinkFetchTask().execute();

                }else {
                    new LinkFetchTask().execute();
                }
            } else if (currentServer.equals(getString(R.string.ph))) {
                serverButton.setText(R.string.ph);
                applyQualityFromUrl(serverLinks.get(index));
            } else if (currentServer.matches(getString(R.string.sv))) {
                Log.w("exo" , "listli: " + currentServer +currentLink);
                serverButton.setText(R.string.sv);
                useHdLink(serverLinks.get(index));
            } else if (currentServer.equals(getString(R.string.ol))) {
                // The ol server plays in jekiliat instead. A row with resume 0 is stored first, so
                // the movie has a RecentWatch entry. The link is then handed over and this
                // activity finishes.
                if (!watchedDb.exists(movieId)) {
                    watchedValues = new ContentValues();
                    watchedValues.put("unid", movieId);
                    watchedValues.put("unmee", movieTitle);
                    watchedValues.put("ratun", rating);
                    watchedValues.put("contun", content);
                    watchedValues.put("yago", year);
                    watchedValues.put("unthum", thumbnail);
                    watchedValues.put("detum", detailThumb);
                    watchedValues.put("descun", description);
                    watchedValues.put("reswindow", 0);
                    watchedValues.put("resposition", 0);
                    watchedDb.insert("watchedzz", watchedValues, null);
                }
                Intent i = new Intent(jekirumah.this, jekiliat.class);
                i.putExtra("url", serverLinks.get(index));
                stopPlayer();
                finish();
                startActivity(i);
            } else if (currentServer.equals(getString(R.string.mf))) {
                serverButton.setText(R.string.mf);
                LinkExtractor.extract(serverLinks.get(index), "play", callback);
            } else if (currentServer.equals(getString(R.string.md))) {
                serverButton.setText(R.string.md);
                LinkExtractor.extract(serverLinks.get(index), "play", callback);
            } else if (currentServer.equals(getString(R.string.tv))) {
                serverButton.setText(R.string.tv);
                setSingleHdLink(serverLinks.get(index));
            } else if (currentServer.equals(getString(R.string.tw))) {
                serverButton.setText(R.string.tw);
                TwResolver.resolve(serverLinks.get(index), callback);
            } else if (currentServer.equals(getString(R.string.vb))) {
                serverButton.setText(R.string.vb);
                VbResolver.resolve(serverLinks.get(index), callback);
            } else if (currentServer.equals(getString(R.string.tb))) {
                serverButton.setText(R.string.tb);
                Log.w("exo" , "listli: auth");
                TbResolver.resolve(this, serverLinks.get(index), authKey, callback);
            } else if (currentServer.equals(getString(R.string.ru))) {
                serverButton.setText(R.string.ru);
                RuResolver.resolve(serverLinks.get(index), callback);
            } else if (currentServer.equals(getString(R.string.fb))) {
                serverButton.setText(R.string.fb);
                FbResolver.resolve(serverLinks.get(index), callback);
            } else if (currentServer.equals(getString(R.string.forshare))) {
                serverButton.setText(R.string.forshare);
                ForshareResolver.resolve(this, serverLinks.get(index), callback);
            } else if (currentServer.equals(getString(R.string.mg))) {
                serverButton.setText(R.string.mg);
                new MgResolver().resolve(this, serverLinks.get(index), callback);
            } else if (currentServer.equals(getString(R.string.m4))) {
                serverButton.setText(R.string.m4);
                M4Resolver.resolve(serverLinks.get(index), callback);
            } else if (currentServer.contains(getString(R.string.dv))) {
                serverButton.setText(R.string.dv);
                if (priority == 0){
                    new CachedLinkFetchTask().execute();

                }else {
                    new LinkFetchTask().execute();
                }
            } else if (currentServer.equals(getString(R.string.db))) {
                serverButton.setText(R.string.db);
                // This is the only place that sets prefer720 true. applyLinks and onPlayerError
                // read it for this server's results.
                prefer720 = true;
                DbResolver.resolve(this, serverLinks.get(index), callback);
            }
        }
    }


    /**
     * The URL's last two characters act as a code. 18 gives one 360p link. 22 gives 720p and 360p
     * links. 37 gives 1080p, 720p and 360p links. Each link is the URL with its last two
     * characters replaced by the code. Any other ending keeps the URL unchanged as one HD entry. A
     * URL shorter than two characters makes the index negative and throws.
     */
    private void applyQualityFromUrl(String url) {
        qualities = new ArrayList<>();
        qualityLinks = new ArrayList<>();
        loadingView.setVisibility(View.VISIBLE);
        char[] chars = url.toCharArray();
        String suffix = "";

        // The last two characters carry the format code of the link.
        suffix = suffix + chars[chars.length - 2] + chars[chars.length - 1];
        switch (suffix) {
            case "18":
                qualities.add("360p");
                StringBuilder first = new StringBuilder();
                for (int a = 0; a < chars.length - 2; a++) {
                    first.append(chars[a]);
                }
                qualityLinks.add(first + "18");
                break;
            case "22":
                qualities.add("720p");
                qualities.add("360p");
                StringBuilder second = new StringBuilder();
                for (int a = 0; a < chars.length - 2; a++) {
                    second.append(chars[a]);
                }
                qualityLinks.add(second + "22");
                qualityLinks.add(second + "18");
                break;

            case "37":
                qualities.add("1080p");
                qualities.add("720p");
                qualities.add("360p");
                StringBuilder third = new StringBuilder();
                for (int a = 0; a < chars.length - 2; a++) {
                    third.append(chars[a]);
                }
                qualityLinks.add(third + "37");
                qualityLinks.add(third + "22");
                qualityLinks.add(third + "18");
                break;

            default:
                qualities.add(getString(R.string.hd));
                qualityLinks.add(url);
                break;
        }
        // The last entry equal to "720P" (case-insensitive) is chosen, or index 0 if there is
        // none. For a URL ending in 37 that is index 1, the 720p link.
        int thenet = -1;
        for (int iot = 0; iot < qualities.size(); iot++) {
            if (qualities.get(iot).toUpperCase().equals( "720P")) {
                thenet = iot;

            }
        }
        if (thenet == -1) {
            thenet = 0;
        }
        currentUrl = qualityLinks.get(thenet);
        String current = getString(R.string.ph);
        currentQuality = qualities.get(thenet);
        qualityButton.setText(qualities.get(thenet));
        loadingView.setVisibility(View.VISIBLE);

        setupDataSources();
    }

}
