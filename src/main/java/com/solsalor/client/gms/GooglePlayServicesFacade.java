/*
 * Reports the installed version code of the Google Play services package through the Android
 * PackageManager and turns a missing package into GooglePlayServicesNotAvailableException.
 */
package com.solsalor.client.gms;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class GooglePlayServicesFacade {
	
	private static final String GMS_PACKAGE_NAME = "com.google.android.gms";
	
	private final Context appContext;
	
	public GooglePlayServicesFacade(Context appContext) {
		this.appContext = appContext;
	}
	
	/**
	 * Returns PackageInfo.versionCode; flags 0 asks for no extra package details.
	 */
	public int getVersion() throws GooglePlayServicesNotAvailableException {
		PackageManager pm = appContext.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(GMS_PACKAGE_NAME, 0);
			return info.versionCode;
		} catch (NameNotFoundException e) {
			throw new GooglePlayServicesNotAvailableException();
		}
	}
	
}
