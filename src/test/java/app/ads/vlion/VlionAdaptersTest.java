/*
 * Drives the four Vlion adapters under Robolectric against Vlion ad views, whose loads fill from
 * the vlion.ecpm system property, and checks the event sequence the caller sees. Each listener
 * callback is recorded in order as a string, and for bidding the test reads the win and loss lines
 * that the views log under the VlionAd tag. setUp must run before any load so that the property is
 * set. An ad view is inspected through the adapter's public field and through its first child, the
 * close control.
 */
package app.ads.vlion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmBannerAdListener;
import com.sjm.sjmsdk.ad.SjmInterstitialAdListener;
import com.sjm.sjmsdk.ad.SjmNativeExpressAdListener;
import com.sjm.sjmsdk.ad.SjmRewardVideoAdListener;
import com.sjm.sjmsdk.ad.SjmSize;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.stream.Collectors;

/** The caller's part: an activity, a container in it, a recording listener and a config. */
@RunWith(RobolectricTestRunner.class)
public class VlionAdaptersTest {
    /**
     * Starts empty in each test because JUnit builds a new test instance for each test method;
     * Recorder appends one string per callback.
     */
    private final List<String> events = new ArrayList<>();
    private final Recorder listener = new Recorder();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // setup() takes the activity through to resumed and visible, so views added under its
        // content reach a window and the ad views' exposure callback can fire.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container becomes content child 0, so an interstitial or reward view shown over the
        // content lands at index 1.
        activity.setContentView(container);
        // With 123.9 set, every Vlion load with a slot id fills at that eCPM; checkBidding expects
        // a bid of 123 from it.
        System.setProperty("vlion.ecpm", "123.9");
    }

    @After
    public void tearDown() {
        // System properties are process-wide, so leaving this set would let fills carry into later
        // tests.
        System.clearProperty("vlion.ecpm");
    }

    private static JSONObject config(String json) throws Exception {
        return new JSONObject(json);
    }

    /**
     * The frame that Vlion interstitial and reward views are added to when shown.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Child 0 of an ad view is the close control added in its constructor; tapping it fires
     * onAdClose and removes the view from its parent.
     */
    private static void close(ViewGroup adView) {
        adView.getChildAt(0).performClick();
    }

    /**
     * Holds the messages logged under VlionAdView.TAG, where notifyWinPrice and
     * notifyWinPriceFailure write.
     */
    private static List<String> logs() {
        return ShadowLog.getLogsForTag("VlionAd").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void bannerLoadsShowsClicksAndClosesOnce() throws Exception {
        VlionBannerAdapter banner = new VlionBannerAdapter(activity, "app", listener, container);
        // Hidden first, so the check below shows that the fill made the container visible, and the
        // later check shows that closing hid it again.
        container.setVisibility(View.GONE);
        banner.applyConfig(config("{\"slotId\":\"b1\"}"));
        banner.startLoad();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(banner.bannerAd, container.getChildAt(0));
        banner.bannerAd.performClick();
        close(banner.bannerAd);
        // This second tap finds the view already removed; the event list must still hold only one
        // closed.
        close(banner.bannerAd);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(List.of("loaded", "show", "clicked", "closed"), events);
    }

    @Test
    public void feedRendersAtItsSizeWithEachMissingSideFallingBack() throws Exception {
        VlionFeedAdapter feed = new VlionFeedAdapter(activity, "app", listener, container);
        // Width 0 counts as missing and is expected to become 600, while height 250 is kept, as
        // the assertions below check.
        feed.applyAdSize(new SjmSize(0, 250));
        feed.applyConfig(config("{\"slotId\":\"f1\"}"));
        feed.startLoad();
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        assertSame(feed.adView, adView);
        assertEquals(600, adView.getLayoutParams().width);
        assertEquals(250, adView.getLayoutParams().height);
        adView.performClick();
        close(adView);
        close(adView);
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("loaded", "show", "clicked", "closed"), events);
    }

    @Test
    public void deferShowWaitsForAttachAdView() throws Exception {
        // Built without a container, so one is assigned afterwards, before startLoad.
        VlionBannerAdapter banner = new VlionBannerAdapter(activity, "app", listener);
        banner.adContainer = container;
        banner.deferShow = true;
        banner.applyConfig(config("{\"slotId\":\"b1\"}"));
        banner.startLoad();
        // With deferShow set, a fill adds nothing to the container until attachAdView.
        assertEquals(0, container.getChildCount());
        banner.attachAdView();
        assertSame(banner.bannerAd, container.getChildAt(0));

        VlionFeedAdapter feed = new VlionFeedAdapter(activity, "app", listener, container);
        feed.deferShow = true;
        feed.applyConfig(config("{\"slotId\":\"f1\"}"));
        feed.startLoad();
        assertSame(banner.bannerAd, container.getChildAt(0));
        // The feed's attach leaves one child, the feed view, so it replaces the banner that was
        // there.
        feed.attachAdView();
        assertEquals(1, container.getChildCount());
        assertSame(feed.adView, container.getChildAt(0));
        // show comes only after each attach, because exposure fires when the view reaches the
        // window.
        assertEquals(List.of("loaded", "show", "loaded", "show"), events);
    }

    @Test
    public void interstitialShowsOverTheActivityAndCloses() throws Exception {
        VlionInterstitialAdapter interstitial = new VlionInterstitialAdapter(activity, "app", listener);
        interstitial.applyConfig(config("{\"slotId\":\"i1\"}"));
        interstitial.createAndLoad();
        interstitial.showInterstitial(activity);
        // Index 1, since the container holds index 0 of the content.
        assertSame(interstitial.interstitialAd, content().getChildAt(1));
        interstitial.interstitialAd.performClick();
        close(interstitial.interstitialAd);
        // Only the container remains once the close removes the ad view.
        assertEquals(1, content().getChildCount());
        assertEquals(List.of("loaded", "show", "clicked", "closed"), events);
    }

    @Test
    public void interstitialIsShownOnceALoadAndNotBeforeOne() throws Exception {
        VlionInterstitialAdapter interstitial = new VlionInterstitialAdapter(activity, "app", listener);
        interstitial.applyConfig(config("{\"slotId\":\"i1\"}"));
        // A show before any load gives 999001; after a load, the first show succeeds, a second
        // show of that load gives 999002, and a reload allows one more show.
        interstitial.showInterstitial(activity);
        interstitial.createAndLoad();
        interstitial.showInterstitial(activity);
        interstitial.showInterstitial(activity);
        interstitial.createAndLoad();
        interstitial.showInterstitial(activity);
        assertEquals(List.of("error:999001:暂无可用插屏广告，请等待缓存加载或者重新刷新", "loaded", "show",
                "error:999002:插屏广告已展示，请重新加载", "loaded", "show"), events);
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() throws Exception {
        VlionRewardVideoAdapter reward = new VlionRewardVideoAdapter(activity, "app", listener, false);
        reward.applyConfig(config("{\"slotId\":\"r1\"}"));
        reward.loadAd();
        // One show is expected to give show, complete and a reward carrying the slot id, because
        // the Vlion video plays through as soon as it is shown.
        reward.showAd();
        reward.rewardVideoAd.performClick();
        close(reward.rewardVideoAd);
        assertEquals(1, content().getChildCount());
        assertEquals(List.of("loaded:r1", "cached", "show", "complete", "reward:r1", "clicked", "closed"), events);
    }

    @Test
    public void rewardVideoShownBeforeAnyLoadReports999001() {
        VlionRewardVideoAdapter reward = new VlionRewardVideoAdapter(activity, "app", listener, true);
        // With no config and no load, the only event expected is the reward video's 999001 error.
        reward.showAdIn(activity);
        assertEquals(List.of("error:999001:暂无可用激励视频广告，请等待缓存加载或者重新刷新"), events);
    }

    @Test
    public void loadAndShowFailuresReport99995WithVlionText() throws Exception {
        // applyConfig is never called, so the slot id is absent and the load fails with Vlion code
        // 1001.
        new VlionBannerAdapter(activity, "app", listener, container).startLoad();
        // From here every load gets Vlion's no fill (1002), and a show after that failed load gets
        // 1003.
        System.clearProperty("vlion.ecpm");
        VlionFeedAdapter feed = new VlionFeedAdapter(activity, "app", listener, container);
        feed.applyConfig(config("{\"slotId\":\"f1\"}"));
        feed.startLoad();
        VlionInterstitialAdapter interstitial = new VlionInterstitialAdapter(activity, "app", listener);
        interstitial.applyConfig(config("{\"slotId\":\"i1\"}"));
        interstitial.createAndLoad();
        interstitial.showInterstitial(activity);
        VlionRewardVideoAdapter reward = new VlionRewardVideoAdapter(activity, "app", listener, false);
        reward.applyConfig(config("{\"slotId\":\"r1\"}"));
        reward.loadAd();
        reward.showAd();
        String noFill = "error:99995:code=1002, message=no fill";
        String notLoaded = "error:99995:code=1003, message=ad not loaded";
        // Each Vlion failure reaches the listener under code 99995, with the view's full error
        // text as the message.
        assertEquals(List.of("error:99995:code=1001, message=slot id is empty", noFill, noFill, notLoaded, noFill, notLoaded), events);
        // Failed loads leave nothing in the container.
        assertEquals(0, container.getChildCount());
    }

    /**
     * Fits both reportBidFailure and reportWinPriceFailure, which take the same parameters.
     */
    interface Loss {
        void report(int reason, int winPrice, String winner);
    }

    /**
     * Before a load, win and loss log nothing, and the bid and shared prices equal the configured
     * 300. After the load, the bid is the fill eCPM truncated (123.9 gives 123), and the shared
     * price is 123 times sharing 0.5, which is 61.5 truncated to 61.
     */
    private void checkBidding(Runnable load, IntSupplier bid, IntSupplier shared, Runnable win, Loss loss) {
        loss.report(1, 500, "gdt");
        win.run();
        assertEquals(List.of(), logs());
        assertEquals(300, bid.getAsInt());
        assertEquals(300, shared.getAsInt());
        load.run();
        assertEquals(123, bid.getAsInt());
        assertEquals(61, shared.getAsInt());
        win.run();
        // Reason 0 logs source OtherReason even though gdt won, while reason 1 maps gdt to
        // YouLiangHui; every loss line is expected to carry TimeOut.
        loss.report(0, 500, "gdt");
        loss.report(1, 500, "gdt");
        assertEquals(List.of("win price=123 source=OtherReason", "loss price=500 source=OtherReason reason=TimeOut",
                "loss price=500 source=YouLiangHui reason=TimeOut"), logs());
        // Clears the log so the next adapter in the same test starts with none.
        ShadowLog.clear();
    }

    @Test
    public void eachAdapterBidsItsEcpmAndReportsWinAndLoss() throws Exception {
        // A price of 300 and sharing of 0.5 produce the numbers that checkBidding asserts.
        JSONObject bidConfig = config("{\"slotId\":\"s1\",\"price\":300,\"sharing\":0.5}");
        VlionBannerAdapter banner = new VlionBannerAdapter(activity, "app", listener, container);
        banner.applyConfig(bidConfig);
        checkBidding(banner::startLoad, banner::getBidPrice, banner::getSharedPrice, banner::reportWinPrice, banner::reportBidFailure);
        VlionFeedAdapter feed = new VlionFeedAdapter(activity, "app", listener, container);
        feed.applyConfig(bidConfig);
        checkBidding(feed::startLoad, feed::getBidPrice, feed::getSharedPrice, feed::reportWinPrice, feed::reportBidFailure);
        VlionInterstitialAdapter interstitial = new VlionInterstitialAdapter(activity, "app", listener);
        interstitial.applyConfig(bidConfig);
        checkBidding(interstitial::createAndLoad, interstitial::getBidPrice, interstitial::getSharedPrice,
                interstitial::reportWinPrice, interstitial::reportWinPriceFailure);
        VlionRewardVideoAdapter reward = new VlionRewardVideoAdapter(activity, "app", listener, false);
        reward.applyConfig(bidConfig);
        checkBidding(reward::loadAd, reward::getBidPrice, reward::getSharedPrice, reward::reportWinPrice, reward::reportWinPriceFailure);
    }

    @Test
    public void lossMapsTheWinnerCodeOnlyForAReasonOtherThanZero() throws Exception {
        VlionBannerAdapter banner = new VlionBannerAdapter(activity, "app", listener, container);
        banner.applyConfig(config("{\"slotId\":\"b1\"}"));
        banner.startLoad();
        // Reason 0 with ks still gives OtherReason, the first source expected below.
        banner.reportBidFailure(0, 500, "ks");
        // Winner codes are matched case by case: TT maps to ChuanShanJia but tt falls back to
        // OtherReason.
        for (String winner : new String[]{"TT", "csjbd", "gdt", "ks", "BD", "sig", "tt"}) {
            banner.reportBidFailure(2, 500, winner);
        }
        // Splitting "loss price=500 source=KuaiShou reason=TimeOut" on spaces puts the source at
        // index 2.
        List<String> sources = logs().stream().map(line -> line.split(" ")[2]).collect(Collectors.toList());
        assertEquals(List.of("source=OtherReason", "source=ChuanShanJia", "source=ChuanShanJia", "source=YouLiangHui",
                "source=KuaiShou", "source=BaiDu", "source=Sigmob", "source=OtherReason"), sources);
    }

    @Test
    public void applyConfigDefaultsAndKeepsSharingThatIsNotANumber() throws Exception {
        VlionBannerAdapter banner = new VlionBannerAdapter(activity, "app", listener, container);
        // With only slotId given, sharing is expected to default to 0.8 and price to 200.
        banner.applyConfig(config("{\"slotId\":\"b1\"}"));
        assertEquals("b1", banner.slotId);
        assertEquals(0.8f, banner.sharingRatio, 0f);
        assertEquals(200, banner.price);

        VlionRewardVideoAdapter reward = new VlionRewardVideoAdapter(activity, "app", listener, true);
        reward.applyConfig(config("{\"sharing\":0.5,\"price\":300,\"isLandscape\":true}"));
        // A sharing that is not a number keeps the earlier 0.5, while the missing price returns to
        // 200 and the missing isLandscape gives false, even though the constructor passed true.
        reward.applyConfig(config("{\"sharing\":\"abc\"}"));
        assertEquals(0.5f, reward.sharingRatio, 0f);
        assertEquals(200, reward.price);
        assertFalse(reward.landscape);
    }

    /**
     * Implements all four listener kinds, so one event list serves every adapter. Both click
     * callbacks record clicked and both close callbacks record closed, so sequences read the same
     * across ad kinds.
     */
    private class Recorder implements SjmBannerAdListener, SjmNativeExpressAdListener, SjmInterstitialAdListener,
            SjmRewardVideoAdListener {
        @Override
        public void onSjmAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onSjmAdLoaded(String id) {
            events.add("loaded:" + id);
        }

        @Override
        public void onSjmAdVideoCached() {
            events.add("cached");
        }

        @Override
        public void onSjmAdShow() {
            events.add("show");
        }

        @Override
        public void onSjmAdReward(String id) {
            events.add("reward:" + id);
        }

        @Override
        public void onSjmAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onSjmAdClick() {
            events.add("clicked");
        }

        @Override
        public void onSjmAdVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onSjmAdClosed() {
            events.add("closed");
        }

        @Override
        public void onSjmAdClose() {
            events.add("closed");
        }

        @Override
        public void onSjmAdError(SjmAdError error) {
            // Joins the code and message with colons, which is the form the expected error strings
            // use.
            events.add("error:" + error.getErrorCode() + ":" + error.getErrorMsg());
        }
    }
}
