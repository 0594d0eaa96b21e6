/*
 * Scans every codec on the device for an encoder whose first listed MIME type is "video/avc" and
 * reports whether any advertises the High profile at level 4.1. getFirstSupportedType supplies
 * that type and returns null for a codec with no types. A codec whose capability query throws
 * IllegalArgumentException is skipped, and scanning continues.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class CodecUtils {

    public static String getFirstSupportedType(MediaCodecInfo info) {
        String[] types = info.getSupportedTypes();
        return types.length > 0 ? types[0] : null;
    }

    public static boolean hasAvcHighLevelEncoder() {
        // ALL_CODECS is used rather than REGULAR_CODECS, so codecs listed only for special uses
        // are scanned as well.
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            String type = getFirstSupportedType(codecInfo);
            // Calling equalsIgnoreCase on the literal means a null type simply fails the match.
            if ("video/avc".equalsIgnoreCase(type)) {
                if (codecInfo.isEncoder()) {
                    MediaCodecInfo.CodecCapabilities codecCapabilities = null;
                    try {
                        codecCapabilities = codecInfo.getCapabilitiesForType(type);
                        for (MediaCodecInfo.CodecProfileLevel profileLevel : codecCapabilities.profileLevels) {
                            if (profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                                // The level must match exactly: an encoder listing High only at
                                // level 5.1 does not count here.
                                if (profileLevel.level == MediaCodecInfo.CodecProfileLevel.AVCLevel41) {
                                    return true;
                                }
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        e.getMessage();
                    }
                }
            }
        }
        return false;
    }
}
