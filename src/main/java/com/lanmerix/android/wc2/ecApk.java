package com.lanmerix.android.wc2;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Made before the activity has a context, so it only keeps the activity until asked.
 */
public class ecApk {

    private Activity mActivity;

    public ecApk(Activity activity) {
        mActivity = activity;
    }

    public String getVersionName() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
