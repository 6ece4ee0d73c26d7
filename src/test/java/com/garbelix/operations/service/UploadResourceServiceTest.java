/*
 * Runs UploadResourceService end to end against a local StorageServer. setUp gives GPCStandIn
 * per-scene size limits, starts the server and points the service at it through the
 * ops.storage.url property, which tearDown clears before stopping the server. Each test writes
 * real files into the app's files directory and starts an upload with a Heard listener. It then
 * blocks on Heard.await until the expected number of finish or failure callbacks arrive, and
 * fetches the returned URLs to compare bytes. The cases cover direct versus multipart uploads
 * around 5 MB, image re-encoding to JPEG, uri-based input, error codes and cancellation.
 */
package com.garbelix.operations.service;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.migrate.service.network.NetworkExcutor;
import com.garbelix.operations.migrate.utils.modules.ModulesManager;
import com.garbelix.operations.service.upload.bean.UploadFileInfoJ;
import com.garbelix.operations.storagev2.server.StorageServer;
import com.garbelix.sdk.GPCStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadResourceServiceTest {
    /**
     * Marks the split between direct and multipart uploads: in uploadFileFailures, MB5 - 1 bytes
     * went direct and MB5 bytes went in parts.
     */
    private static final int MB5 = 5 * 1024 * 1024;
    private StorageServer server;
    private UploadResourceService service;
    private Context context;

    /** What the listener heard; await() waits for the expected number of outcomes. */
    static class Heard implements UploadResourceService.OnUploadResourceListener {
        /**
         * The lists are synchronized because callbacks can arrive on upload threads while the test
         * thread reads the lists after await.
         */
        final List<Float> progress = Collections.synchronizedList(new ArrayList<>());
        final List<String> urls = Collections.synchronizedList(new ArrayList<>());
        final List<String> errors = Collections.synchronizedList(new ArrayList<>());
        /**
         * Counted down once per onFinished, onFailure or onFileException; onProgress never counts,
         * so the latch tracks outcomes only.
         */
        final CountDownLatch done;

        Heard(int outcomes) {
            done = new CountDownLatch(outcomes);
        }

        public void onProgress(float p) {
            progress.add(p);
        }

        public void onFinished(String url) {
            urls.add(url);
            done.countDown();
        }

        public void onFailure(GPCException e) {
            // Failures are recorded as code/baseErrorCode, so a missing base code reads
            // "8001/null". File exceptions get a "file " prefix instead, which lets the tests tell
            // the two callbacks apart.
            errors.add(e.getCode() + "/" + e.getBaseErrorCode());
            done.countDown();
        }

        public void onFileException(GPCException e) {
            errors.add("file " + e.getCode());
            done.countDown();
        }

        Heard await() throws InterruptedException {
            // Fails after 30 seconds instead of hanging when fewer outcomes arrive; returning this
            // lets assertions chain onto the lists.
            assertTrue("listener not called", done.await(30, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws IOException {
        // The "tight" limit is two bytes under 5 MB, so a direct upload of MB5 - 1 bytes exceeds
        // it by exactly one byte, and the MB5 multipart upload exceeds it too; "nowhere" is not
        // listed at all.
        GPCStandIn.useData("{\"storage\":{\"scenes\":{\"feedback\":20000000,\"tight\":" + (MB5 - 2)
                + ",\"avatar\":1000000}}}");
        server = StorageServer.start(0);
        System.setProperty("ops.storage.url", server.url());
        context = RuntimeEnvironment.getApplication();
        service = new UploadResourceService(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("ops.storage.url");
        server.stop();
    }

    private File file(String name, int size) throws IOException {
        byte[] data = new byte[size];
        // Seeding with the size makes the content repeatable for a given size and different
        // between the sizes used, so fetched bytes can be compared exactly.
        new Random(size).nextBytes(data);
        File f = new File(context.getFilesDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    private File png(String name) throws IOException {
        // A 64 by 48 solid image; assertJpeg later checks that these exact dimensions survive the
        // re-encoding.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File f = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static HashMap<String, UploadFileInfoJ> internal(String type, File... files) {
        HashMap<String, UploadFileInfoJ> map = new HashMap<>();
        for (File f : files) {
            // Entries are keyed by file name and carry a path with no uri and the flag true, the
            // reverse of the uri-only entry built in liveChatReadsPickedFileByUri.
            map.put(f.getName(), new UploadFileInfoJ(null, f.getPath(), type, f.getName(), f.length(), true));
        }
        return map;
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void assertJpeg(byte[] data) {
        // FF D8 is the JPEG start-of-image marker, so these checks show that the PNG that was
        // handed in came back re-encoded as JPEG.
        assertEquals((byte) 0xFF, data[0]);
        assertEquals((byte) 0xD8, data[1]);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(64, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
    }

    @Test
    public void tshSendsSmallFileDirectAndLargeFileInParts() throws Exception {
        File small = file("notes.txt", 3000);
        File large = file("video.bin", MB5 + 100);
        Heard heard = new Heard(2);
        // 3000 bytes is below MB5 and MB5 + 100 is above it, so one call covers both the direct
        // and the multipart path and expects two outcomes.
        service.uploadFileForTSH("app", "user", "tok", internal("application/octet-stream", small, large),
                "feedback", heard);
        heard.await();
        assertEquals(Collections.emptyList(), heard.errors);
        for (String url : heard.urls) {
            // Returned URLs end with the file name, which maps each URL back to its local source
            // whatever order the uploads finish in.
            File sent = url.endsWith(small.getName()) ? small : large;
            assertArrayEquals(Files.readAllBytes(sent.toPath()), fetch(url));
        }
        assertEquals(40f, heard.progress.get(0), 0f);
        assertEquals(100f, heard.progress.get(heard.progress.size() - 1), 0f);
        for (float p : heard.progress) {
            assertTrue("progress " + p, p >= 40 && p <= 100);
        }
    }

    @Test
    public void communityCompressesImageBeforeUpload() throws Exception {
        Heard heard = new Heard(1);
        service.uploadFileForCommunity("app", "user", "tok", internal("image/png", png("shot.png")), "feedback", heard);
        heard.await();
        assertEquals(Collections.emptyList(), heard.errors);
        assertJpeg(fetch(heard.urls.get(0)));
        assertEquals(100f, heard.progress.get(heard.progress.size() - 1), 0f);
    }

    @Test
    public void liveChatReadsPickedFileByUri() throws Exception {
        File picked = file("report.pdf", 20000);
        HashMap<String, UploadFileInfoJ> map = new HashMap<>();
        map.put("a", new UploadFileInfoJ(Uri.fromFile(picked).toString(), null, "application/pdf", null,
                picked.length(), false));
        Heard heard = new Heard(1);
        service.uploadFileForLiveChat("app", "user", "tok", map, "feedback", heard);
        heard.await();
        assertArrayEquals(Files.readAllBytes(picked.toPath()), fetch(heard.urls.get(0)));
    }

    @Test
    public void uploadFileFailures() throws Exception {
        // Unreadable file: 8001 before any progress.
        Heard missing = new Heard(1);
        // gone.txt is never written, so reading it fails; this arrives through onFailure with no
        // base code, not through onFileException.
        service.uploadFileForTSH("app", "user", "tok", internal("text/plain", new File(context.getFilesDir(), "gone.txt")),
                "feedback", missing);
        assertEquals(Arrays.asList("8001/null"), missing.await().errors);
        assertTrue(missing.progress.isEmpty());

        // A scene the server doesn't serve: no token.
        Heard noScene = new Heard(1);
        service.uploadFileForTSH("app", "user", "tok", internal("text/plain", file("a.txt", 10)), "nowhere", noScene);
        // The server's 403 travels as the base code under the service's own 8003.
        assertEquals(Arrays.asList("8003/403"), noScene.await().errors);

        // Just under 5 MB goes direct: refused whole, nothing to abort.
        Heard direct = new Heard(1);
        service.uploadFileForTSH("app", "user", "tok", internal("text/plain", file("b.bin", MB5 - 1)), "tight", direct);
        assertEquals(Arrays.asList("8003/413"), direct.await().errors);
        assertTrue(StorageServer.abortedUploads().isEmpty());

        // 5 MB goes in parts: the last part is refused and the upload aborted.
        Heard parts = new Heard(1);
        service.uploadFileForTSH("app", "user", "tok", internal("text/plain", file("c.bin", MB5)), "tight", parts);
        assertEquals(Arrays.asList("8003/413"), parts.await().errors);
        assertEquals(1, StorageServer.abortedUploads().size());
    }

    @Test
    public void imageResourceGoesThroughStorageV2() throws Exception {
        Heard heard = new Heard(1);
        File image = png("me.png");
        // Uses the single-file storage v2 entry point, which takes one UploadFileInfoJ rather than
        // a map keyed by name.
        service.uploadImageResource(new UploadFileInfoJ(null, image.getPath(), "0", null, image.length(), true),
                "profile", heard);
        heard.await();
        assertEquals(Collections.emptyList(), heard.errors);
        assertJpeg(fetch(heard.urls.get(0)));
        assertEquals(100f, heard.progress.get(heard.progress.size() - 1), 0f);
        // The resource storage media directory must be empty afterwards, so anything the image
        // upload writes there is gone by the time the listener finishes.
        assertEquals(0, new File(ModulesManager.pathModule().getResourceStorageMediaPath()).list().length);

        Heard unreadable = new Heard(1);
        // Unlike the map-based uploads, an unreadable file here is reported through
        // onFileException, hence "file 8001" and not "8001/null".
        service.uploadImageResource(new UploadFileInfoJ(null, image.getPath() + ".gone", "0", null, 0, true),
                "profile", unreadable);
        assertEquals(Arrays.asList("file 8001"), unreadable.await().errors);
    }

    @Test
    public void cancelStopsOnlyTheLastTask() throws Exception {
        // A fresh service reports no finished task before anything has been started.
        assertFalse(service.taskIsDone());
        CountDownLatch gate = new CountDownLatch(1);
        // Keeps the shared network executor busy until gate opens, so cancel() is called while
        // both uploads below are still pending.
        NetworkExcutor.instance().submit(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        Heard first = new Heard(1);
        Heard last = new Heard(1);
        service.uploadFileForTSH("app", "user", "tok", internal("text/plain", file("d.txt", 10)), "feedback", first);
        service.uploadFileForTSH("app", "user", "tok", internal("text/plain", file("e.txt", 10)), "feedback", last);
        assertFalse(service.taskIsDone());
        // cancel() acts on the last upload started, and taskIsDone turns true even though neither
        // upload has run yet.
        service.cancel();
        assertTrue(service.taskIsDone());
        gate.countDown();
        assertEquals(1, first.await().urls.size());
        // Waiting on a no-op submitted afterwards gives the cancelled upload its turn on the
        // executor before its listener is checked.
        NetworkExcutor.instance().submit(() -> { }).get();
        // A count still at 1 means the cancelled upload produced neither a URL nor a failure.
        assertEquals(1, last.done.getCount());
    }
}
