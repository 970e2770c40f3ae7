/*
 * Tests the ad manager, which forwards ad calls to a network SDK reached by reflection. Online,
 * calls reach the Max helper, and each one shows up in the log under its tag. Offline, house ads
 * are shown. With no SDK, or an SDK class that does not load, fixed answers come back instead.
 * Rewards reach the completion handler as "1" when granted and "-1" otherwise.
 */
package org.cocos2dx.javascript.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.example.littleGame.AppTestBase;
import com.example.littleGame.BaseActivity;
import com.txmxz.txmxz.R;

import org.cocos2dx.javascript.service.SdkManager;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AdSdkInterfaceManagerTest extends AppTestBase {
    /**
     * Log tag of the Max helper; reading logs under it shows which calls reached that SDK.
     */
    private static final String MAX = com.yywl.libs.maxad.AdHelper.TAG;

    @Test
    public void onlineTheNetworkSdkShowsEachAd() {
        BaseActivity activity = launch().get();
        AdSdkInterfaceManager manager = AdSdkInterfaceManager.getInstance();
        // Showing an interstitial must move this timestamp forward.
        long before = manager.getPreShowInsertAdTimestamp();
        manager.showBannerAds(activity, activity.findViewById(R.id.banner_container), null, 2);
        manager.showInterstitialAd(activity);
        manager.showNativeNotificationAd(activity);
        manager.setBannerAgainShowTime(15);
        Answers reward = new Answers();
        manager.showRewardVideoAd(activity, reward);

        assertEquals(List.of("1"), reward.values);
        assertTrue(manager.getPreShowInsertAdTimestamp() > before);
        // Each forwarded call logs its method name with its arguments in brackets, such as the
        // banner's 2 and the resume time 15.
        assertTrue(logs(MAX).containsAll(List.of("showBannerAds [2]", "showInterstitialAd []",
                "showNativeNotificationAd []", "setCloseResumeTime [15]")));
    }

    @Test
    public void offlineTheHouseAdsShowAndRewardOnlyAWatchedVideo() {
        // Offline, the house-ad helper is used. It puts a placeholder view in the banner
        // container, and nothing goes through the Max helper.
        goOffline();
        BaseActivity activity = launch().get();
        AdSdkInterfaceManager manager = AdSdkInterfaceManager.getInstance();
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        manager.showBannerAds(activity, banner, null, 0);
        assertEquals(1, banner.getChildCount());
        Answers reward = new Answers();
        // There are three reward attempts. A running activity earns "1". A finishing one counts as
        // closed before the end and gets "-1". A destroyed one makes the house ad fail, which also
        // gives "-1".
        manager.showRewardVideoAd(activity, reward);
        activity.finish();
        manager.showRewardVideoAd(activity, reward);
        manager.showRewardVideoAd(Robolectric.buildActivity(BaseActivity.class).setup().destroy().get(), reward);
        assertEquals(List.of("1", "-1", "-1"), reward.values);
        assertFalse(logs(MAX).toString().contains("showRewardVideoAd"));
    }

    @Test
    public void withoutANetworkSdkNativeCallsAreIgnoredAndRewardsFallBack() {
        BaseActivity activity = launch().get();
        // A fresh manager rather than the singleton, so clearing its SDK leaves other tests
        // unaffected.
        AdSdkInterfaceManager manager = new AdSdkInterfaceManager();
        manager.adSdkInterface = null;
        Answers loaded = new Answers();
        manager.createNaviteAd(activity, "n1", 1, 2);
        manager.loadNaviteAd(activity, "n1");
        manager.setNaviteAdOnLoad("n1", loaded);
        manager.nativeAdShow("n1");
        // With no SDK the native callbacks never fire. The reward still falls back to "1", and
        // nothing with n1 reaches the Max log.
        assertEquals(0, loaded.completions);
        assertNull(manager.getAdSdkInterface());
        assertEquals(0, manager.getPreShowInsertAdTimestamp());
        manager.showInterstitialAdNeedCallback(activity);
        manager.showRewardVideoAd(activity, loaded);
        assertEquals(List.of("1"), loaded.values);
        assertFalse(logs(MAX).toString().contains("n1"));
    }

    @Test
    public void aNetworkSdkThatCannotBeReachedAnswersEachHandlerMinusOne() {
        BaseActivity activity = launch().get();
        AdSdkInterfaceManager manager = new AdSdkInterfaceManager();
        // A class name that does not load makes each reflective call fail, and both the reward and
        // the native error handler receive "-1".
        manager.adSdkInterface.ClassesName = "com.yywl.libs.absent.AdHelper";
        Answers reward = new Answers();
        Answers error = new Answers();
        manager.showRewardVideoAd(activity, reward);
        manager.setNaviteAdOnError("n2", error);
        assertEquals(List.of("-1"), reward.values);
        assertEquals(List.of("-1"), error.values);
    }

    @Test
    public void sdkDetectionFindsOnlyTheNetworkSdkThatIsPresent() {
        SdkManager sdk = SdkManager.getInstance();
        assertTrue(sdk.isMaxAd());
        assertFalse(sdk.isGoogleAdMob() || sdk.isHWAd() || sdk.isATAd() || sdk.needTTMonitorSdk());
        assertEquals("未知类型 or 不存在广告", sdk.getUseAdSdkName());
        assertTrue(AdSdkInterfaceManager.getInstance().getAdSdkInterface() instanceof MaxAd);
        boolean[] ran = new boolean[1];
        // With a null activity the permission check still runs the callback synchronously.
        sdk.checkAndRequestPermissions(null, () -> ran[0] = true);
        assertTrue(ran[0]);
    }
}
