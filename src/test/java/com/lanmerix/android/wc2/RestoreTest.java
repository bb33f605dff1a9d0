/*
 * Serves a one-item fixiap_wc2.xml from a temporary folder through ConfigServer and routes the
 * game's HTTP requests to it with proxy properties. Each test then launches under a chosen
 * ANDROID_ID. A device named in the item's device list should get num_add medals once, with
 * num_count saved, and a second request should be refused. A device not in that list should get
 * nothing.
 */
package com.lanmerix.android.wc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Restoring purchases from fixiap_wc2.xml, served by the config-server stand-in through the proxy settings. */
public class RestoreTest extends GameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void serveFixes() throws Exception {
        // ConfigServer maps the URL path onto the folder, so the game's request must use the path
        // /Service/fixiap_wc2.xml. The device attribute lists devices separated by commas.
        File file = new File(folder.getRoot(), "Service/fixiap_wc2.xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<fixiap>\n"
                + "  <item device=\"other-1,listed-2\" num_add=\"5\" slot_unlock=\"1\" num_count=\"2\"/>\n"
                + "</fixiap>\n").getBytes(StandardCharsets.UTF_8));
        server = ConfigServer.start(folder.getRoot());
        // The proxy properties make plain http requests go to the local server, whatever host the
        // game names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // Cleared so that later tests in the same JVM are not proxied to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private Wc2Activity launchAs(String device) {
        // The id is set before launch so the activity runs with this device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        return launch();
    }

    /** Asks for the data and waits for the progress dialog to close and the answer to show. */
    private void getData(String answer) throws Exception {
        Wc2Activity.GetDataFromServer();
        await("progress shown", () -> ShadowDialog.getLatestDialog() != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Both conditions are waited on, so the toast alone does not end the wait while the
        // progress dialog is still open.
        await("answer " + answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()) && !progress.isShowing());
    }

    @Test
    public void aListedDeviceGetsItsItemsOnce() throws Exception {
        Wc2Activity activity = launchAs("listed-2");
        getData("恢复购买成功");
        // num_add 5 reaches the engine as AddMedal(5), and num_count 2 is stored in the activity's
        // preferences.
        awaitEngine("AddMedal(5)");
        assertEquals(2, activity.getPreferences(Context.MODE_PRIVATE).getInt("num_count", 0));

        // Reset so the next getData waits for a new progress dialog rather than finding the one
        // already closed.
        ShadowDialog.reset();
        getData("已经添加过，无需再次点击");
        // Still one AddMedal after the second request, so the restore is granted only once.
        assertEquals(1, engine.stream().filter(line -> line.contains("AddMedal")).count());
    }

    @Test
    public void anUnlistedDeviceIsTurnedAway() throws Exception {
        // unlisted-3 matches neither entry in other-1,listed-2.
        launchAs("unlisted-3");
        getData("设备不匹配");
        assertFalse(engine.stream().anyMatch(line -> line.contains("AddMedal")));
    }
}
