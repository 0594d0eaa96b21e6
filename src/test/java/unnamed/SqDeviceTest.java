/*
 * Checks SqDevice's size parsing. setSize changes width and height only for exactly two numbers
 * joined by '*'. A size written straight to the field is parsed when the resolution is first read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screen size a device reports ("width*height") as the saved device keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqDeviceTest {

    @Test
    public void onlyAnExactWidthByHeightPairSetsTheResolution() {
        SqDevice device = new SqDevice();
        device.setSize("1280*480");
        assertEquals(1280, device.getWidth());
        assertEquals(480, device.getHeight());

        // Three parts and one part are both ignored, so the earlier 1280 by 480 remains.
        device.setSize("800*480*2");
        device.setSize("800");
        assertEquals(1280, device.getWidth());
        assertEquals(480, device.getHeight());
    }

    @Test
    public void resolutionIsKnownOnlyForPositiveSizesAndIsParsedOnDemand() {
        SqDevice fromServer = new SqDevice();
        // Written to the field, which bypasses setSize; isResolutionKnown and the getters must
        // still parse it.
        fromServer.size = "1024*600";
        assertTrue(fromServer.isResolutionKnown());
        assertEquals(1024, fromServer.getWidth());

        SqDevice zeroWidth = new SqDevice();
        // A zero dimension, like a part that is not a number, leaves the resolution unknown.
        zeroWidth.setSize("0*480");
        assertFalse(zeroWidth.isResolutionKnown());

        SqDevice bad = new SqDevice();
        bad.setSize("wide*480");
        assertFalse(bad.isResolutionKnown());
    }
}
