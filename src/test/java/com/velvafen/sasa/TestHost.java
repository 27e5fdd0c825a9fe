/*
 * Connects tests to the stub server and waits for asynchronous replies by polling a condition
 * while draining the main looper.
 */
package com.velvafen.sasa;

import android.os.Looper;

import com.velvafen.sasa.api.HostTypeManager;
import com.velvafen.sasa.stub.StubServer;
import com.velvafen.sasa.utils.PreferencesUtil;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the backend stand-in. Call {@link #use()} in a test's @Before (after the
 * Application is created), then {@link #await} for replies, which reach the main looper from RxJava's
 * io thread.
 */
public class TestHost {

    /** Starts the stand-in (once per JVM), resets its data to the seed and writes default_host. */
    public static int use() throws Exception {
        int port = StubServer.start();
        StubServer.reset();
        // The host and port are stored before loadDomain runs, so the domain is loaded after they
        // are in place.
        PreferencesUtil.getInstance().setDefaultHost("sasa.test:" + port);
        HostTypeManager.getInstance().loadDomain();
        return port;
    }

    /** Runs the main looper until the condition holds; fails after about 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each wait, so one that already holds returns at once;
        // each of up to 500 rounds sleeps 20 ms and then idles the looper.
        for (int i = 0; !condition.call(); i++) {
            if (i == 500) {
                throw new AssertionError("no reply within 10 s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
