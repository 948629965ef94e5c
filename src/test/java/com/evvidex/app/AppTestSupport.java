package com.evvidex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.loadscreens.FragmentSelecDay;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.ui.fragment.signlogin.FragmentLogin;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignLogin;
import com.evvidex.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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

    /**
     * What the server stored: a record of one of its lists, by a key's value.
     */
    protected static JsonObject stored(String list, String key, String value) {
        return server.stored(list, key, value);
    }

    protected MainActivity startApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Runs what is due on the main looper, with the clock a little further on so that animations
     * end.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * From the start to the day screen, with a served postal code typed.
     */
    protected void reachDayScreen() throws Exception {
        startApp();
        EditText field = view(R.id.postal_code_txtPostalCode);
        field.setText("28013");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForScreen(FragmentSelecDay.class);
    }

    /**
     * From the start to tomorrow's main menu, with its categories loaded.
     */
    protected void reachMainMenu() throws Exception {
        reachDayScreen();
        click(R.id.select_day_tomorrow);
        waitForScreen(FragmentMenuMain.class);
        waitForRows(R.id.menu_main_list_recycler_view);
    }

    /**
     * Tomorrow's main menu, signed in by email as the data file's user.
     */
    protected void signIn() throws Exception {
        reachMainMenu();
        logIn("secreta1");
    }

    /**
     * From the main menu, signed in by email as the data file's user with this password.
     */
    protected void logIn(String password) throws Exception {
        click(R.id.menu_main_login_button);
        waitForScreen(FragmentSignLogin.class);
        ((EditText) view(R.id.sign_login_edittext)).setText("lucia@example.com");
        click(R.id.sign_login_go);
        waitForScreen(FragmentLogin.class);
        ((EditText) view(R.id.login_email_edittext)).setText("lucia@example.com");
        ((EditText) view(R.id.login_password_edittext)).setText(password);
        click(R.id.login_login_button);
        waitForScreen(FragmentMenuMain.class);
        waitForRows(R.id.menu_main_list_recycler_view);
    }

    protected void waitForRows(final int recyclerId) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView recyclerView = view(recyclerId);
                return recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0;
            }
        });
    }

    /**
     * The row at that position of a list, laid out however far down it lies.
     */
    protected View row(int recyclerId, int position) {
        RecyclerView recyclerView = view(recyclerId);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 6000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void clickInRow(int recyclerId, int position, int childId) {
        row(recyclerId, position).findViewById(childId).performClick();
        idle();
    }

    protected static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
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

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected static String dialogTitle(android.app.Dialog dialog) {
        return String.valueOf(((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
