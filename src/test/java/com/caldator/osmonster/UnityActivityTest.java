package com.caldator.osmonster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bytedance.applog.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Game game = new Game();

    @Test
    public void startInitialisesAnalyticsWithItsConfig() {
        Robolectric.buildActivity(UnityActivity.class).setup();
        assertEquals("appId=YOUR_APPLOG_APP_ID channel=4 uriConfig=0 imeiEnable=false autoTrackEnabled=true"
                + " logEnable=false enablePlay=true", AppLog.getInitConfig().toString());
    }

    @Test
    public void analyticsEventsCarryTheirValues() {
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        activity.byteDanceActionRegister("user7", true);
        activity.byteDanceActionPay("alipay", "CNY", "order9", 60, "gem60", false, 600);
        assertEquals(Arrays.asList(
                "register {\"method\":\"user7\",\"is_success\":true}",
                "purchase {\"payment_type\":\"alipay\",\"currency_type\":\"CNY\",\"order_id\":\"order9\",\"coins\":60,"
                        + "\"product_id\":\"gem60\",\"currency\":\"¥\",\"is_success\":false,\"item_price\":600}"),
                AppLog.getRecordedEvents().subList(AppLog.getRecordedEvents().size() - 2, AppLog.getRecordedEvents().size()));
    }

    @Test
    public void bindHandsTheDevicesOwnIdsToTheGame() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setImei("860000000000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setSerial("SER42");
        shadowOf(((WifiManager) app.getSystemService(WifiManager.class)).getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
        Game.bound(game);
        // No ACCESS_WIFI_STATE: the MAC stays empty and the array keeps its shape.
        assertEquals(Arrays.asList("device android 860000000000001 a1b2c3", "all [860000000000001, SER42, , a1b2c3]"), game.calls);
    }

    @Test
    public void idsNeedTheirPermissions() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        UnityActivity activity = Game.bound(game);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        shadowOf(((WifiManager) app.getSystemService(WifiManager.class)).getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
        activity.startGetAllDevIds();
        assertEquals(Arrays.asList("device android  a1b2c3", "all [, , , a1b2c3]", "all [, , aa:bb:cc:dd:ee:ff, a1b2c3]"), game.calls);
    }

    @Test
    public void antiEmuReportsAPlainDeviceAndAnEmulator() {
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        activity.setAntiEmuCallback(game);
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/11:userdebug/dev-keys");
        activity.setAntiEmuCallback(game);
        assertEquals(Arrays.asList("anti false false false false false", "anti false false false false true"), game.calls);
    }
}
