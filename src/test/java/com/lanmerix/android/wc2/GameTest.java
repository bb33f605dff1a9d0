package com.lanmerix.android.wc2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the game as Robolectric does and records what the engine stand-in reports, with the
 * thread each call ran on. Every test shares this one configuration, as the engine library binds
 * to one class loader.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    private static final String ENGINE = "lanmerix: ";

    /** The engine's calls, as "thread: call". */
    final List<String> engine = Collections.synchronizedList(new ArrayList<String>());
    private PrintStream systemOut;

    @Before
    public void recordEngine() {
        systemOut = System.out;
        System.setOut(new PrintStream(systemOut, true) {
            @Override
            public void println(String line) {
                if (line.startsWith(ENGINE)) {
                    engine.add(Thread.currentThread().getName() + ": " + line.substring(ENGINE.length()));
                }
                super.println(line);
            }
        });
    }

    @After
    public void restoreOut() {
        System.setOut(systemOut);
    }

    ActivityController<Wc2Activity> controller;

    Wc2Activity launch() {
        controller = Robolectric.buildActivity(Wc2Activity.class).setup();
        return controller.get();
    }

    /** Runs the main thread, 10 ms at a time, until the condition holds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Waits until the engine has been given the call; returns the thread it ran on. */
    String awaitEngine(String call) throws InterruptedException {
        await(call + " never reached the engine", () -> threadOf(call) != null);
        return threadOf(call);
    }

    String threadOf(String call) {
        synchronized (engine) {
            for (String line : engine) {
                if (line.endsWith(": " + call)) {
                    return line.substring(0, line.length() - call.length() - 2);
                }
            }
        }
        return null;
    }
}
