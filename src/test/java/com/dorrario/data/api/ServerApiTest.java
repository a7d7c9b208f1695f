package com.dorrario.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrario.common.config.ServerConfig;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.data.callback.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** The app's Api classes against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start(0);
        ServerConfig.serverUrl = "http://127.0.0.1:" + ReplacementServer.port();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /** Keeps the first answer a callback gets. */
    static class Answer implements Callback {
        Object result;
        Integer code;

        public void onComplete() {
        }

        public void onProgress(long current, long total) {
        }

        public void onResult(Object obj) {
            result = obj;
        }

        public void onError(int errorCode, String errorMessage) {
            code = errorCode;
        }

        Answer await() throws InterruptedException {
            waitFor(() -> result != null || code != null);
            return this;
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static UserInfo login() throws InterruptedException {
        Answer answer = new Answer();
        AccountApi.loginWithCode("13800000001", "1234", answer);
        return (UserInfo) answer.await().result;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishedHelpIsListed() throws Exception {
        login();
        Answer baby = new Answer();
        BabyApi.addBaby("小明", "明明", "男", 0L, "北京", null, null, baby);
        String babyId = ((BabyInfo) baby.await().result).getId();
        Answer published = new Answer();
        HelpApi2.publishHelp(babyId, 100, 20, null, "穿红衣服", System.currentTimeMillis(), "公园", 116.4, 39.9, published);
        String helpId = ((HelpInfo) published.await().result).getId();

        Answer list = new Answer();
        HelpApi2.searchHurryHelp(0, 10, 1, null, -1, -1, -1, null, -1, -1, -1, -1, list);
        List<HelpInfo> helps = (List<HelpInfo>) list.await().result;
        assertEquals(1, helps.size());
        assertEquals(helpId, helps.get(0).getId());
        assertEquals("小明", helps.get(0).getBabyInfo().getName());
    }
}
