/*
 * Adapts the AdColony video SDK to ExternalVideoBannerController. loadBanner configures AdColony
 * once and reports whether the zone has an ad, and showBanner plays either a rewarded (V4VC) or a
 * plain video ad. The AdColony callbacks become ExternalVideoAdListener calls. A result comes
 * either directly from loadBanner or later from onAdColonyAdAvailabilityChange, which shares the
 * adAvailable flag with it. AdColony's setup is process-wide, so a controller that finds the zone
 * status already known skips configuring. The ids come from the "zoneid" and "appid" network
 * settings.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;

public class AdColonyBannerController extends ExternalVideoBannerController implements AdColonyAdAvailabilityListener,
		AdColonyAdListener, AdColonyV4VCListener {
    /**
     * Only the first constructed controller is stored here.
     */
    public static AdColonyBannerController instance;

    AdColonyVideoAd videoAd;
    AdColonyV4VCAd v4VCAd;
    /**
     * Last availability AdColony reported, for any zone; read by loadBanner on calls after setup.
     */
    boolean adAvailable = false;
    /**
     * Set only after configure and both listener registrations succeed on this controller.
     */
    boolean configured = false;

    public AdColonyBannerController(Activity activity, ExternalBannerInfo externalBannerInfo) {
        this.activity = activity;
        this.externalBannerInfo = externalBannerInfo;
        handler = new Handler();
        if (instance == null) {
            instance = this;
        }
    }

    /**
     * True only for the status "unknown", which loadBanner takes as the sign to configure
     * AdColony.
     */
    private boolean isUnknownStatusZone(String zoneId) {
        String status = AdColony.statusForZone(zoneId);
        Log.d("statusForZone AdColony is ", status);
        if ("unknown".equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    public String getPackageVersion() {
        // Fallback kept when the package info or its versionName is missing or the lookup fails.
        String version = "1.0";
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            if (pInfo != null && pInfo.versionName != null) {
                version = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AdsLogger.error("AdColony Banner Controller initialization error: ", e);
        }
        return version;
    }

    /**
     * Only "loading" and "active" count as usable; any other status gives false.
     */
    boolean isValidStatusZone(String zoneId) {
        String status = AdColony.statusForZone(zoneId);
        Log.d("statusForZone AdColony is ", status);
        if ("loading".equals(status) || "active".equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
	public void loadBanner(ExternalVideoAdListener adListener) {
		this.adListener = adListener;
        String zoneId = (String) externalBannerInfo.getNetworkSettings().get("zoneid");
        String appId = (String) externalBannerInfo.getNetworkSettings().get("appid");
        // Set before any result is posted, so availability changes arriving after configure reach
        // the listener.
        shouldNotify = true;

        if (!configured && isUnknownStatusZone(zoneId)) {
            try {
                String version = getPackageVersion();
                // With the fallback version the option string is "version:1.0,store:google".
                AdColony.configure(activity, "version:" + version + ",store:google", appId, zoneId);
                AdColony.addAdAvailabilityListener(this);
                AdColony.addV4VCListener( this );
                configured = true;
                // If the zone is still unknown right after configure, a delayed failure is posted;
                // an availability change can still report the real result.
                if (isUnknownStatusZone(zoneId)) {
                    postDelayFailedToReceived();
                }
            } catch (Exception e) {
                AdsLogger.error("AdColony Banner Controller initialization error: ", e);
                // This failure goes straight to the listener rather than through a posting helper.
                adListener.onFailedToReceiveAd();
            }
        } else {
            // Example: a later load with adAvailable true and status "active" posts a received ad;
            // with adAvailable false it posts a failure whatever the status.
            if (adAvailable && isValidStatusZone(zoneId)) {
                if (this.adListener != null) {
                    postReceivedAd();
                }
            } else {
                if (this.adListener != null) {
                    postFailedToReceived();
                    AdsLogger.Log("AdColony banner: nothing to show");
                }
            }
        }
	}

	public void setExternalBannerInfo(ExternalBannerInfo externalBannerInfo) {
		this.externalBannerInfo = externalBannerInfo;
	}

	@Override
	public void showBanner() {
        String zoneId = (String) externalBannerInfo.getNetworkSettings().get("zoneid");
        // Rewarded zones use the V4VC ad type. In either branch, an ad that is not ready is not
        // shown and no callback fires.
        if (AdColony.isZoneV4VC(zoneId)) {
			v4VCAd = new AdColonyV4VCAd( zoneId ).withListener( this );
			if (v4VCAd.isReady()) {
				v4VCAd.show();
			}

        } else {
            videoAd = new AdColonyVideoAd( zoneId ).withListener(this);
            if (videoAd.isReady())
            {
                videoAd.show();
            }
        }
	}

	 @Override
	    public void onAdColonyAdAttemptFinished( AdColonyAd ad )
	    {
	        // Each flag is checked on its own, so one attempt can reach the listener more than
	        // once.
	        if ( ad.shown() ) {
                if (adListener != null) {
                    adListener.onVideoFinished();
                }
            }
            if ( ad.noFill() || ad.notShown()) {
                if (adListener != null) {
                    postFailedToReceived();
                }
            }

            if ( ad.canceled() ) {
                if (adListener != null) {
                    adListener.onClose();
                }
            }

            if(ad.skipped()) {
                if (adListener != null) {
                    adListener.onClose();
                }
            }

	    }

	    @Override
	    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id )
	    {
            // The flag is stored whatever zone_id is; results are forwarded only while
            // shouldNotify is set.
            adAvailable = available;
            if (shouldNotify) {
                if (available) {
                    postReceivedAd();
                } else {
                    postFailedToReceived();
                }
            }
	    }

	    @Override
	    public void onAdColonyAdStarted( AdColonyAd ad )
	    {
            if (adListener != null) {
                // onShow is reported before onVideoStarted.
                adListener.onShow();
                adListener.onVideoStarted();
            }
	    }

    @Override
    public void onAdColonyV4VCReward( AdColonyV4VCReward reward ) {
        // The reward is only logged; nothing is passed to the listener.
        if ( reward.success() ) {
            AdsLogger.Log("AdColony V4VCR banner: success");
        }

        AdsLogger.Log("AdColony V4VCR banner name: " + reward.name());
        AdsLogger.Log("AdColony V4VCR banner: reward");
    }
}
