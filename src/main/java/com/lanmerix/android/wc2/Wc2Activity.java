/*
 * Hosts a game whose logic lives in the native library and draws into a GL surface view, and
 * exposes static entry points for sound, music, purchases, server data and screen options.
 * onCreate stores this activity in static fields, reads the saved screen mode and restore count
 * from preferences, gathers device identifiers, sizes the GL view and starts a 50 ms polling loop
 * on the main thread. Static methods such as changeScreenJava and ShowDeviceInfo only raise a flag
 * field; the loop then does the UI work and clears the flag. Native calls are queued onto the GL
 * thread with queueEvent, and most static members dereference fields that only onCreate fills.
 */
package com.lanmerix.android.wc2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanmerix.saxXML.SaxXmlTest;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

@SuppressLint("NewApi")
public class Wc2Activity extends Activity {
    private static final String TAG = "LANMERIX";

    /**
     * context, Main_context and Main_Activity all hold this activity once onCreate runs, so static
     * methods can build dialogs and start intents without an instance.
     */
    public static Context context;
    public static Activity Main_Activity;
    public static Context Main_context;
    /**
     * Null until onCreate; static methods such as ResPurchase and JavaExit dereference it without
     * a check, while the lifecycle and key handlers test it first.
     */
    private static DemoGLSurfaceView mGLView;
    public static String ANDROID_ID = null;
    public static String GET_TYPE = null;
    public static String PACKAGE_NAME = null;
    public static String SERIAL_NUM = null;
    public static String Lang_able = null;

    /**
     * SDK level cached in onCreate; hideSystemUI and CopyDeviceInfo read it instead of
     * Build.VERSION.SDK_INT.
     */
    static int GetVersion;

    private static ecSound soundPlayer;
    private static ecMusic backgroundMusicPlayer;
    /**
     * display_w is the width given to the game area, screen_w and screen_h the measured landscape
     * screen size; screenstate_string starts at 2 but onCreate replaces it with the saved mode (0
     * full screen, 1 keep ratio).
     */
    public static int display_w = 0;
    public static int screen_w = 0;
    public static int screen_h = 0;
    public static int screenstate_string = 2;

    private static String mPaycode;
    static String openUrl;

    /**
     * Last index passed to InAppPurchase, -1 until then; ResPurchase and CMPurchaseSuccess report
     * this value, not one of their own.
     */
    static int Purchase_Index = -1;
    private static int Purchase_Click = 0;

    private static int changeScreen_Click = 0;

    static String isChange = "No";
    static String ScreenDetail = "";

    private static boolean CREATED = false;

    /**
     * Set to 2 by ResPurchase; the polling loop resets either 1 or 2 to 0 and takes no other
     * action.
     */
    static int ADD_SERVER = 0;

    /**
     * Copy of the persisted "num_count" preference; ShowGetDataSuccess compares it with
     * getNum_Count to decide whether a restore was already applied.
     */
    public static int read_count = 0;
    /**
     * Flags polled by the runnable below: setting one to 1 asks the loop to run its action on the
     * main thread within about 50 ms.
     */
    public static int Add_IAP_Success = 0;
    public static int copy_DeviceInfo = 0;
    static ecService mService;

    public String mPackageName;

    private Handler handler = new Handler();

    /**
     * Each check runs the action first and resets the flag afterwards, so one request produces one
     * action per pass.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 恢复购买物品是否成功
            if (Add_IAP_Success == 1) {
                ShowSuccessToast();
                Add_IAP_Success = 0;
            }
            // 复制渠道信息
            if (copy_DeviceInfo == 1) {
                CopyDeviceInfo();
                copy_DeviceInfo = 0;
            }
            // 更改分辨率
            if (changeScreen_Click == 1) {
                ChangScreen();
                changeScreen_Click = 0;
            }

            // 就绪状态
            if (ADD_SERVER == 1) {
                ADD_SERVER = 0;
            }
            // 添加道具完成
            if (ADD_SERVER == 2) {
                ADD_SERVER = 0;
            }

            // Reposting itself keeps the loop running for as long as the handler's thread lives,
            // about 20 checks per second.
            handler.postDelayed(this, 50);
        }
    };

    /**
     * Created with this as the activity is constructed; setPackageName uses it for the version
     * name passed to native code.
     */
    ecApk apkinfo = new ecApk(this);

