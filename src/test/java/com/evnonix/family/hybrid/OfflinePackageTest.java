/*
 * Covers offline packages end to end. The test server lists zips built by zip, and the
 * OfflinePackageManager singleton downloads and unpacks them into the app's "hybrid" directory.
 * The manager saves its list to shared preferences and maps each route to a PackageConfig, which
 * JsBridgeActivity then loads from disk instead of from the network. restart clears the singleton
 * by reflection so that a new manager is built from the saved list. This lets tests check what
 * survives a restart and what is fetched again.
 */
package com.evnonix.family.hybrid;

import static com.evnonix.family.TestSupport.setStatic;
import static com.evnonix.family.TestSupport.text;
import static com.evnonix.family.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.evnonix.family.R;
import com.evnonix.family.TestSupport.ServerTest;
import com.evnonix.family.hybrid.offlinepackage.OfflinePackageManager;
import com.evnonix.family.hybrid.offlinepackage.PackageConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline packages: listed by the server, downloaded, unpacked, and serving their routes. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackageTest extends ServerTest {

    /**
     * The route is host plus path, with no scheme or query; the ?from=push in the tests is not
     * part of it.
     */
    private static final String ROUTE = "h5.appserver.example/event";

    /** A package's zip: its package.json (routing ROUTE to index.html) and the page. */
    private static byte[] zip(String id, String version, String route) throws Exception {
        // package.json also gives index.html a page-config title "Event <version>" for the
        // toolbar, and the page body names id and version so a test can tell which package was
        // served.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("package.json"));
            zip.write(("{\"package\":\"" + id + "\",\"version\":\"" + version + "\",\"routes\":{\"" + route
                    + "\":\"index.html\"},\"page-config\":{\"index.html\":{\"title\":\"Event " + version + "\"}}}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(("<html>" + id + " " + version + "</html>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * Returns the package the manager maps to the route, or null while none is unpacked for it.
     */
    private static PackageConfig served(String route) {
        return OfflinePackageManager.getInstance().getPackageByRoute(route);
    }

    /** The downloaded packages' list as saved. */
    private static String saved() {
        // The file name and key are spelled as the manager stores them; the "" default keeps
        // contains checks false until a list is saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("hybrid_pacakge", Context.MODE_PRIVATE)
                .getString("package_list", "");
    }

    /** As at the app's next start: the manager is made anew from what it saved. */
    private static void restart() {
        // setStatic puts null into the private singleton field, so the getInstance that follows
        // builds a new manager that reads the saved list.
        setStatic(OfflinePackageManager.class, "instance", null);
        OfflinePackageManager.getInstance();
    }

    @Test
    public void newPackageIsDownloadedAndServesItsPage() throws Exception {
        server.addPackage("event", "1.0.0", zip("event", "1.0.0", ROUTE));
        // On this first open no package is unpacked yet, so the remote URL is loaded as given
        // while the download runs in the background.
        JsBridgeActivity first = Bridge.open("https://h5.appserver.example/event?from=push").get();
        assertEquals("https://h5.appserver.example/event?from=push", shadowOf(Bridge.webView(first)).getLastLoadedUrl());
        waitFor(() -> served(ROUTE) != null);

        JsBridgeActivity page = Bridge.open("https://h5.appserver.example/event?from=push").get();
        String url = shadowOf(Bridge.webView(page)).getLastLoadedUrl();
        // The second open loads the unpacked file "<id>_<version>/index.html" under app_hybrid,
        // with the original query string carried over to the file URL.
        assertTrue(url, url.startsWith("file:") && url.endsWith("app_hybrid/event_1.0.0/index.html?from=push"));
        String html = new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8);
        assertEquals("<html>event 1.0.0</html>", html);
        assertEquals("Event 1.0.0", text(page, R.id.tv_toolbar_title));
    }

    @Test
    public void higherVersionServesTheRouteAndAKnownVersionIsNotFetchedAgain() throws Exception {
        // 1.10.0 is newer than 1.9.0
        server.addPackage("a", "1.9.0", zip("a", "1.9.0", ROUTE));
        // Both packages claim ROUTE and the test expects b to win: compared part by part, 1 equals
        // 1, then 10 exceeds 9.
        server.addPackage("b", "1.10.0", zip("b", "1.10.0", ROUTE));
        OfflinePackageManager.getInstance();
        waitFor(() -> saved().contains("\"a\"") && saved().contains("\"b\""));
        assertEquals("b", served(ROUTE).packageId);

        // next start: the saved packages are known, so only the new one is fetched
        File page = new File(RuntimeEnvironment.getApplication().getDir("hybrid", Context.MODE_PRIVATE), "b_1.10.0/index.html");
        // Overwriting the unpacked page marks it: if b were downloaded and unpacked again after
        // the restart, the file would no longer read "kept".
        Files.write(page.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        server.addPackage("c", "1.0", zip("c", "1.0", "h5.appserver.example/c"));
        restart();
        // Right after restart, before any download can finish, b already serves the route, so the
        // route table is rebuilt from the saved list.
        assertEquals("b", served(ROUTE).packageId);
        waitFor(() -> served("h5.appserver.example/c") != null);
        assertEquals("kept", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));

        // a newer "a" replaces the old one and takes the route
        server.addPackage("a", "2.0.0", zip("a", "2.0.0", ROUTE));
        restart();
        // The newer a is fetched asynchronously after the restart, so the test waits for the route
        // to switch from b to a.
        waitFor(() -> "a".equals(served(ROUTE).packageId));
        assertEquals("2.0.0", served(ROUTE).version);
    }
}
