/*
 * Robolectric tests of the com.ads.commons helpers: RemoteConfig read from its bundled asset and
 * refreshed from a local HTTP server, ConfigReader's lookup and conversion rules, preferences that
 * outlive a dropped PrefsHelper singleton, one event fanned out to three analytics loggers,
 * Logger's on/off switch, and the screen on/off receiver. Results of logging calls are checked
 * through Robolectric's captured log with AppTest.logged. Singletons are cleared after each test
 * by the same reset AppTest uses.
 */
package com.ads.commons;

import static com.soldevel.noise.AppTest.field;
import static com.soldevel.noise.AppTest.logged;
import static com.soldevel.noise.AppTest.setField;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soldevel.noise.AppTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CommonsTest {
    /**
     * The sandbox application, whose files dir holds the stored config file 1.1.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetSingletons() throws Exception {
        // Shares AppTest's reset so no singleton built here carries into the next test.
        new AppTest().resetSingletons();
    }

    /** Serves body on 127.0.0.1 to a fresh RemoteConfig and waits for its refresh to end. */
    RemoteConfig refreshFrom(byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same body with status 200 and its exact length.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Clearing the static instance makes getInstance build a new RemoteConfig, so the init
            // below runs on it rather than on any existing one.
            setField(RemoteConfig.class, "instance", null);
            RemoteConfig config = RemoteConfig.getInstance();
            config.init(app, "soundbox.bs", "http://127.0.0.1:" + server.getAddress().getPort() + "/soundbox.bs");
            // Polls the private refreshing flag every 10 ms for at most 500 rounds, about 5
            // seconds, so a refresh that never ends fails the asserts instead of hanging the test.
            for (int i = 0; i < 500 && (Boolean) field(config, "refreshing"); i++) {
                Thread.sleep(10);
            }
            // Runs whatever the refresh posted to the main looper before the caller asserts on the
            // result.
            shadowOf(Looper.getMainLooper()).idle();
            return config;
        } finally {
            // Stops at once whether or not the refresh completed.
            server.stop(0);
        }
    }

    @Test
    public void refreshSwapsInTheDownloadedConfigAndStoresIt() throws Exception {
        // The key's 16 bytes select AES-128; the bare "AES" name takes the provider's default mode
        // and padding.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(), "AES"));
        byte[] body = cipher.doFinal("{\"Data\": {\"MopubBannerID\": \"fresh\"}}".getBytes(StandardCharsets.UTF_8));
        RemoteConfig config = refreshFrom(body);
        // The decrypted JSON's banner ID is now served, so the refresh replaced the config.
        assertEquals("fresh", config.getString("", "Data", "MopubBannerID"));
        // The stored file holds the bytes as downloaded, still encrypted, not the decrypted JSON.
        assertArrayEquals(body, Files.readAllBytes(new File(app.getFilesDir(), "1.1").toPath()));
    }

    @Test
    public void refreshThatDoesNotDecryptKeepsTheCurrentConfig() throws Exception {
        File stored = new File(app.getFilesDir(), "1.1");
        // Snapshot of the stored config taken before the refresh.
        byte[] before = Files.readAllBytes(stored.toPath());
        // Unencrypted JSON arrives where ciphertext is expected; the asserts require both the
        // served value and the stored bytes to stay as they were.
        RemoteConfig config = refreshFrom("{\"Data\": {\"MopubBannerID\": \"plain\"}}".getBytes(StandardCharsets.UTF_8));
        // banner-unit-1 is the asset's value, as configIsReadFromTheAsset also expects.
        assertEquals("banner-unit-1", config.getString("", "Data", "MopubBannerID"));
        assertArrayEquals(before, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void configIsReadFromTheAsset() {
        RemoteConfig config = RemoteConfig.getInstance();
        // getInt and getString take the default first, then the key path into the nested JSON.
        assertEquals(60, config.getInt(0, "Data", "InterstitialShowInterval"));
        assertEquals("banner-unit-1", config.getString("", "Data", "MopubBannerID"));
        assertEquals("Cat's Purr", config.getList("Data", "Sounds").get(7));
    }

    @Test
    public void configReaderRules() {
        Map<String, Object> data = new HashMap<>();
        data.put("text", " 12 ");
        data.put("decimal", 2.7);
        data.put("word", "many");
        Map<String, Object> config = Collections.singletonMap("Data", data);
        // Strings are trimmed and parsed: " 12 " gives 12.
        assertEquals(12, ConfigReader.getInt(config, -1, "Data", "text"));
        // 2.7 gives 2, so the fraction is dropped rather than rounded up.
        assertEquals(2, ConfigReader.getInt(config, -1, "Data", "decimal"));
        // Text that does not parse as a number falls back to the default -1.
        assertEquals(-1, ConfigReader.getInt(config, -1, "Data", "word"));
        // A missing top-level key gives the default.
        assertEquals(-1, ConfigReader.getInt(config, -1, "Nothing", "text"));
        // A path going deeper than a leaf value gives the default rather than throwing.
        assertEquals(-1, ConfigReader.getInt(config, -1, "Data", "text", "deeper"));
        // getString turns a number into its text, so 2.7 gives "2.7".
        assertEquals("2.7", ConfigReader.getString(config, "", "Data", "decimal"));
        // getList has no default and gives null when the value is not a list.
        assertNull(ConfigReader.getList(config, "Data", "text"));
    }

    @Test
    public void preferencesPersistAndTheAdsOffFlagIsOnlyRead() throws Exception {
        AppUtils.incrementUseCount();
        AppUtils.markRated();
        PrefsHelper.getInstance().putInt("interstitial_shown_count", 3);
        // Dropping the PrefsHelper singleton sends the reads below through a new instance, so they
        // see only what was persisted.
        setField(PrefsHelper.class, "instance", null);
        assertEquals(1, AppUtils.getUseCount());
        assertTrue(AppUtils.hasRated());
        // InterstitialManager's shownCount must match the stored interstitial_shown_count of 3.
        assertEquals(3, field(InterstitialManager.getInstance(), "shownCount"));
        // The increment and markRated above must leave this flag unset.
        assertFalse(AppUtils.isFlagSet());
    }

    @Test
    public void eventsReachTheListenerAndFlurryAndLoggerObeysItsSwitch() {
        // One logEvent call must reach Firebase, Answers and Flurry, each checked by its own log
        // tag.
        AppUtils.logEvent("Tapped", Collections.singletonMap("cell", "rain"));
        assertTrue(logged("FirebaseAnalytics", "Tapped Bundle[{cell=rain}]"));
        assertTrue(logged("Answers", "Tapped {cell=rain}"));
        assertTrue(logged("FlurryAgent", "Tapped {cell=rain}"));
        // With the switch off, debug writes nothing under the tag quiet:key.
        Logger.init(false, "quiet");
        Logger.debug("key", "hidden");
        assertFalse(logged("quiet:key", "hidden"));
        // Tags are the init prefix, a colon and the key, as quiet:key and loud:key show.
        Logger.init(true, "loud");
        Logger.debug("key", "shown");
        assertTrue(logged("loud:key", "shown"));
    }

    @Test
    public void eventPairsDropAnUnpairedLastKey() {
        // Arguments are read as key, value pairs; the lone trailing "b" is dropped, leaving {a=1}.
        AppUtils.logEvent("Paired", "a", "1", "b");
        assertTrue(logged("FlurryAgent", "Paired {a=1}"));
    }

    @Test
    public void screenBroadcastsAreLogged() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Idling the main looper delivers the two broadcasts to the app's receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag follows Logger's prefix:key form, with the package name as prefix.
        assertTrue(logged("com.soldevel.noise:phone_screen", "off"));
        assertTrue(logged("com.soldevel.noise:phone_screen", "on"));
    }
}
