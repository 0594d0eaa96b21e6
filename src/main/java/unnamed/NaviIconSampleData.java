/*
 * Gson fills both fields by their JSON names, and a missing field stays 0 or null. getSamples
 * returns the array itself.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The navigation icon sample library: its data version and the samples.
 */
public class NaviIconSampleData {
    @SerializedName("version")
    private int version;
    @SerializedName("samples")
    private String[] samples;

    public int getVersion() {
        return version;
    }

    public String[] getSamples() {
        return samples;
    }
}
