package com.evvidex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.stub.StubServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Runs the app as it runs for a user: MainActivity under Robolectric, talking over HTTP to the
 * stand-in server of stubs/, which is started once and set back to its data file before each test.
 */
public abstract class AppTestSupport {

    private static StubServer server;
    private static int port;

    protected MainActivity activity;

    static {
        try {
            server = new StubServer(0, "stubs/data.json");
            server.start();
            port = Integer.parseInt(server.getUrl().replaceAll(".*:", ""));
            // Read by Url before any request is built.
            System.setProperty("evvidex.url", server.getUrl());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetServer() throws Exception {
        if (server == null) {
            server = new StubServer(port, "stubs/data.json");
            server.start();
        }
        server.reset();
    }

    /**
     * The server stops answering until the next test.
     */
    protected static void stopServer() {
        server.stop();
        server = null;
    }

    protected MainActivity startApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run until the condition holds: server answers arrive on other threads.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    protected void waitForScreen(final Class<? extends Fragment> screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isInstance(activity.getCurrentFragment()) && activity.getCurrentFragment().getView() != null;
            }
        });
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return String.valueOf(((TextView) view(id)).getText());
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
