/*
 * Checks the first start: with no country stored the launch lands on InitialActivity, which asks
 * for a country, and after Thailand is chosen and the app restarts, the application object holds
 * CountryCode.THAILAND and the screen shows Thailand without the prompt.
 */
package com.cyrevo.pointblank.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrevo.pointblank.companionapp.view.CountryCode;
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;
import com.cyrevo.pointblank.companionapp.view.initial.InitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {
    @Test
    public void firstStartAsksForTheCountryAndTheNextStartRemembersIt() throws Exception {
        AppRunner runner = new AppRunner();
        runner.launch();
        assertTrue(runner.current instanceof InitialActivity);
        assertTrue(runner.texts().contains("Choose your country"));

        runner.tap("Thailand");
        // The restart is what shows the choice was stored rather than only held in memory.
        runner.restart();

        PointBlankApplication app = (PointBlankApplication) RuntimeEnvironment.getApplication();
        assertEquals(CountryCode.THAILAND, app.countryCode);
        assertFalse(runner.texts().contains("Choose your country"));
        assertTrue(runner.texts().contains("Thailand"));
    }
}
