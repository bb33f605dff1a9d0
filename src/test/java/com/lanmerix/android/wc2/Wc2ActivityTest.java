/*
 * Checks Wc2Activity's wiring through the engine's recorded calls and Robolectric's shadows. This
 * covers the paths given at launch, the GL view's width in each screen mode, and the thread that
 * pause, resume, touch and exit calls run on. It also covers back-key handling, re-hiding the
 * system bars, the screen-mode toggle and its saved preference, and the device info copied to the
 * clipboard. The remaining checks cover the website intent, the dialogs, and the lock-screen
 * check.
 */
package com.lanmerix.android.wc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class Wc2ActivityTest extends GameTest {

    /**
     * The GL view is expected to be the last child added to the content view.
     */
    static DemoGLSurfaceView glView(Wc2Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (DemoGLSurfaceView) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Runs the main looper for 50 ms of simulated time so that posted UI work, such as toasts,
     * completes.
     */
    static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void launchHandsTheEngineItsPathsAndFillsTheScreen() throws Exception {
        Wc2Activity activity = launch();
        // Expects the app's data directory, the zh_CN.lproj folder name and the version name 1.0.
        awaitEngine("nativeSetPaths(" + activity.getApplicationInfo().dataDir + ", zh_CN.lproj, 1.0)");
        assertEquals(ecScreenPropty.screen_width, glView(activity).getLayoutParams().width);
    }

    @Test
    public void savedKeepRatioModeKeepsThreeByTwo() {
        // getPreferences uses a file named after the activity, so writing Screen=1 here is what
        // the activity reads at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("Wc2Activity", Context.MODE_PRIVATE).edit()
                .putInt("Screen", 1).commit();
        Wc2Activity activity = launch();
        int w = ecScreenPropty.screen_width;
        int ratioWidth = (int) (ecScreenPropty.screen_height * 1.5);
        // For example, on a 1280×720 screen the ratio width is 720 × 1.5 = 1080, so the expected
        // width is 1080 + (1280 − 1080) / 2 = 1180.
        assertEquals(ratioWidth + (w - ratioWidth) / 2, glView(activity).getLayoutParams().width);
    }

    @Test
    public void pauseAndResumeReachTheEngineOnTheGlThread() throws Exception {
        launch();
        // Cleared so that only the calls made from here on are searched.
        engine.clear();
        controller.pause();
        // GLSurfaceView names its render thread GLThread followed by a number, so the prefix
        // identifies that thread.
        assertTrue(awaitEngine("nativePause()").startsWith("GLThread"));
        controller.resume();
        assertTrue(awaitEngine("nativeResume()").startsWith("GLThread"));
    }

    @Test
    public void backKeyAsksTheEngineToExitAndOtherKeysGoOn() throws Exception {
        Wc2Activity activity = launch();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        awaitEngine("CallNativeExit()");
        // False means keys other than back are left to the default handling.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void exitEndsTheEngineBeforeTheProcess() throws Exception {
        DemoGLSurfaceView view = glView(launch());
        List<String> exits = Collections.synchronizedList(new ArrayList<String>());
        // System.exit asks for an exitVM permission. Throwing here keeps the JVM alive, and the
        // recorded value is where nativeDone ran at that moment.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    exits.add(String.valueOf(threadOf("nativeDone()")));
                    throw new SecurityException("the JVM stays for the tests");
                }
            }
        });
        try {
            // The engine calls it from its own thread.
            view.queueEvent(Wc2Activity::JavaExit);
            await("the process never exits", () -> !exits.isEmpty());
        } finally {
            System.setSecurityManager(null);
        }
        // If nativeDone had not run yet, String.valueOf gives "null", which fails this check.
        assertTrue("the engine was not ended first", exits.get(0).startsWith("GLThread"));
    }

    @Test
    public void barsAreHiddenAgainThreeSecondsAfterTheyShow() {
        Wc2Activity activity = launch();
        View decor = activity.getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
        // Clearing the flags stands for the bars being shown, for example by a swipe.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        // Nothing changes after 2900 ms; the next 100 ms reach the 3000 ms at which the bars are
        // hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, decor.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
    }

    @Test
    public void screenModeTogglesWithItsToast() {
        Wc2Activity activity = launch();
        // Each call flips Screen between 0 and 1 and shows a toast naming the new mode, which
        // takes effect on restart.
        Wc2Activity.changeScreenJava();
        poll();
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("Screen", 0));
        assertEquals("更改屏幕设置为“保持比例”,重启应用生效", ShadowToast.getTextOfLatestToast());
        Wc2Activity.changeScreenJava();
        poll();
        assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt("Screen", 1));
        assertEquals("更改屏幕设置为“全屏”,重启应用生效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceInfoIsCopiedAndSaidSo() {
        Wc2Activity activity = launch();
        Wc2Activity.ShowDeviceInfo();
        poll();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String info = clip.getText().toString();
        // The copied text is a run of $Key:value fields: the device id, APK version and model
        // first, and the package, payment tools and ScreenDetail last.
        assertTrue(info, info.startsWith("$DeviceID:" + Wc2Activity.ANDROID_ID + "$APKVersion:1.0$Model:"));
        assertTrue(info, info.endsWith("$Package:com.lanmerix.android.wc2$PayTool:CMCC-ALIPAY$Screen:"
                + Wc2Activity.ScreenDetail));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void websiteDialogsAndLockScreen() {
        Wc2Activity activity = launch();
        Wc2Activity.showWebsite("https://example.com/help");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/help", intent.getDataString());

        // A null message is expected to show as Undefined error.
        activity.showDialog("Error", null);
        assertEquals("Undefined error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.complain("Title", "Message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(dialog).getMessage());
        assertTrue(dialog.isShowing());

        assertFalse(activity.isLockScreenOn());
        // Restricted input mode is what isLockScreenOn reports as a locked screen.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        assertTrue(activity.isLockScreenOn());
    }

    @Test
    public void touchesReachTheEngineOnTheGlThread() throws Exception {
        DemoGLSurfaceView view = glView(launch());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        // ACTION_DOWN is 0 and leaves clear_key at 0. The floats print as 12.0 and 34.0.
        assertTrue(awaitEngine("nativeTouch(0, 12.0, 34.0, 0)").startsWith("GLThread"));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12f, 34f, 0));
        // ACTION_UP is 1 and sets clear_key to 1.
        awaitEngine("nativeTouch(1, 12.0, 34.0, 1)");
    }
}
