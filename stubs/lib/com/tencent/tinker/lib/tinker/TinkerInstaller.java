// Stand-in for Tencent Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (tinker-android-lib is not
// served). No hot-patch host here: install() installs nothing and a received patch is not applied, only
// logged.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

import com.tencent.tinker.entry.DefaultApplicationLike;

public class TinkerInstaller {
    private static final String TAG = "Tinker.Installer";

    public static void install(DefaultApplicationLike applicationLike) {
        Log.i(TAG, "install: no patch host in this build, nothing installed");
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Log.i(TAG, "onReceiveUpgradePatch: not applied (no patch host): " + patchLocation);
    }
}
