package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/** Starts the content server on a free port for a test and points the app at it. */
public final class TestServer {

    private TestServer() {
    }

    public static ContentServer start() throws Exception {
        ContentServer server = new ContentServer();
        server.start(0);
        DataInvokeUtil.ServerURL = server.url();
        return server;
    }

    /** Runs the paused main looper until the condition holds (async-http answers on it); 10 s at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
