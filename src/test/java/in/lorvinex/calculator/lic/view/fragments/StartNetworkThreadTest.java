/*
 * Checks StartNetworkThread against a local HttpServer: a fetched body must reach the callback on
 * the main looper, and a failed fetch must call nothing. setUp binds port 0 and builds base from
 * the port actually given, and tearDown stops the server. Each test constructs the thread, waits
 * through finishBackgroundWork, then asserts on what the handler and the callback recorded.
 */
package in.lorvinex.calculator.lic.view.fragments;

import static android.os.Looper.getMainLooper;
import static in.lorvinex.calculator.lic.view.AppDriver.finishBackgroundWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartNetworkThreadTest {

    private HttpServer server;
    private String base, query;
    private final List<String> piped = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/status", exchange -> {
            query = exchange.getRequestURI().getQuery();
            // This fixed body is what the success test expects the callback to receive unchanged.
            byte[] body = "{\"STATUS\":\"TXN_FAILURE\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // Status 500 with length -1 sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void handsTheFetchedBodyToThePipeOnTheMainThread() throws Exception {
        new StartNetworkThread(RuntimeEnvironment.getApplication(), json -> {
            // The callback itself asserts that it runs on the main looper.
            assertTrue(Looper.myLooper() == getMainLooper());
            piped.add(json);
        }, base + "/status?JsonData={\"MID\":\"m 1\"}");
        finishBackgroundWork();

        // getQuery returns the decoded query, so it matches the unencoded text in the URL given
        // above.
        assertEquals("JsonData={\"MID\":\"m 1\"}", query);
        assertEquals(1, piped.size());
        assertEquals("{\"STATUS\":\"TXN_FAILURE\"}", piped.get(0));
    }

    @Test
    public void aFailedFetchReachesNoPipe() throws Exception {
        new StartNetworkThread(RuntimeEnvironment.getApplication(), json -> piped.add(json), base + "/broken");
        finishBackgroundWork();

        // A 500 response must leave the list empty.
        assertTrue(piped.isEmpty());
    }
}
