/*
 * Checks SignApi.postSign against a local JDK HttpServer on a free port. The server records the
 * token header, the content type and the body of the request to /api/sign, and answers with a
 * fixed JSON sign. The test sets a user with a token as current, writes a small photo file into
 * the app cache dir and posts it. It then checks the multipart request, the progress report, the
 * result given to the Callback and the latest sign that SignCache holds for the baby. The nested
 * Recorder is also what other tests use to wait for an Api callback.
 */
package com.dorrario.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrario.common.config.ServerConfig;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.cache.DataCache;
import com.dorrario.data.cache.SignCache;
import com.dorrario.data.callback.Callback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** SignApi sends the photos as a multipart upload; the answer reaches the Callback and SignCache. */
@RunWith(RobolectricTestRunner.class)
public class SignUploadTest {

    @After
    public void logOut() {
        // The current user and SignCache are static, so both are cleared here to keep them from
        // leaking into later tests in the same JVM.
        DataCache.setCurrentUser(null);
        SignCache.clear();
    }

    @Test
    public void signPhotoUploadedAsMultipart() throws Exception {
        // Slot 0 holds the token header, slot 1 the Content-Type and slot 2 the body decoded as
        // UTF-8; they are written on the server's thread and read after await returns.
        final String[] seen = new String[3];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/sign", exchange -> {
            seen[0] = exchange.getRequestHeaders().getFirst("token");
            seen[1] = exchange.getRequestHeaders().getFirst("Content-Type");
            seen[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The id s1 and babyId b1 in this answer are what the asserts on the Callback result
            // and on SignCache expect.
            byte[] answer = "{\"ok\":true,\"data\":{\"id\":\"s1\",\"babyId\":\"b1\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        ServerConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setToken("t1");
        DataCache.setCurrentUser(user);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "PHOTO-BYTES".getBytes(StandardCharsets.UTF_8));
        Recorder recorder = new Recorder();
        try {
            SignApi.postSign("b1", Collections.singletonList(photo.getPath()), 1, 2, "家", true, "签到", recorder);
            recorder.await();
        } finally {
            // The server is stopped in finally, so a failing call or wait still releases the port.
            server.stop(0);
        }
        assertEquals("t1", seen[0]);
        // A multipart Content-Type carries a generated boundary, so only its prefix is compared.
        assertTrue(seen[1].startsWith("multipart/form-data; boundary="));
        // The first photo is expected as the part named file0, carrying the file's own name
        // photo.jpg.
        assertTrue(seen[2].contains("name=\"file0\"; filename=\"photo.jpg\""));
        assertTrue(seen[2].contains("PHOTO-BYTES"));
        assertTrue(seen[2].contains("签到"));
        // onProgress keeps only the total, so any progress report makes this value positive.
        assertTrue(recorder.uploaded > 0);
        assertEquals("s1", ((SignInfo) recorder.result).getId());
        // The answer must also have been stored in SignCache under the baby id b1.
        assertEquals("s1", SignCache.getLatestSign("b1").getId());
    }

    /** Keeps what the Api reports; await idles the main looper until a result or an error came. */
    static class Recorder implements Callback {
        Object result;
        String error;
        long uploaded;
        /**
         * Set by onResult or by onError; it is what ends the loop in await.
         */
        boolean done;

        @Override
        public void onComplete() {
        }

        @Override
        public void onResult(Object obj) {
            result = obj;
            done = true;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            error = errorCode + " " + errorMessage;
            done = true;
        }

        @Override
        public void onProgress(long current, long total) {
            // Only the total is kept; current is ignored.
            uploaded = total;
        }

        void await() throws InterruptedException {
            // The wait is capped at 10000 ms, that is 10 seconds.
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                // Idling the Robolectric main looper runs callbacks posted to it, and the 10 ms
                // sleep gives the network thread time to work between passes.
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // error is checked before done, so a failed call fails with its message, while a
            // timeout fails on done.
            assertEquals(null, error);
            assertTrue(done);
        }
    }
}
