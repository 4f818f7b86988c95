/*
 * Drives the home activity jekidekil under Robolectric the way a user would, after seeding the
 * settings table, the category table, the watched-movie store and the "agreed" flag. It then
 * checks the screen's tabs, dialogs, drawer items, search, interstitial counting and banners. The
 * seeding helpers must run before start(), because the screen reads those stores while it is being
 * built. Background requests go to URLs with no scheme, so each one fails with a "no protocol:
 * <url>" stack trace. setUp sends System.err into a buffer, requested() searches that buffer for a
 * URL, and waitFor() idles the main looper until a condition holds.
 */
package com.studio.link.fullhdboxofficemuvie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.data.PrefsManager;
import app.core.data.RecentWatch;
import app.core.home.RecentWatchedFragment;
import app.core.models.MovieItem;
import app.core.util.AdCallbacks;
import app.home.MovieListFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The home screen's jobs, each started as a user starts it, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Stack traces of the failed requests, which name the URL asked for. */
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    /**
     * Holds the real stream so tearDown can put it back; otherwise later tests would keep writing
     * into this test's buffer.
     */
    private PrintStream oldErr;

    @Before
    public void setUp() {
        oldErr = System.err;
        System.setErr(new PrintStream(err, true));
        // The counter is static, so it is zeroed here and each test's interstitial counts start
        // from 0.
        jekidekil.adCount = 0;
    }

    @After
    public void tearDown() {
        System.setErr(oldErr);
    }

    private static void idle() {
        // The main looper is paused, so nothing posted runs until this call; one second also runs
        // delayed tasks, such as the late onNoAd in the interstitial tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits, bounded, for what a background request ends in. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idling plus a 20 ms sleep, about six seconds. The sleep gives the
        // request threads time to finish, and the final assert fails the test if the condition
        // never came true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean requested(String url) {
        // The line separator must directly follow the URL, so the match is exact: requested("7")
        // does not match a trace for "7&sort=years".
        return err.toString().contains("no protocol: " + url + System.lineSeparator());
    }

    private jekidekil start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so the layout and
        // dialogs exist before the test looks.
        jekidekil home = Robolectric.buildActivity(jekidekil.class, launch).setup().get();
        idle();
        return home;
    }

    /**
     * Arguments come as key/value pairs; an odd count throws at keyValues[i + 1]. Each pair
     * becomes a Tipe/IDIkeh row in "kriesuz", and update replaces an existing key's value, so a
     * later call overrides an earlier one.
     */
    private void settings(String... keyValues) {
        PrefsManager prefs = new PrefsManager(app);
        for (int i = 0; i < keyValues.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put("Tipe", keyValues[i]);
            values.put("IDIkeh", keyValues[i + 1]);
            prefs.update("kriesuz", values, null);
        }
        prefs.close();
    }

    private void categories(Object... idTitles) {
        PrefsManager prefs = new PrefsManager(app);
        for (int i = 0; i < idTitles.length; i += 2) {
            // Rows go in argument order, which the tab test relies on to get ids 12 then 3 rather
            // than sorted ids.
            prefs.getWritableDatabase().execSQL("INSERT INTO kategori (id, title) VALUES (?, ?)",
                    new Object[]{idTitles[i], idTitles[i + 1]});
        }
        prefs.close();
    }

    private void agreed() {
        // commit() writes synchronously, so the flag is stored before the next start() reads it;
        // with it set, the privacy dialog stays closed.
        app.getSharedPreferences("prefs", 0).edit().putBoolean("agreed", true).commit();
    }

    private void watched(String id, String name) {
        RecentWatch db = new RecentWatch(app);
        // The rating is always '7.5', which the recent-tab test expects to see under each name.
        db.getWritableDatabase().execSQL("INSERT INTO watchedzz (unid, unmee, ratun) VALUES (?, ?, '7.5')",
                new Object[]{id, name});
        db.close();
    }

    /** The open dialog that holds the view. */
    private static Dialog shownDialog(int viewId) {
        // Returns the first dialog that is still showing and holds the view; null when there is
        // none, which the privacy test uses to prove the dialog stayed closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void drawer(jekidekil home, int item) {
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Opens the rate dialog from the drawer and gives it the user's stars. */
    private static Dialog rate(jekidekil home, float stars) {
        drawer(home, R.id.menu_go_rate);
        Dialog rate = shownDialog(R.id.linear_layout_rate);
        RatingBar bar = rate.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        // Calls the listener directly with fromUser true, the same path a touch on the stars
        // takes.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        return rate;
    }

    /** Hands the tab's own request task a page of movies named "Movie n" (the server is hidden). */
    private static void page(MovieListFragment tab, int from, int count) throws JSONException {
        // Every movie gets all seven other keys as empty strings and only "unmee" set, so cell()
        // can read back "Movie n".
        JSONArray items = new JSONArray();
        for (int n = from; n < from + count; n++) {
            JSONObject movie = new JSONObject().put("unmee", "Movie " + n);
            for (String key : new String[]{"unid", "ratun", "contun", "unthum", "descun", "detum", "yago"}) {
                movie.put(key, "");
            }
            items.put(movie);
        }
        // Builds the fragment's inner task with the fragment as its outer instance. onPostExecute
        // is then called on the main thread with {"kalbe": [...]}, so the page arrives without any
        // network step.
        Object task = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(HomeJobsTest.class.getClassLoader(),
                MovieListFragment.class.getName() + "$FetchMoviesTask"), ClassParameter.from(MovieListFragment.class, tab));
        ReflectionHelpers.callInstanceMethod(task, "onPostExecute",
                ClassParameter.from(String.class, new JSONObject().put("kalbe", items).toString()));
        idle();
    }

    /** The name in the grid's laid-out cell at the position, null when no cell is laid out there. */
    private static String cell(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only returns holders that are laid out, so a position
        // scrolled out of view yields null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.item_movie_name)).getText().toString();
    }

    private static Intent nextStarted(jekidekil home) {
        return shadowOf(home).getNextStartedActivity();
    }

    // A new install has no settings and no categories.
    @Test
    public void emptyStoreShowsTheWarningWhoseOkClosesTheScreen() {
        jekidekil home = start();
        assertFalse(home.isFinishing());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        String text = ScreenText.of(home);
        assertTrue(text, text.contains("Warning\nNo categories found. Check your connection and try again.\nOK"));
        // OK on the warning both closes it and finishes the activity.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(warning.isShowing());
        assertTrue(home.isFinishing());

        // With a watched movie but no categories, only the recent tab is built.
        watched("m1", "Old Movie");
        home = start();
        // Only the recent tab is built, and the warning still shows because there are no
        // categories.
        assertEquals(1, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
        assertTrue(ScreenText.of(home).contains("No categories found."));
    }

    // The categories become tabs in their stored order (ids 12 then 3).
    @Test
    public void categoriesBecomeTabsAfterTheRecentTab() {
        categories(12, "Drama", 3, "Action");
        watched("m1", "Old Movie");
        agreed();
        jekidekil home = start();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        ViewPager pager = home.findViewById(R.id.view_pager);
        String[] titles = {"Recent Watched", "Drama", "Action"};
        // The recent tab carries section_number -3, while category tabs carry their stored ids.
        int[] ids = {-3, 12, 3};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(i == 0 ? RecentWatchedFragment.class : MovieListFragment.class, tab.getClass());
            assertEquals(ids[i], tab.getArguments().getInt("section_number"));
        }
        // Launch selects the first category tab (position 1), not the recent tab at position 0.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, pager.getCurrentItem());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Box Office Movies", toolbar.getTitle().toString());
        assertTrue(toolbar.isShown() && toolbar.getNavigationIcon() != null);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        String text = ScreenText.of(home);
        assertTrue(text, text.contains("Favourites\nShare app\nRate app\nRequest a movie\nPrivacy policy"));
    }

    // The privacy dialog of the first run.
    @Test
    public void privacyDialogAcceptIsStoredAndDeclineCloses() {
        categories(1, "Drama");
        jekidekil first = start();
        Dialog policy = shownDialog(R.id.zwebView);
        WebView web = policy.findViewById(R.id.zwebView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>Privacy policy</h3>"));
        assertTrue(ScreenText.of(first).contains("Decline\nAccept"));
        policy.findViewById(R.id.bt_decline).performClick();
        assertFalse(policy.isShowing());
        assertTrue(first.isFinishing());
        // Decline finishes the screen without writing "agreed", so the next start shows the dialog
        // again.
        assertFalse(app.getSharedPreferences("prefs", 0).getBoolean("agreed", false));

        start();
        Dialog again = shownDialog(R.id.zwebView);
        again.findViewById(R.id.bt_accept).performClick();
        assertFalse(again.isShowing());
        assertTrue(app.getSharedPreferences("prefs", 0).getBoolean("agreed", false));

        start();
        assertNull(shownDialog(R.id.zwebView));
    }

    // A category tab, its failing request, the sort panel and paging.
    @Test
    public void categoryTabRequestsSortsAndPages() throws Exception {
        categories(7, "Drama", 8, "Action");
        agreed();
        jekidekil home = start();
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Each category tab's failed request logs "onPostExecute: gagal" under tag
        // "ContentValues"; a count of two means both tabs' requests have ended.
        waitFor(() -> ShadowLog.getLogsForTag("ContentValues").stream().filter(l -> l.msg.equals("onPostExecute: gagal")).count() == 2);
        assertTrue(requested("7") && requested("8"));
        View view = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertFalse("a failed request takes its loading row away", view.findViewById(R.id.progrez).isShown());
        int[] panel = {R.id.lyt_rate, R.id.lyt_view, R.id.lyt_year, R.id.back_drop};
        // The first pass opens the sort panel and all four parts show; the second click closes it
        // and all four hide.
        for (boolean open : new boolean[]{true, false}) {
            view.findViewById(R.id.fab_add).performClick();
            idle();
            for (int id : panel) {
                assertEquals(open, view.findViewById(id).isShown());
            }
        }

        // Per tab: a page loaded before (handed in: the server is hidden) is shown again when the
        // view is rebuilt; then a sort is picked, its first page handed in and the list scrolled
        // to its end; the later page handed in then shows, also in a rebuilt view.
        int[] cards = {R.id.cr_year, R.id.cr_rate};
        String[] sorts = {"years", "rating"};
        for (int i = 0; i < 2; i++) {
            MovieListFragment tab = (MovieListFragment) pager.getAdapter().instantiateItem(pager, i);
            // The fragment's own movies list is filled with 40 items. After detach/attach rebuilds
            // the view, an adapter count of 40 shows the list outlives the view.
            ArrayList<MovieItem> loaded = ReflectionHelpers.getField(tab, "movies");
            for (int n = 0; n < 40; n++) {
                loaded.add(new MovieItem());
            }
            home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            idle();
            view = tab.getView();
            RecyclerView list = view.findViewById(R.id.vertical_courses_list);
            assertEquals(40, list.getAdapter().getItemCount());
            view.findViewById(R.id.fab_add).performClick();
            view.findViewById(cards[i]).performClick();
            idle();
            // Choosing a sort closes the panel, shows progrezz and empties movies before the
            // sorted request starts.
            assertFalse(view.findViewById(R.id.lyt_year).isShown());
            assertTrue(view.findViewById(R.id.progrezz).isShown());
            assertTrue(((ArrayList<?>) ReflectionHelpers.getField(tab, "movies")).isEmpty());
            // For tab 0 this is "7&sort=years", and for tab 1 "8&sort=rating".
            String sorted = (7 + i) + "&sort=" + sorts[i];
            View row = view.findViewById(R.id.progrez);
            waitFor(() -> requested(sorted) && !row.isShown());
            // An empty page shows lyt_not_found and hides progrezz.
            page(tab, 0, 0); // an empty sorted list
            assertTrue(view.findViewById(R.id.lyt_not_found).isShown() && !view.findViewById(R.id.progrezz).isShown());
            page(tab, 0, 10);
            // Reaching the last of the 10 cells starts the next page, whose request is "1" put
            // before the sorted string, for example "17&sort=years" on the first tab.
            list.scrollToPosition(9);
            idle();
            // The later page fails (hidden server): its row goes, and the next scroll to the end
            // asks for the same page again.
            waitFor(() -> requested("1" + sorted) && !row.isShown());
            // Scrolling away and back to the end triggers another load of the same page, since the
            // failed page was never added.
            list.scrollBy(0, -10000);
            list.scrollBy(0, 10000);
            idle();
            String again = "no protocol: 1" + sorted + System.lineSeparator();
            // The first and last index of the message differ only when it appears at least twice.
            waitFor(() -> err.toString().indexOf(again) != err.toString().lastIndexOf(again));
            // Movies 10 to 12 are appended after the 10 already shown, making 13 items, so
            // scrolling to the end lays out position 12.
            page(tab, 10, 3);
            list.scrollBy(0, 10000);
            idle();
            assertEquals("Movie 12", cell(list, 12));
            home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            idle();
            assertEquals("Movie 12", cell((RecyclerView) tab.getView().findViewById(R.id.vertical_courses_list), 12));
        }
    }

    // The recent tab.
    @Test
    public void recentTabListsWatchedMoviesAndOpensOne() {
        categories(1, "Drama");
        watched("m1", "Old Movie");
        watched("m2", "New Movie");
        agreed();
        jekidekil home = start();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        tabs.getTabAt(0).select();
        idle();
        String text = ScreenText.of(home);
        // The movie watched last (m2) is listed first.
        assertTrue(text, text.contains("New Movie\n7.5\nOld Movie\n7.5"));
        ViewPager pager = home.findViewById(R.id.view_pager);
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()
                .findViewById(R.id.vertical_courses_list);
        // The first child is therefore "New Movie", and its extras carry m2.
        list.getChildAt(0).performClick();
        Intent detail = nextStarted(home);
        assertEquals(jekibuntung.class.getName(), detail.getComponent().getClassName());
        assertEquals("m2", detail.getStringExtra("unid"));
        assertEquals("New Movie", detail.getStringExtra("unmee"));
    }

    // The drawer's items.
    @Test
    public void drawerItemsReachTheirResults() throws Exception {
        jekidekil bare = start();
        NavigationView nav = bare.findViewById(R.id.navigation_view);
        // With no community settings stored, the group item is hidden; the seeded settings below
        // make it visible.
        assertFalse(nav.getMenu().findItem(R.id.menu_go_group).isVisible());

        categories(1, "Drama");
        agreed();
        settings("titlecomm", "Join us", "contentcomm", "Our groups", "fb", "https://fb.example/g",
                "ig", "https://ig.example/g", "tele", "https://t.example/g");
        jekidekil home = start();
        nav = home.findViewById(R.id.navigation_view);
        assertTrue(nav.getMenu().findItem(R.id.menu_go_group).isVisible());

        drawer(home, R.id.kamusocanti);
        assertEquals(jekijebi.class.getName(), nextStarted(home).getComponent().getClassName());
        drawer(home, R.id.urangjot);
        assertEquals(jekikecil.class.getName(), nextStarted(home).getComponent().getClassName());
        drawer(home, R.id.kitapenga);
        Intent share = nextStarted(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        int[] rows = {R.id.fblay, R.id.iglay, R.id.telelay};
        String[] urls = {"https://fb.example/g", "https://ig.example/g", "https://t.example/g"};
        // Each round reopens the community dialog, because a tap on any row closes it.
        for (int i = 0; i < 3; i++) {
            drawer(home, R.id.menu_go_group);
            Dialog community = shownDialog(R.id.fblay);
            String text = ScreenText.of(home);
            assertTrue(text, text.contains("Join us\nOur groups\n"));
            community.findViewById(rows[i]).performClick();
            assertFalse(community.isShowing());
            assertEquals(urls[i], nextStarted(home).getDataString());
        }

        Dialog rate = rate(home, 5f);
        // Five stars opens the store page through a market: URI and closes the dialog.
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(home).getDataString());
        assertFalse(rate.isShowing());
        // Two stars switch the same dialog to its feedback layout instead of opening the store.
        rate = rate(home, 2f);
        assertTrue(rate.findViewById(R.id.linear_layout_feedback).isShown());
        assertFalse(rate.findViewById(R.id.linear_layout_rate).isShown());
        ((EditText) rate.findViewById(R.id.edit_text_feed_back)).setText("slow");
        rate.findViewById(R.id.buttun_send_feedback).performClick();
        idle();
        assertFalse(rate.isShowing());
        assertTrue(ScreenText.of(home).contains("Thank you for your feedback"));
        // The feedback goes out as a request whose address is the text "Feedback rating navigasi:
        // " plus the typed words, seen here only through its failure trace.
        waitFor(() -> requested("Feedback rating navigasi: slow"));

        drawer(home, R.id.menu_go_req);
        Dialog request = shownDialog(R.id.linear_layout_request);
        assertTrue(request.findViewById(R.id.linear_layout_request).isShown());
        ((EditText) request.findViewById(R.id.edit_text_request)).setText("Matrix");
        request.findViewById(R.id.buttun_send_request).performClick();
        idle();
        assertTrue(ScreenText.of(home).contains("Request sent"));
        waitFor(() -> requested("Request movie: Matrix"));
    }

    // Search from the toolbar.
    @Test
    public void searchSubmitOpensResultsForTheQuery() {
        categories(1, "Drama");
        agreed();
        jekidekil home = start();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        menu.findItem(R.id.ibalpunsamo).expandActionView();
        SearchView search = (SearchView) menu.findItem(R.id.ibalpunsamo).getActionView();
        search.setQuery("batman", true);
        Intent results = nextStarted(home);
        assertEquals(jekiida.class.getName(), results.getComponent().getClassName());
        assertEquals("batman", results.getStringExtra("ibalpunsamo"));
    }

    /**
     * Counts onNoAd calls. onAdDismissed fails the test because no ad is ever shown in these runs.
     */
    private static class Calls implements AdCallbacks.Listener {
        int noAd;

        @Override
        public void onNoAd() {
            noAd++;
        }

        @Override
        public void onAdDismissed() {
            fail("the stand-ins never show an ad");
        }
    }

    private String storedCount() {
        return new PrefsManager(app).getValue("ADCOUNT");
    }

    // What another screen gets from showInterstitial (interval 2 by default, AdMob first).
    @Test
    public void interstitialCountsThenFallsBackToNoAd() {
        // With STATUS "1", AdMob is tried first; the interval is 2 because IDS is unset.
        settings("STATUSIKLAN", "true", "ADMOB", "true", "FB", "true", "STATUS", "1");
        categories(1, "Drama");
        agreed();
        jekidekil home = start();
        Calls calls = new Calls();
        // Count 1 is not at the interval, so onNoAd is called at once.
        jekidekil.showInterstitial(home, true, calls);
        assertEquals("1", storedCount());
        assertEquals(1, calls.noAd);
        // Count 2 reaches the interval, so a "Loading..." dialog shows and onNoAd waits until the
        // looper runs.
        jekidekil.showInterstitial(home, true, calls);
        assertEquals("2", storedCount());
        assertEquals(1, calls.noAd);
        assertTrue(ScreenText.of(home).contains("Loading..."));
        idle();
        assertEquals(2, calls.noAd);
        assertFalse(ScreenText.of(home).contains("Loading..."));
    }

    // The counter is read from the store; show=false and the interval; Facebook first; switches.
    @Test
    public void adCounterIntervalAndSwitches() {
        // The count starts from the stored ADCOUNT of 1, the interval is 3, and STATUS "0" puts
        // Facebook first.
        settings("STATUSIKLAN", "true", "ADMOB", "true", "FB", "true", "STATUS", "0", "IDS", "3", "ADCOUNT", "1");
        categories(1, "Drama");
        agreed();
        jekidekil home = start();
        Calls calls = new Calls();
        jekidekil.showInterstitial(home, true, calls);
        assertEquals("2", storedCount());
        assertEquals(1, calls.noAd);
        // show=false takes count 3 to onNoAd at once, with no loading dialog.
        jekidekil.showInterstitial(home, false, calls);
        assertEquals("3", storedCount());
        assertEquals(2, calls.noAd);
        assertFalse(ScreenText.of(home).contains("Loading..."));
        // The next call with show=true takes the delayed path, so onNoAd only arrives after
        // idle().
        jekidekil.showInterstitial(home, true, calls);
        assertEquals(2, calls.noAd);
        idle();
        assertEquals(3, calls.noAd);

        // Interstitials off ("true" only): nothing counted.
        settings("STATUSIKLAN", "yes");
        home = start();
        jekidekil.showInterstitial(home, true, calls);
        assertEquals("4", storedCount());
        assertEquals(4, calls.noAd);

        // Facebook first but switched off: onNoAd at once at the interval, and only once.
        settings("STATUSIKLAN", "true", "FB", "false", "IDS", "1");
        home = start();
        jekidekil.showInterstitial(home, true, calls);
        assertEquals(5, calls.noAd);
        idle();
        assertEquals(5, calls.noAd);
    }

    // loadAdmobBannerAds: each enabled network's banner goes in its container; a failed one hides it.
    @Test
    public void bannersGoInTheirContainersAndHideOnFailure() {
        // Banners on, only AdMob enabled: the AdMob container gets an AdView and the Facebook one
        // stays empty.
        settings("STATUSBANNER", "true", "ADMOB", "true", "FB", "false", "STATUS", "1");
        categories(1, "Drama");
        agreed();
        jekidekil home = start();
        LinearLayout admob = new LinearLayout(home);
        LinearLayout fb = new LinearLayout(home);
        jekidekil.loadAdmobBannerAds(home, admob, fb);
        assertTrue(admob.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(0, fb.getChildCount());
        idle();
        // The AdMob load fails, so its container is GONE, while the unused Facebook container
        // keeps its visibility.
        assertEquals(View.GONE, admob.getVisibility());
        assertEquals(View.VISIBLE, fb.getVisibility());

        // Earlier keys persist, so this run has banners on, both networks on and Facebook first.
        settings("FB", "true", "STATUS", "0");
        home = start();
        admob = new LinearLayout(home);
        fb = new LinearLayout(home);
        jekidekil.loadAdmobBannerAds(home, admob, fb);
        assertTrue(fb.getChildAt(0) instanceof com.facebook.ads.AdView);
        idle();
        assertEquals(View.GONE, fb.getVisibility());
        assertEquals(View.GONE, admob.getVisibility());
    }

    // PrefsManager: "" for a missing key; update writes the key's one row, inserting it first.
    @Test
    public void prefsManagerGetValueAndUpdate() {
        PrefsManager prefs = new PrefsManager(app);
        // A missing key reads as "", not null.
        assertEquals("", prefs.getValue("IDS"));
        settings("IDS", "3", "STATUS", "0");
        settings("IDS", "5");
        assertEquals("5", prefs.getValue("IDS"));
        assertEquals("0", prefs.getValue("STATUS"));
        // A second write to IDS replaced the value in the same row rather than adding another.
        assertEquals(1, DatabaseUtils.queryNumEntries(prefs.getReadableDatabase(), "kriesuz", "Tipe = ?", new String[]{"IDS"}));
        prefs.close();
    }
}
