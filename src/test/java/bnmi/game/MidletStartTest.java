package bnmi.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.Headless;

import app.dispatch.DisplayHelper;

/** Starts MIDlet-1 in the emulator, as the README's start command does. */
public class MidletStartTest {

    @Test
    public void startShowsTheSplashWithTheLogoThenTheLogin() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "bnmi.game.ClientMidlet", "--propertiesjad", System.getProperty("suite.jad")});
        // The MIDlet's constructor puts the splash up before the canvas is first painted.
        assertTrue(Display.getCurrentScreen() instanceof InitScreen);
        assertNotNull(dp.logo);
        // The emulator makes a display change current on its own thread; the splash then loads.
        for (int i = 0; i < 50 && !(Display.getCurrentScreen() instanceof LoginScreen); i++) {
            Thread.sleep(100);
        }
        assertSame(ml.gameCanvas, DisplayHelper.getDisplay(ml.midlet).getCurrent());
        assertTrue(Display.getCurrentScreen() instanceof LoginScreen);
    }
}
