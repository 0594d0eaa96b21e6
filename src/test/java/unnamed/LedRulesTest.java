/*
 * Builds LED messages and reads their JSON fields back, then round-trips one colour through
 * ColorUtil's byte and hex forms.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the LED-screen messages: the JSON the screen is sent and the colour forms it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LedRulesTest {

    @Test
    public void ledMessagesCarryHeaderAndWireKeys() throws Exception {
        JSONObject text = LedJsonBuilder.buildCharacterString(1006, "48 49", "FF0000", 3, 2);
        // The header is msg_id 27 and func LED; act and the remaining keys come from the builder
        // and its arguments.
        assertEquals(27, text.getInt("msg_id"));
        assertEquals("LED", text.getString("func"));
        assertEquals("character_string", text.getString("act"));
        assertEquals("48 49", text.getString("value"));
        assertEquals("FF0000", text.getString("color"));
        assertEquals(3, text.getInt("speed"));
        assertEquals(2, text.getInt("num"));

        // A boolean status is sent as 1 or 0.
        assertEquals(1, LedJsonBuilder.buildActionStatus(5, true).getInt("value"));
        assertEquals(0, LedJsonBuilder.buildActionStatus(5, false).getInt("value"));

        JSONObject scene = LedJsonBuilder.buildSwitchScene(7);
        assertEquals("switch_scene", scene.getString("act"));
        assertEquals(7, scene.getInt("scene"));
    }

    @Test
    public void coloursPutAlphaLastAndReadItBack() {
        int colour = 0x80FF0000;
        // 0x80FF0000 is alpha 0x80 with red 0xFF, so the bytes come out red, green, blue and then
        // alpha.
        assertArrayEquals(new byte[]{(byte) 0xFF, 0, 0, (byte) 0x80}, ColorUtil.toRgbaBytes(colour));
        assertEquals("FF0000", ColorUtil.toRgbHex(colour));
        // The hex form puts alpha after the RGB digits, and parseColor reads it back the same way.
        assertEquals("#FF000080", ColorUtil.toArgbHex(colour));
        assertEquals(colour, ColorUtil.parseColor(ColorUtil.toArgbHex(colour)));
        // Six digits without # read as an opaque colour.
        assertEquals(Color.rgb(0x12, 0x34, 0x56), ColorUtil.parseColor("123456"));
        // A five-digit string gives transparent.
        assertEquals(Color.TRANSPARENT, ColorUtil.parseColor("#12345"));
    }
}
