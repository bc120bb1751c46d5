package com.pelbedex.flexyandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.server.StubServer;

/**
 * Runs each test against its own stand-in server on a free port of 127.0.0.1, which the app
 * reaches through its server_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    protected String dataFile() {
        return "stubs/server/data.json";
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, dataFile());
        System.setProperty("server_url", "http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * Restarts the server with the data of the file, its first establishment changed by the edit.
     */
    protected void restartWith(String dataFile, Consumer<JsonObject> edit) throws Exception {
        server.stop();
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        edit.accept(data.getAsJsonArray("establishments").get(0).getAsJsonObject());
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        server = StubServer.start(0, file.toString());
        System.setProperty("server_url", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        StubServer.setPayInPaid(false);
    }

    /**
     * Runs the main looper until the condition holds; the app's calls answer on other threads and
     * post their results to it.
     */
    protected void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("Timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        idle();
    }

    protected static void type(EditText editText, String text) {
        editText.setText(text);
        idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's first load of the global variables, once it ends. */
    protected com.pelbedex.flexyandroid.util.GlobalVariables loadedGlobalVariables() throws InterruptedException {
        androidx.lifecycle.LiveData<com.pelbedex.flexyandroid.util.GlobalVariables> liveData =
                com.pelbedex.flexyandroid.util.MyApp.getApiRepository().getGlobalVariables();
        waitUntil("the global variables", () -> liveData.getValue() != null);
        return liveData.getValue();
    }
}
