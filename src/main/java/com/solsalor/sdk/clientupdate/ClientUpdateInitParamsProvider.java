package com.solsalor.sdk.clientupdate;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solsalor.client.core.IClientContext;
import com.solsalor.client.sunshine.module.InitParamsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * What the server needs to decide on an update: the app's package and version.
 */
public class ClientUpdateInitParamsProvider implements InitParamsProvider {

    @Override
    public Map<String, String> getInitParams(IClientContext context) {
        Map<String, String> params = new HashMap<String, String>();
        String packageName = context.getApplicationPackageName();
        params.put("packageName", packageName);
        try {
            PackageInfo info = context.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            params.put("versionCode", String.valueOf(info.versionCode));
            params.put("versionName", String.valueOf(info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // without a version the server offers no update
        }
        return params;
    }
}
