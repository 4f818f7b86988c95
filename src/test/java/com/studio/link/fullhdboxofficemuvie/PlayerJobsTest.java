/*
 * Robolectric tests that start the jekirumah activity against a local HTTP server which records
 * every request path it receives. Each test builds the launch intent, starts the activity through
 * a tracked controller, and then polls the shared path log while advancing the main looper, until
 * the expected request arrives. After that it checks button labels, dialogs, toasts, recent-watch
 * rows, or private fields read by reflection. Some tests call the activity's private link callback
 * directly to feed it links or failures. Media responses block on a shared latch that teardown
 * releases before the server stops.
 */
package com.studio.link.fullhdboxofficemuvie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.core.data.RecentWatch;
import app.core.links.LinkResolver;
import app.core.links.VideoLink;
import app.core.models.MovieItem;

/**
 * The player (jekirumah) started with the extras jekibuntung sends, its media served by a local
 * server on 127.0.0.1. Media paths (.wav, .ts, phNN) answer with a short WAV start and then hold
 * the connection, so the player stays buffering; .m3u8 is a one-segment HLS playlist, .srt a
 * subtitle, /list a quality list; anything else is a 404.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    /**
     * Only one segment is listed, so after fetching a playlist the player requests seg.ts relative
     * to its URL, and the handler treats that path as held media.
     */
    private static final String M3U8 = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg.ts\n#EXT-X-ENDLIST\n";
    private HttpServer server;
    private String base;
    /**
     * Volatile because the test thread writes it while server executor threads read it. An empty
     * string is not null, so /list still answers 200 with an empty body.
     */
    private volatile String list = "";
    /**
     * Handler threads append to this while the test thread polls it with contains, so it is
     * synchronized.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every controller a test starts is kept here so teardown can destroy the activities still
     * alive and release their players.
     */
    private final List<ActivityController<jekirumah>> started = new ArrayList<>();
    /**
     * A single count: media handlers wait on it for up to 20 s, and teardown counts it down so
     * they return at once.
     */
    private final CountDownLatch hold = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Without an executor, handlers run on the server's dispatch thread, so one held media
        // response would stall every later subtitle, playlist or list request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            paths.add(path);
            // The path suffix picks the body, and null marks a path with no text. Media paths are
            // checked first below, so their null never becomes a 404.
            String text = path.endsWith(".m3u8") ? M3U8 : path.endsWith(".srt") ? "1\n00:00:00,000 --> 00:00:01,000\nHi\n"
                    : path.endsWith("/list") ? list : null;
            try (OutputStream out = ex.getResponseBody()) {
                // The regex accepts ph plus exactly two digits. /ph22 and /ph37 count as media,
                // while /gone720 falls through to 404.
                if (path.endsWith(".wav") || path.endsWith(".ts") || path.matches(".*/ph\\d\\d")) {
                    // The declared length is the whole 10 s file, 44 + 160000 bytes, but only 4044
                    // are sent, so the client keeps waiting for the rest.
                    ex.sendResponseHeaders(200, 44 + 160000);
                    out.write(wavStart());
                    out.flush();
                    // Blocks until teardown or 20 s. Closing the stream short of the declared
                    // length then throws, and the empty catch swallows it.
                    hold.await(20, TimeUnit.SECONDS);
                } else if (text == null) {
                    // A length of -1 means the response has no body at all.
                    ex.sendResponseHeaders(404, -1);
                } else {
                    // All served text is ASCII, so the byte count matches what is written.
                    ex.sendResponseHeaders(200, text.getBytes().length);
                    out.write(text.getBytes());
                }
            } catch (Exception ignored) {
            }
        });
        server.start();
        // The trailing slash lets tests append bare names such as sv.wav.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // Held handlers are released first, so the server is not left with exchanges blocked for
        // 20 s.
        hold.countDown();
        for (ActivityController<jekirumah> c : started) {
            // Activities already destroyed are skipped, because driving a controller through
            // destroy twice is not valid.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        server.stop(0);
    }

    /** 44-byte header of a 10 s, 8 kHz, 16-bit mono WAV and its first 4000 bytes of silence. */
    private static byte[] wavStart() {
        // Ten seconds × 8000 samples per second × 2 bytes per sample = 160000 data bytes.
        int data = 160000;
        // WAV fields are little-endian. Only the 44 header bytes are written below, and the other
        // 4000 stay zero, which is silence in 16-bit PCM.
        ByteBuffer b = ByteBuffer.allocate(44 + 4000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + data). After it come fmt chunk size 16,
        // PCM format 1, one channel, 8000 Hz, byte rate 16000 (8000 × 2), block align 2 and 16
        // bits.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        return b.array();
    }

    /**
     * Returns a mutable ArrayList, so it can travel as an intent extra and compare by equals with
     * the activity's list fields. With no arguments it yields an empty list.
     */
    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** The intent jekibuntung's openPlayer sends. */
    private Intent intent(ArrayList<String> src, ArrayList<String> links, String prior, int priority) {
        // The fixed unid "movie" is the key that watchedRow later reads recent-watch rows by.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), jekirumah.class);
        i.putExtra("unid", "movie");
        i.putExtra("title", "Test Movie");
        i.putExtra("ratun", "7.5");
        i.putExtra("contun", "100");
        i.putExtra("yago", "2020");
        i.putExtra("unthum", "thumb.jpg");
        i.putExtra("detum", "detail.jpg");
        i.putExtra("descun", "A movie.");
        i.putExtra("subs", list());
        i.putExtra("subs_url", list());
        i.putExtra("src", src);
        // The type extra gets the same list as src.
        i.putExtra("type", src);
        i.putExtra("link", links);
        // Prior may be null. A server name here, such as "TW", makes that server start first.
        i.putExtra("linkprior", prior);
        // Integer.valueOf selects the Serializable overload of putExtra, so the extra is stored as
        // an Integer object.
        i.putExtra("prior", Integer.valueOf(priority));
        i.putExtra("cikidipap", "auth");
        return i;
    }

    private jekirumah start(Intent i) {
        // The controller is recorded before setup, so teardown still sees it if setup throws.
        ActivityController<jekirumah> c = Robolectric.buildActivity(jekirumah.class, i);
        started.add(c);
        return c.setup().get();
    }

    /**
     * Shortcut for one server and one link, with no prior server and priority 1.
     */
    private jekirumah start(String server, String link) {
        return start(intent(list(server), list(link), null, 1));
    }

    /** Runs the main looper (and its clock) while the player's own threads work, until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds. Each advances the looper clock 50 ms and sleeps 5 ms of real time
        // for background threads, which is up to 20 s simulated.
        for (int n = 0; n < 400 && !done.getAsBoolean(); n++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Matches the exact URI path, query excluded, as the server handler records it.
     */
    private void awaitRequest(String path) throws InterruptedException {
        waitFor(() -> paths.contains(path));
    }

    private static String text(Activity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    private static AlertDialog openDialog(Activity a, int button) {
        // The click only posts work, so idling the looper is needed before the dialog exists.
        a.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        // Relies on the latest dialog being the one this click opened.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void choose(AlertDialog dialog, int item) {
        shadowOf(dialog).clickOnItem(item);
        shadowOf(getMainLooper()).idle();
    }

    /** The user presses the back key. */
    private static void back(Activity a) {
        // A down and up pair forms one full key press. Idling afterwards runs whatever the
        // activity posts in response.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Presses the given DialogInterface button on whichever dialog was shown last.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static SimpleExoPlayer player(jekirumah a) {
        // Reads the private player field, which is null while no link has been prepared yet.
        return ReflectionHelpers.getField(a, "player");
    }

    private static MovieItem watchedRow() {
        // Exactly one row is required, so a second save for the same movie must replace the first
        // rather than add a new one.
        ArrayList<MovieItem> rows = new RecentWatch(RuntimeEnvironment.getApplication()).getRows("movie");
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void svLinkIsPreparedFromTheSavedPosition() throws Exception {
        // A recent-watch row for "movie" with window 0 and position 5000 ms; the player must
        // resume from it.
        ContentValues row = new ContentValues();
        row.put("unid", "movie");
        row.put("reswindow", "0");
        row.put("resposition", "5000");
        new RecentWatch(RuntimeEnvironment.getApplication()).insert("watchedzz", row, null);
        jekirumah a = start("SV", base + "sv.wav");
        awaitRequest("/sv.wav");
        assertFalse(a.isFinishing());
        String screen = ScreenText.of(a);
        // Title, server name and quality label are expected to appear in this order on screen.
        assertTrue(screen, screen.contains("Test Movie\nSV\nHD"));
        assertEquals(5000, player(a).getCurrentPosition());
    }

    @Test
    public void linkpriorAndTheServerQualityAndSubtitleDialogs() throws Exception {
        // With prior "TW", the third server is played first rather than SV.
        Intent i = intent(list("SV", "PH", "TW"), list(base + "sv.wav", base + "ph22", base + "tw.wav"), "TW", 1);
        i.putExtra("subs", list("Indonesian", "English", "French"));
        i.putExtra("subs_url", list(base + "id.srt", base + "en.srt", base + "fr.srt"));
        jekirumah a = start(i);
        awaitRequest("/tw.wav");
        // Of Indonesian, English and French, English is picked, so index 1, en.srt, is loaded.
        awaitRequest("/en.srt");
        assertEquals("TW", text(a, R.id.iv_server));
        assertEquals("English", text(a, R.id.iv_cc));

        AlertDialog servers = openDialog(a, R.id.iv_server);
        // Item 1 is PH because the server dialog keeps the order of src.
        assertEquals("PH", servers.getListView().getAdapter().getItem(1));
        choose(servers, 1);
        // The ph22 link is played, whose code gives 720p with 360p as the second choice.
        awaitRequest("/ph22");
        assertEquals("PH", text(a, R.id.iv_server));
        assertEquals("720p", text(a, R.id.iv_quality));

        AlertDialog qualities = openDialog(a, R.id.iv_quality);
        assertEquals("360p", qualities.getListView().getAdapter().getItem(1));
        choose(qualities, 1);
        // Picking 360p loads the link for code 18.
        awaitRequest("/ph18");
        assertEquals("360p", text(a, R.id.iv_quality));

        // Item 2 is French, which loads fr.srt.
        choose(openDialog(a, R.id.iv_cc), 2);
        awaitRequest("/fr.srt");
        assertEquals("French", text(a, R.id.iv_cc));
    }

    @Test
    public void resolverServersHandTheirLinkOnToThePlayer() throws Exception {
        // Each of these ten servers plays its link directly, labelled HD.
        for (String server : new String[] {"TW", "VB", "TB", "RU", "FB", "4shared", "MG", "M4", "MF", "MD"}) {
            jekirumah a = start(server, base + server + ".wav");
            awaitRequest("/" + server + ".wav");
            assertEquals(server, text(a, R.id.iv_server));
            assertEquals("HD", text(a, R.id.iv_quality));
        }
        // A DB server with an HLS link sets prefer720, and the playlist's segment is then
        // requested.
        jekirumah db = start("DB", base + "db.m3u8");
        awaitRequest("/db.m3u8");
        awaitRequest("/seg.ts");
        assertTrue(ReflectionHelpers.<Boolean>getField(db, "prefer720"));
        assertEquals("DB", text(db, R.id.iv_server));

        // The ph37 link offers 1080p, 720p and 360p, yet the 720p link, ph22, is played.
        jekirumah ph = start("PH", base + "ph37");
        awaitRequest("/ph22");
        assertEquals("720p", text(ph, R.id.iv_quality));
    }

    @Test
    public void backSavesThePositionAndTheExitDialogFinishes() throws Exception {
        jekirumah a = start("SV", base + "sv.wav");
        awaitRequest("/sv.wav");
        // Back must save whatever position the player holds at that moment.
        player(a).seekTo(3000);
        back(a);
        // The position is saved as soon as back is pressed, before the exit dialog is answered.
        assertEquals("3000", watchedRow().getResumePosition());
        assertEquals("Test Movie", watchedRow().getName());
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ScreenText.of(a).contains("Close\nStop watching and leave the player?"));
        // The negative button only dismisses the dialog. A second back then updates the same row
        // to 7000.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());

        player(a).seekTo(7000);
        back(a);
        assertEquals("7000", watchedRow().getResumePosition());
        // A session just started leaves with RESULT_CANCELED and no result intent.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());

        jekirumah b = start("SV", base + "sv.wav");
        awaitRequest("/sv.wav");
        // Backdating playStartTime by 300000 ms, five minutes, makes the same exit return
        // RESULT_OK with an "OK" extra.
        ReflectionHelpers.setField(b, "playStartTime", System.currentTimeMillis() - 300_000);
        back(b);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals("OK", shadowOf(b).getResultIntent().getStringExtra("editTextValue"));

        // Back while the link is still loading (no player yet) asks the same.
        jekirumah loading = start("SV", "HTTP://127.0.0.1:" + server.getAddress().getPort() + "/slow.wav");
        // The upper-case scheme sends the link down the fetch path, and the server holds
        // /slow.wav, so no player exists when back is pressed.
        awaitRequest("/slow.wav");
        back(loading);
        assertTrue(ScreenText.of(loading).contains("Close\nStop watching and leave the player?"));
    }

    @Test
    public void a404DropsTheServerThenTheNoSourceDialogFinishes() throws Exception {
        // Both links answer 404.
        jekirumah a = start(intent(list("SV", "TW"), list(base + "gone-sv", base + "gone-tw"), null, 1));
        awaitRequest("/gone-sv");
        awaitRequest("/gone-tw");
        // A toast reports the first server dropped before the second is tried.
        assertEquals("This server failed, trying the next one", ShadowToast.getTextOfLatestToast());
        // The no-source dialog appears only after background work, so the looper is polled rather
        // than idled once.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        assertTrue(ScreenText.of(a).contains("No source\nNo working source is left for this movie.\nOK"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        // A loader that finds no link drops its server too, and the dropped link is not prepared again.
        jekirumah tw = start("TW", base + "tw.wav");
        awaitRequest("/tw.wav");
        SimpleExoPlayer playing = player(tw);
        // Called directly on the test thread with an empty link list.
        ReflectionHelpers.<LinkResolver.LinkCallback>getField(tw, "callback").onLinks(new ArrayList<>(), true);
        assertSame(playing, player(tw));
        assertTrue(ScreenText.of(tw).contains("No source"));
        press(DialogInterface.BUTTON_POSITIVE);
        // The same before any quality list exists (a server no loader has answered for yet).
        jekirumah waiting = start("XX", base + "xx");
        // Called before any request has been made for this server.
        ReflectionHelpers.<LinkResolver.LinkCallback>getField(waiting, "callback").onFailed();
        assertTrue(ScreenText.of(waiting).contains("No source"));
    }

    @Test
    public void anOlServerOpensTheWebPageAndFinishes() {
        // An OL link is not played: it is handed to jekiliat as "url", and a row with position 0
        // is still saved.
        jekirumah a = start("OL", base + "ol-page");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(jekiliat.class.getName(), next.getComponent().getClassName());
        assertEquals(base + "ol-page", next.getStringExtra("url"));
        assertTrue(a.isFinishing());
        assertEquals("0", watchedRow().getResumePosition());
        assertEquals("Test Movie", watchedRow().getName());
    }

    @Test
    public void aLinkWithoutHttpRunsTheFetchTasksAndIsDropped() throws Exception {
        for (int priority : new int[] {0, 1}) {
            // Runs once with priority 0 and once with 1. The first link has no http, so the fetch
            // tasks run and drop SV, and the path changes per run so each await matches only its
            // own request.
            jekirumah a = start(intent(list("SV", "TW"), list("abc123", base + "tw" + priority + ".wav"), null, priority));
            awaitRequest("/tw" + priority + ".wav");
            assertEquals(list("TW"), ReflectionHelpers.getField(a, "sources"));
            assertEquals("TW", text(a, R.id.iv_server));
        }
    }

    @Test
    public void subtitlePickAndTheCcButton() throws Exception {
        // The last name equal to ENGLISH in any case, else the first; hidden with one subtitle or none.
        jekirumah a = startWithSubs("French", "ENGLISH", "english");
        assertEquals("english", text(a, R.id.iv_cc));
        awaitRequest("/3-2.srt");
        jekirumah b = startWithSubs("French", "Indonesian");
        assertEquals("French", text(b, R.id.iv_cc));
        awaitRequest("/2-0.srt");
        assertEquals(View.VISIBLE, b.findViewById(R.id.iv_cc).getVisibility());
        // A single subtitle hides the button as well.
        assertEquals(View.GONE, startWithSubs("English").findViewById(R.id.iv_cc).getVisibility());
        jekirumah none = startWithSubs();
        assertEquals(View.GONE, none.findViewById(R.id.iv_cc).getVisibility());
        // With no names, the current subtitle URL falls back to a fixed default.
        assertEquals("https://pastebin.com/raw/", ReflectionHelpers.getField(none, "currentSubUrl"));
        Intent bare = intent(list("SV"), list(base + "sv.wav"), null, 1);
        // Removing the extra checks the case where the names list is absent rather than empty.
        bare.removeExtra("subs"); // no subtitle names at all
        assertEquals(View.GONE, start(bare).findViewById(R.id.iv_cc).getVisibility());
    }

    private jekirumah startWithSubs(String... names) {
        Intent i = intent(list("SV"), list(base + "sv.wav"), null, 1);
        ArrayList<String> urls = new ArrayList<>();
        for (int s = 0; s < names.length; s++) {
            // For example, three names give 3-0, 3-1 and 3-2, so request paths differ between
            // subtitle sets.
            urls.add(base + names.length + "-" + s + ".srt");
        }
        i.putExtra("subs", list(names));
        i.putExtra("subs_url", urls);
        return start(i);
    }

    @Test
    public void applyQualityFromUrlCodes() throws Exception {
        // Code 18 gives only 360p, 22 gives 720p and 360p, 37 gives three qualities but plays the
        // 22 link, and an unknown 99 stays HD with its own link.
        String[] codes = {"18", "22", "37", "99"};
        String[][] qualities = {{"360p"}, {"720p", "360p"}, {"1080p", "720p", "360p"}, {"HD"}};
        String[] played = {"/ph18", "/ph22", "/ph22", "/ph99"};
        for (int c = 0; c < codes.length; c++) {
            jekirumah a = start("PH", base + "ph" + codes[c]);
            assertEquals(list(qualities[c]), ReflectionHelpers.getField(a, "qualities"));
            assertEquals(base + played[c].substring(1), ReflectionHelpers.getField(a, "currentUrl"));
        }
        // The fields are checked right after start, and only two distinct played paths remain to
        // await.
        awaitRequest("/ph18");
        awaitRequest("/ph22");
    }

    @Test
    public void linkFetchTaskRelabelsTheQualityCodes() throws Exception {
        // The link has no lower-case "http", so it goes through LinkFetchTask; its hidden prefix
        // and suffix are empty, so the task asks the link itself for the list.
        String link = "HTTP://127.0.0.1:" + server.getAddress().getPort() + "/list";
        // Entries are code|url, comma separated. Qualities keep the list's order, 59 reads as 480,
        // and the 720 entry (b.wav) is chosen.
        list = "18|" + base + "a.wav,22|" + base + "b.wav,37|" + base + "c.wav,59|" + base + "d.wav";
        jekirumah a = start("SV", link);
        awaitRequest("/b.wav");
        assertEquals(list("360", "720", "1080", "480"), ReflectionHelpers.getField(a, "qualities"));
        assertEquals("720", text(a, R.id.iv_quality));

        // With no 720 entry, 480 (e.wav) is chosen ahead of 360.
        list = "59|" + base + "e.wav,18|" + base + "f.wav";
        jekirumah b = start("SV", link);
        awaitRequest("/e.wav");
        assertEquals("480", text(b, R.id.iv_quality));
    }

    @Test
    public void applyLinksPrefers720OnDbOnly() throws Exception {
        ArrayList<VideoLink> links = new ArrayList<>();
        links.add(new VideoLink(base + "q480.m3u8", "480p", null));
        links.add(new VideoLink(base + "gone720", "720p", null));
        links.add(new VideoLink(base + "gone1080", "1080p", null));
        jekirumah db = start("DB", base + "db.m3u8");
        // With prefer720 on DB, the middle 720p link is chosen over the first one.
        ReflectionHelpers.<LinkResolver.LinkCallback>getField(db, "callback").onLinks(links, true);
        assertEquals("720p", text(db, R.id.iv_quality));
        awaitRequest("/gone720");
        // The 720 link fails: on DB the next quality is tried, not the next server.
        awaitRequest("/q480.m3u8");
        assertEquals("480p", text(db, R.id.iv_quality));
        // The failed 720p entry is removed, and the others keep their order.
        assertEquals(list("480p", "1080p"), ReflectionHelpers.getField(db, "qualities"));
        // The user picks 1080p, whose link fails too: only that quality is dropped, once.
        choose(openDialog(db, R.id.iv_quality), 1);
        awaitRequest("/gone1080");
        // Dropping the failed quality happens after background work, so the field is polled.
        waitFor(() -> list("480p").equals(ReflectionHelpers.getField(db, "qualities")));

        jekirumah tw = start("TW", base + "tw.wav");
        ReflectionHelpers.<LinkResolver.LinkCallback>getField(tw, "callback").onLinks(links, true);
        // TW does not prefer 720, so the first link, 480p, is played.
        assertEquals("480p", text(tw, R.id.iv_quality));
    }

    @Test
    public void removeBrokenLinkForgetsThePriorServerAndKeepsTheOrder() throws Exception {
        // The prior TW is tried first, then SV, then VB, which plays.
        jekirumah a = start(intent(list("SV", "TW", "VB"), list(base + "gone-sv", base + "gone-tw", base + "vb.wav"), "TW", 1));
        awaitRequest("/vb.wav");
        List<String> order = list("/gone-tw", "/gone-sv", "/vb.wav");
        // Dedupes the log in first-seen order and keeps only these three paths, so repeated or
        // unrelated requests don't affect the order check.
        List<String> seen = new ArrayList<>(new LinkedHashSet<>(paths));
        seen.retainAll(order);
        assertEquals(order, seen);
        assertEquals(list("VB"), ReflectionHelpers.getField(a, "sources"));
        // Once its server is dropped, priorLink is cleared.
        assertNull(ReflectionHelpers.getField(a, "priorLink"));
    }
}
