/*
 * Exercises the PbcSecureStore plugin through GodotHost.call, which takes a plugin name, a method
 * name and text arguments and returns the method's result. Each test then checks that result
 * against the Android state the call changed: the window flags, the notification channels, the
 * telephony country codes or the plugin's preferences file.
 */
package com.cyrevo.capp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PbcSecureStorePluginTest {
    @Rule
    public final GodotHost host = new GodotHost();

    @Test
    public void screenSecureFlagFollowsTheSwitch() throws Exception {
        // Arguments are passed as text, so the switch is the string "true". Masking with
        // FLAG_SECURE keeps any other window flags out of the comparison.
        host.call("PbcSecureStore", "setScreenSecure", "true");
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        host.call("PbcSecureStore", "setScreenSecure", "false");
        assertEquals(0, host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void legacyChannelIsDeletedAndAnEmptyIdRefused() throws Exception {
        NotificationManager manager = host.app.getSystemService(NotificationManager.class);
        // The channel is created directly through the manager so that the plugin's delete has a
        // real channel to remove.
        manager.createNotificationChannel(new NotificationChannel("old_channel", "Old", NotificationManager.IMPORTANCE_DEFAULT));
        assertEquals(true, host.call("PbcSecureStore", "deleteNotificationChannel", "old_channel"));
        assertNull(manager.getNotificationChannel("old_channel"));
        // An empty id is refused with false.
        assertEquals(false, host.call("PbcSecureStore", "deleteNotificationChannel", ""));
    }

    @Test
    public void deviceCountryJoinsValidDistinctCodes() throws Exception {
        TelephonyManager telephony = host.app.getSystemService(TelephonyManager.class);
        // The SIM code is padded and lower case. The expected "US,KR" shows that each code is
        // trimmed and upper-cased, and that the network country comes first.
        shadowOf(telephony).setSimCountryIso(" kr ");
        shadowOf(telephony).setNetworkCountryIso("us");
        assertEquals("US,KR", host.call("PbcSecureStore", "getDeviceCountry"));
        // A code containing a digit is dropped, so only the network's code is left.
        shadowOf(telephony).setSimCountryIso("k1");
        assertEquals("US", host.call("PbcSecureStore", "getDeviceCountry"));
    }

    @Test
    public void encryptedStoreKeepsDeletesAndClearsValues() throws Exception {
        assertEquals("encrypted_shared_prefs", host.call("PbcSecureStore", "secureBackend"));
        assertEquals(true, host.call("PbcSecureStore", "secureSet", "session", "abc"));
        assertEquals(true, host.call("PbcSecureStore", "secureSet", "other", "xyz"));
        assertEquals("abc", host.call("PbcSecureStore", "secureGet", "session"));
        // Values are stored encrypted, not as written.
        assertEquals(false, host.app.getSharedPreferences("pbc_secure_store", Context.MODE_PRIVATE).getAll().containsValue("abc"));
        assertEquals(false, host.call("PbcSecureStore", "secureSet", "", "v"));
        assertEquals(true, host.call("PbcSecureStore", "secureDelete", "session"));
        // A deleted or missing key reads back as an empty string, not null.
        assertEquals("", host.call("PbcSecureStore", "secureGet", "session"));
        // Clearing must also remove "other", which was never deleted on its own.
        assertEquals(true, host.call("PbcSecureStore", "secureClear"));
        assertEquals("", host.call("PbcSecureStore", "secureGet", "other"));
    }
}
