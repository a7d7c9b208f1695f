/*
 * Runs BaseApi.get against a local JDK HttpServer that returns whatever body the current test
 * sets. Each ApiCallback outcome is recorded as "ok:data" or "code:message". answer sets the body,
 * sends the request and idles the main looper until a result arrives. The test object also
 * subscribes to LogoutEvent on the default EventBus, so it can check that error replies post no
 * logout.
 */
package com.dorrario.data.api;

import static org.junit.Assert.assertEquals;

import com.dorrario.bus.event.LogoutEvent;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The server envelope {ok, data} as BaseApi's ResponseHandler hands it to the callback. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    private HttpServer server;
    /**
     * Read by the server thread on each request; answer sets it before sending.
     */
    private String body;
    private String url;
    private final List<String> results = new ArrayList<String>();
    private final List<LogoutEvent> logouts = new ArrayList<LogoutEvent>();

    /** Subscribes like BaseActivity does. */
    public void onEventMainThread(LogoutEvent event) {
        logouts.add(event);
    }

    @Before
    public void startServer() throws Exception {
        // Binding loopback port 0 lets the system choose a free port, which is read back below to
        // build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The context registered on / also answers this path, with the same body.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/open/share";
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering stops the default EventBus from keeping this test instance into the next
        // test.
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    /** Sends a GET through BaseApi and returns what the callback got. */
    private String answer(String envelope) throws InterruptedException {
        body = envelope;
        // Cleared on each call so get(0) returns this request's result; if nothing arrives within
        // 10 seconds, get(0) throws and the test fails.
        results.clear();
        BaseApi.get(false, url, new BaseApi.ApiCallback() {
            public void onStart() {
            }

            public void onLoading(long total, long current) {
            }

            public void onSuccess(String data) {
                results.add("ok:" + data);
            }

            public void onFailure(int code, String message) {
                results.add(code + ":" + message);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return results.get(0);
    }

    @Test
    public void okRepliesPassDataOrNull() throws Exception {
        assertEquals("ok:{\"url\":\"/a\"}", answer("{\"ok\":true,\"data\":{\"url\":\"/a\"}}"));
        // An ok envelope without data reaches onSuccess as the string null.
        assertEquals("ok:null", answer("{\"ok\":true}"));
    }

    @Test
    public void errorBodyGivesCodeAndMessage() throws Exception {
        assertEquals("5:手机号已注册", answer("{\"ok\":false,\"data\":{\"code\":5,\"msg\":\"手机号已注册\"}}"));
        // A failed envelope without data gives code -1 and the same message as an empty body.
        assertEquals("-1:网络异常", answer("{\"ok\":false}"));
        // Neither error reply, including code 5, may post a LogoutEvent.
        assertEquals(0, logouts.size());
    }

    @Test
    public void emptyBodyIsANetworkError() throws Exception {
        assertEquals("-1:网络异常", answer(""));
    }
}
