package com.lanmerix.android.wc2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Shows on the main thread what the static entry points of Wc2Activity ask for (messages 1001 to
 * 1005), and pays for items through Alipay.
 */
public class ecService extends Handler {

    private Activity mActivity;
    private ProgressDialog mProgressDialog;

    public ecService(Activity activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1001: // 未安装支付宝
            ((Wc2Activity) mActivity).AlipayInstallDialog();
            break;
        case 1002: // 设备不匹配
        case 1003: // 已经添加过
        case 1004: // 添加成功
            Toast.makeText(mActivity, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
            break;
        case 1005: // 正在获取数据
            mProgressDialog = ProgressDialog.show(mActivity, "提示", "正在获取数据，请稍候…");
            break;
        }
    }

    /**
     * Called from the download thread; the dialog is closed on the main thread, after message
     * 1005 has shown it.
     */
    public void HideProgressDialog() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        });
    }

    public boolean isInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Pays off the main thread, as the payment call blocks until the player is done.
     */
    public static void aliapy_iap(final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(Wc2Activity.Main_Activity);
                Map<String, String> result = payTask.payV2("item=" + index, true);
                // 9000: 支付成功
                if ("9000".equals(result.get("resultStatus"))) {
                    Wc2Activity.ResPurchase();
                }
            }
        }).start();
    }
}