    String LangDir = "";
    static String SetVersionName;

    /**
     * Read by ShowGetDataSuccess: getNum_Count is compared with read_count and getNum_Add is
     * passed to AddMedal.
     */
    public static int getNum_Add;
    static String SET_ORDER_ID;
    public static int getSlot_Unlock;
    public static int getNum_Count;

    /**
     * Purchase_Index is read when the queued runnable runs on the GL thread, not when it is
     * queued, so a later InAppPurchase call in between changes what is reported.
     */
    public static void ResPurchase() {
        ADD_SERVER = 2;
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                PurchaseSuccess(Purchase_Index);
            }
        });
    }

    public void CMPurchaseSuccess() {
        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                PurchaseSuccess(Purchase_Index);
            }
        });
    }

    /**
     * Run on a new thread by GetDataFromServer so the parse stays off the main thread; the three
     * checked exceptions are only printed, and nothing else reports the failure.
     */
    static Runnable downloadRun = new Runnable() {
        @Override
        public void run() {
            SaxXmlTest saxXmlTest = new SaxXmlTest();
            try {
                saxXmlTest.testSaxXml(ANDROID_ID); // 传入设备ID
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These static references must be set before anything below, since ecService, dialogs and
        // static helpers use them.
        context = this;
        Main_context = this;
        Main_Activity = this;
        mService = new ecService(this);

        // 获取更改分辨率基数值 0:全屏 1:保持比例 2:初始默认值
        screenstate_string = getPreferences(Context.MODE_PRIVATE).getInt("Screen", 0);

        // 读取已存储的添加次数
        read_count = getPreferences(Context.MODE_PRIVATE).getInt("num_count", 0);

        GetVersion = Build.VERSION.SDK_INT;
        System.out.println("Device OS_Version:" + GetVersion);
        // Below API 14 landscape is forced in code.
        if (GetVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 4.0以下的
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        ANDROID_ID = android.provider.Settings.Secure.getString(this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        GET_TYPE = Build.MODEL.trim();
        PACKAGE_NAME = getApplication().getPackageName();
        // setPackageName hands paths, language folder and version to native code, so this runs
        // before the GL view that drives the native side is created.
        setPackageName(PACKAGE_NAME);

        if (GetVersion >= Build.VERSION_CODES.GINGERBREAD) {
            // Below API 9 the fixed string "level8" stands in for the serial.
            SERIAL_NUM = Build.SERIAL;
        } else {
            SERIAL_NUM = "level8";
        }

        // ecScreenPropty reports the size in landscape order, width the longer side when the
        // device is held in portrait.
        ecScreenPropty mScreenPropty = new ecScreenPropty(this);
        int width = mScreenPropty.getScreenWidth();
        int height = mScreenPropty.getScreenHeight();

        // Both branches size the game area the same way; only API 19 and later also hide the
        // system bars. In keep-ratio mode with height 1080, display_w is (int)(1080 * 1.5) = 1620.
        if (GetVersion < Build.VERSION_CODES.KITKAT) {
            if (screenstate_string == 0) {
                display_w = width;// 全屏
                screen_w = width;
                screen_h = height;
            } else {
                screen_w = width;
                screen_h = height;
                display_w = (int)(height * 1.5);// 保持原比例
            }
        } else {
            // 4.4以上的隐藏底部按钮
            mDecorView = getWindow().getDecorView();
            hideSystemUI();
            if (screenstate_string == 0) {
                display_w = width;// 全屏
                screen_w = width;
                screen_h = height;
            } else {
                screen_w = width;
                screen_h = height;
                display_w = (int)(height * 1.5);// 保持原比例
            }
            // When the bars reappear, the window is made translucent and the bars are hidden again
            // after 3 seconds.
            mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    Window window = getWindow();
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideSystemUI();
                        }
                    }, 3000L);
                }
            });
        }

        // Kept as for example "1920x1080" and copied into the device info string.
        ScreenDetail = width + "x" + height;

        backgroundMusicPlayer = new ecMusic(this);
        soundPlayer = new ecSound(this);

        mGLView = new DemoGLSurfaceView(this, width, height, 0);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.main,
                contentLayout, false);
        contentLayout.addView(mainLayout);
        // The inflated layout fills the full screen width; the GL view is added on top with its
        // own width.
        addContentView(contentLayout, new ViewGroup.LayoutParams(screen_w,
                ViewGroup.LayoutParams.FILL_PARENT));

        // 均分居中处理
        int move_x = (screen_w - display_w) / 2;
        addContentView(mGLView, new ViewGroup.LayoutParams(display_w + move_x, ViewGroup.LayoutParams.FILL_PARENT));

        // Starts the flag polling loop.
        handler.post(runnable);
    }

    /**
     * nativeDone and the process exit both run on the GL thread, so native cleanup finishes before
     * the process ends.
     */
    public static void JavaExit() {

        mGLView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeDone();
                System.exit(0);
            }
        });
    }

    /**
     * True while the keyguard restricts input, that is while the lock screen is shown.
     */
    public boolean isLockScreenOn() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Only assigned in onCreate on API 19 and later; hideSystemUI uses it under the same version
     * check.
     */
    protected static View mDecorView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void hideSystemUI() {
        if (GetVersion >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode lets a swipe show the bars briefly before they hide again by
            // themselves.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            mDecorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Regaining focus, for example after a dialog closes, hides the system bars again.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * A null msg is shown as "Undefined error"; the builder uses the static context.
     */
    public void showDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setIcon(context.getResources().getDrawable(R.drawable.icon));
        builder.setMessage(msg == null ? "Undefined error" : msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; it only queues the native exit call when the GL view exists and
        // does not finish the activity itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mGLView != null) {
                mGLView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        CallNativeExit();
                    }
                });
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process, so no static field survives into a new activity instance.
        System.exit(0);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // NOTE: 竖屏配置检测
        super.onConfigurationChanged(newConfig);

        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = this.getResources().getConfiguration().orientation;
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside touch; confirm opens the payment app's
     * download page through a VIEW intent, cancel just closes it.
     */
    protected void AlipayInstallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Main_context);
        builder.setMessage("尚未安装支付宝App，请前往支付宝官网下载");
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // 支付宝跳转
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://d.alipay.com"));

                Wc2Activity.Main_context.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.create().show();
    }

    // 支付宝支付方式，仅处理索引4-7
    public static void InAppPurchase(final int index) {
        // The index is stored before the range check, so ResPurchase reports it even when no
        // payment is started here.
        Purchase_Index = index;
        // The whole condition holds only for 4 to 7: index 2 fails the first part, 9 fails the
        // last, 5 passes.
        if ((Purchase_Index < 0 || Purchase_Index > 3) && Purchase_Index >= 4 && Purchase_Index <= 7) {
            // When the payment app package is missing, message code 1001 goes to mService;
            // otherwise ecService.aliapy_iap starts the payment for this index.
            if (!mService.isInstall(Main_context, "com.eg.android.AlipayGphone")) {

                Message msg = new Message();
                msg.what = 1001;
                msg.obj = 1001;
                mService.sendMessage(msg);
            } else {
                ecService.aliapy_iap(Purchase_Index);
            }
        }
    }

    /**
     * Only raises the flag; the polling loop calls ChangScreen on the main thread.
     */
    public static void changeScreenJava() {
        changeScreen_Click = 1;
    }

    /**
     * Flips the saved mode: 0 becomes 1 and any other stored value becomes 0; the toasts say a
     * restart is needed because onCreate reads it only at start.
     */
    public void ChangScreen() {
        screenstate_string = getPreferences(Context.MODE_PRIVATE).getInt("Screen", 0);
        // screenstate_string 0:全屏 1:保持比例
        SharedPreferences screenstate = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = screenstate.edit();
        if (screenstate_string == 0) {
            editor.putInt("Screen", 1);
            Toast.makeText(this, "更改屏幕设置为“保持比例”,重启应用生效", Toast.LENGTH_LONG).show();
        } else {
            editor.putInt("Screen", 0);
            Toast.makeText(this, "更改屏幕设置为“全屏”,重启应用生效", Toast.LENGTH_LONG).show();
        }
        // commit writes synchronously, so the value is on disk before the user restarts.
        editor.commit();
    }

    /**
     * Sends message code 1005 to mService first, then starts the XML download on a separate
     * thread.
     */
    public static void GetDataFromServer() {
        Message msg = new Message();
        msg.what = 1005;
        msg.obj = 1005;
        mService.sendMessage(msg);

        // 在后台线程中获取数据
        new Thread(downloadRun).start();

    }

    /**
     * With read_count 2 and getNum_Count 3 the medals are added and code 1004 sent; with 3 and 3
     * nothing is added and code 1003 sent. AddMedal runs on the calling thread, not queued on the
     * GL thread.
     */
    public static void ShowGetDataSuccess() {
        System.out.println("GetDataSuccess: 'getNum_Add: " + getNum_Add + ", getSlot_Unlock: " + getSlot_Unlock
                + ", getNum_Count:" + getNum_Count);
        // 恢复购买道具是否添加过
        if (read_count < getNum_Count) {
            AddMedal(getNum_Add);
            // The loop's ShowSuccessToast persists getNum_Count, so the same restore is not
            // applied twice.
            Add_IAP_Success = 1;

            Message msg2 = new Message();
            msg2.what = 1004;
            msg2.obj = "添加成功";
            mService.sendMessage(msg2);
            mService.HideProgressDialog();

        } else {
            Message msg = new Message();
            msg.what = 1003;
            msg.obj = "已经添加过，无需再次点击";
            mService.sendMessage(msg);
            mService.HideProgressDialog();
        }
    }

    /**
     * Raises the flag; the loop calls CopyDeviceInfo on the main thread.
     */
    public static void ShowDeviceInfo() {
        copy_DeviceInfo = 1;
    }

    public void CopyDeviceInfo() {
        String PayTool = "CMCC-ALIPAY";
        String model = Build.MODEL.trim();

        // Builds "$Key:value" pairs such as "$Screen:1920x1080"; SetVersionName is filled by
        // setPackageName during onCreate.
        String info = "$DeviceID:" + ANDROID_ID + "$APKVersion:" + SetVersionName + "$Model:" + model + "$OSVersion:"
                + GetVersion + "$Package:" + PACKAGE_NAME + "$PayTool:" + PayTool + "$Screen:" + ScreenDetail;

        // Below API 11 only the older android.text clipboard class exists, so the class is chosen
        // by version.
        if (GetVersion < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(info);
        } else {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(info);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("\n复制成功，您可以粘贴到其他地方了\n");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Saves getNum_Count as "num_count" and reloads read_count from it, so a later
     * ShowGetDataSuccess with the same count takes the already-added branch.
     */
    private void ShowSuccessToast() {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("num_count", getNum_Count);
        editor.commit();
        read_count = getPreferences(Context.MODE_PRIVATE).getInt("num_count", 0);
        Toast.makeText(context, context.getString(R.string.get_data_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends message code 1002 to mService and hides its progress dialog.
     */
    public static void DeviceNotMatch() {

        Message msg = new Message();
        msg.what = 1002;
        msg.obj = "设备不匹配";
        mService.sendMessage(msg);
        mService.HideProgressDialog();
    }

    // For displaying messages to the user
    public void complain(final String Title, final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(Title);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The message is parsed as a URI and opened with a VIEW intent from the static context.
     */
    public static void showWebsite(String message) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(message));
        context.startActivity(intent);
    }

    /**
     * These wrappers delegate to the players made in onCreate; calling one earlier throws
     * NullPointerException.
     */
    public static void preloadBackgroundMusic(String path) {
        backgroundMusicPlayer.preloadBackgroundMusic(path);
    }

    public static void playBackgroundMusic(boolean loop) {
        backgroundMusicPlayer.playBackgroundMusic(loop);
    }

    public static void stopBackgroundMusic(boolean release) {
        backgroundMusicPlayer.stopBackgroundMusic();
    }

    public static void pauseBackgroundMusic() {
        backgroundMusicPlayer.pauseBackgroundMusic();
    }

    public static void resumeBackgroundMusic() {
        backgroundMusicPlayer.resumeBackgroundMusic();
    }

    public static float getBackgroundMusicVolume() {
        return backgroundMusicPlayer.getBackgroundVolume();
    }

    public static void setBackgroundMusicVolume(float volume) {
        backgroundMusicPlayer.setBackgroundVolume(volume);
    }

    /**
     * Effects are always started without looping.
     */
    public static int playEffect(String path) {
        return soundPlayer.playEffect(path, false);
    }

    public static float getEffectsVolume() {
        return soundPlayer.getEffectsVolume();
    }

    public static void setEffectsVolume(float volume) {
        soundPlayer.setEffectsVolume(volume);
    }

    public static void preloadEffect(String path) {
        soundPlayer.preloadEffect(path);
    }

    public static void unloadEffect(String path) {
        soundPlayer.unloadEffect(path);
    }

    public static void stopAllEffects() {
        soundPlayer.stopAllEffects();
    }

    /**
     * Ends both the music and the effect player.
     */
    public static void end() {
        backgroundMusicPlayer.end();
        soundPlayer.end();
    }

    @Override
    protected void onPause() {

        // Native pause goes to the GL thread while music pauses at once on this thread.
        if (mGLView != null) {
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativePause();
                }
            });
            pauseBackgroundMusic();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Mirrors onPause: native resume is queued on the GL thread and music resumes directly.
        if (mGLView != null) {
            mGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeResume();
                }
            });
            resumeBackgroundMusic();
        }
    }

    protected void setPackageName(String packageName) {
        mPackageName = packageName;
        PackageManager packageManager = getApplication().getPackageManager();
        ApplicationInfo applicationInfo;
        // Failing to find this app's own package stops startup with a RuntimeException, since
        // native code needs the data directory.
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }

        String FilePath = applicationInfo.dataDir;

        Lang_able = this.getResources().getConfiguration().locale.getCountry();
        // The language folder is always "zh_CN.lproj", whatever country Lang_able holds.
        LangDir = "zh_CN.lproj";

        SetVersionName = apkinfo.getVersionName();

        AssetManager mgr = this.getResources().getAssets();

        nativeSetPaths(this, mgr, FilePath, LangDir, SetVersionName);
    }

    static {
        System.loadLibrary("lanmerix");
    }

    /**
     * Implemented in the native library; nativeSetPaths gets the asset manager, data directory,
     * language folder and version name.
     */
    static native void nativeSetPaths(Context ctx, AssetManager am, String FilePath, String lang, String ver);

    static native void nativeResume();

    private static native void nativePause();

    private static native void nativeDone();

    private static native void CallNativeExit();

    private static native void AddMedal(int SlotNum);

    private static native void PurchaseSuccess(int InAppIndex);

}
