/*
 * Runs AccountApi, BabyApi and HelpApi end to end against ReplacementServer, which is started
 * fresh for each test. The test logs in, adds a baby, publishes a help for that baby and then
 * checks that a search lists the help together with its baby. Each call reports to a
 * SignUploadTest.Recorder, whose await blocks until a result arrives, so the calls run strictly
 * one after another.
 */
package com.dorrario.data.api;

import static org.junit.Assert.assertEquals;

import com.dorrario.common.config.ServerConfig;
import com.dorrario.data.api.SignUploadTest.Recorder;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.HelpInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.ReplacementServer;

/** The app's Api classes against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, and port() reports it for the URL on the next line.
        ReplacementServer.start(0);
        // The Api classes are pointed at this server by setting the static ServerConfig.serverUrl.
        ServerConfig.serverUrl = "http://127.0.0.1:" + ReplacementServer.port();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishedHelpIsListed() throws Exception {
        Recorder user = new Recorder();
        AccountApi.loginWithCode("13800000001", "1234", user);
        user.await();
        Recorder baby = new Recorder();
        BabyApi.addBaby("小明", "明明", "男", 0L, "北京", null, null, baby);
        baby.await();
        Recorder published = new Recorder();
        // The baby id is read from the BabyInfo that addBaby returned, so that call must have
        // completed (through await) before this line.
        HelpApi.publishHelp(((BabyInfo) baby.result).getId(), 100, 20, null, "穿红衣服", System.currentTimeMillis(), "公园", 116.4, 39.9, published);
        published.await();

        Recorder list = new Recorder();
        HelpApi.searchHurryHelp(0, 10, 1, null, -1, -1, -1, null, -1, -1, -1, -1, list);
        list.await();
        List<HelpInfo> helps = (List<HelpInfo>) list.result;
        assertEquals(1, helps.size());
        // The listed help must be the one just published, matched by id.
        assertEquals(((HelpInfo) published.result).getId(), helps.get(0).getId());
        assertEquals("小明", helps.get(0).getBabyInfo().getName());
    }
}
