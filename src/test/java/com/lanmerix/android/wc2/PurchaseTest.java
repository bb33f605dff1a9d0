/*
 * Exercises InAppPurchase against a PayTask whose answer is set by setPaid. The first test covers
 * the case where Alipay is missing: certain items then show a download dialog. The other two
 * install Alipay's package so the purchase goes ahead on a background thread. The engine should
 * see PurchaseSuccess only for a paid order or after CMPurchaseSuccess.
 */
package com.lanmerix.android.wc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PurchaseTest extends GameTest {

    /**
     * Installing a package with this name is enough for ecService.isInstall to report Alipay as
     * present.
     */
    private Wc2Activity launchWithAlipay() {
        Wc2Activity activity = launch();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        return activity;
    }

    /**
     * paid is static, so it is reset to keep one test's paid state from leaking into the next.
     */
    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    @Test
    public void withoutAlipayItemsFourToSevenAskForItsDownload() {
        // Items 3 and 8 are expected to show no dialog, and item 4 is. Its positive button should
        // then open a download page.
        Wc2Activity activity = launch();
        Wc2Activity.InAppPurchase(3);
        Wc2Activity.InAppPurchase(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Wc2Activity.InAppPurchase(4);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("尚未安装支付宝App，请前往支付宝官网下载", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://d.alipay.com", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUnpaidItemIsNotGrantedButACarrierPurchaseIs() throws Exception {
        Wc2Activity activity = launchWithAlipay();
        Wc2Activity.InAppPurchase(6);
        // Gives the payment thread time to finish. The unpaid answer, 6001, is not 9000, so no
        // PurchaseSuccess follows.
        Thread.sleep(300);
        assertNull(threadOf("PurchaseSuccess(6)"));

        // The carrier path is expected to grant the pending item 6 even though the Alipay payment
        // was refused.
        activity.CMPurchaseSuccess();
        awaitEngine("PurchaseSuccess(6)");
    }

    @Test
    public void aPaidItemReachesTheEngine() throws Exception {
        launchWithAlipay();
        PayTask.setPaid(true);
        Wc2Activity.InAppPurchase(3);
        Wc2Activity.InAppPurchase(7);
        awaitEngine("PurchaseSuccess(7)");
        // Item 3 is paid for too, yet exactly one PurchaseSuccess is expected, and it is the one
        // for item 7.
        assertEquals(1, engine.stream().filter(line -> line.contains("PurchaseSuccess")).count());
    }
}
