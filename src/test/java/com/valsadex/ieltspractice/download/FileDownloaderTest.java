/*
 * Exercises FileDownloader against a local HttpServer that serves one fixed 25,000-byte body,
 * recording each listener callback as a string in events. Each test starts a download into a
 * cache-dir file through the download helper, then polls with TestHost.waitFor until the expected
 * event or file state appears before asserting on the whole event list. The handler passed in
 * decides whether callbacks reach the listener at all. The last test calls FileUtils.getFileName
 * directly, without the server.
 */
package com.valsadex.ieltspractice.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;
import com.valsadex.ieltspractice.TestHost;
import com.valsadex.ieltspractice.callback.Downloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    /**
     * Body served at /file, filled in setUp so each test compares against the same bytes; its
     * length of 25,000 is the total the progress events carry.
     */
    private final byte[] content = new byte[25_000];
    private HttpServer server;
    private File target;
    /**
     * Filled by the listener below in call order; tests assert its full contents rather than
     * single entries, so an extra or repeated callback fails them.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Turns each callback into one string; onProgress keeps only total, so two progress calls with
     * the same total give identical entries.
     */
    private final Downloader.DownloadListener listener = new Downloader.DownloadListener() {
        @Override
        public void onProgress(int down, int total, Long size) {
            events.add("progress " + total);
        }

        @Override
        public void onError(Exception e) {
            events.add("error");
        }

        @Override
        public void onComplete(String url, String path) {
            events.add("complete " + path);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The fixed seed makes the body the same bytes on every run.
        new Random(1).nextBytes(content);
        // Port 0 lets the system choose a free port, and url() reads it back from getAddress, so
        // tests never depend on a fixed port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            // Declaring the exact length sends a Content-Length of 25,000, which the downloader
            // reports as total.
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        // Destination in the app cache directory; nothing creates it before a download, so the
        // error test can require that it does not exist.
        target = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "download.pdf");
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, ready for the next test to bind a new port.
        server.stop(0);
    }

    private void download(String url, Handler handler) {
        // Starts at offset 0L; the handler, possibly null, is the one thing the tests vary, and
        // with null no callback reaches the listener.
        new FileDownloader(ApplicationProvider.getApplicationContext(), handler, listener).startDownload(url, target.getPath(), 0L);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
    }

    @Test
    public void downloadWritesFileReportsProgressEveryTenKilobytesThenCompletes() throws Exception {
        download(url(), new Handler(Looper.getMainLooper()));
        TestHost.waitFor(() -> events.contains("complete " + target.getPath()));
        // 25,000 bytes crosses a ten-kilobyte mark twice, after 10,000 and after 20,000 bytes, so
        // exactly two progress entries carrying the total 25,000 come before the one completion
        // with the target path.
        assertEquals(List.of("progress 25000", "progress 25000", "complete " + target.getPath()), events);
        // Byte-for-byte check that the file holds the served body.
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void badUrlOrRefusedConnectionReportsErrorOnly() throws Exception {
        // Binding port 0 and closing the socket right away yields a port number nothing listens
        // on, so connecting to it is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Two kinds of failure: a string that is no URL at all, and a well-formed URL whose
        // connection is refused.
        for (String url : new String[]{"not a url", "http://127.0.0.1:" + closedPort + "/file"}) {
            // Cleared per case so the second case's check is not passed by the first case's error.
            events.clear();
            download(url, new Handler(Looper.getMainLooper()));
            TestHost.waitFor(() -> events.contains("error"));
            // After the error arrives, the sleep and the always-true waitFor give any late
            // progress or completion callback time to be delivered, so the exact-list assertion
            // below would catch it.
            Thread.sleep(200);
            TestHost.waitFor(() -> true);
            assertEquals(List.of("error"), events);
            // A failed download leaves no partial or empty file behind.
            assertFalse(target.exists());
        }
    }

    @Test
    public void withoutHandlerNothingIsDelivered() throws Exception {
        download(url(), null);
        // File.length() returns 0 for a missing file, so this waits until all 25,000 bytes are
        // written.
        TestHost.waitFor(() -> target.length() == content.length);
        // Same settle pause as in the error test, here to catch any callback sent after the write
        // finished.
        Thread.sleep(200);
        TestHost.waitFor(() -> true);
        assertTrue(events.isEmpty());
    }

    @Test
    public void fileNameIsThePartAfterTheLastSlash() {
        // Everything after the last slash: a bare name comes back whole, and a trailing slash
        // yields the empty string.
        assertEquals("test.pdf", FileUtils.getFileName("/data/cache/test.pdf"));
        assertEquals("test.pdf", FileUtils.getFileName("test.pdf"));
        assertEquals("", FileUtils.getFileName("dir/"));
    }
}
