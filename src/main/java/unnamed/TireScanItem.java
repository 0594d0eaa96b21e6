/*
 * A plain Gson model. The annotations fix the JSON keys, so renaming the Java fields does not
 * change parsing. A missing key leaves mac null and type 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** A paired tire sensor as the server lists it: its MAC and its slot (1 front, 2 rear). */
public class TireScanItem {
    @SerializedName("mac")
    public String mac;
    @SerializedName("type")
    public int type;

    public String getMac() {
        return mac;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TireScanItem{mac=" + mac + ", type=" + type + "}";
    }
}
