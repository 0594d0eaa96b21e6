/*
 * Reads the NAL unit from its first byte, which must be the one-byte header, not a start code.
 * Only these four values are read and the rest of the set is ignored; toString leaves out
 * nalUnitType.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Used by AvcConfigBox (which shows each stored H.264 picture parameter set as text): reads the NAL
 * header and the leading fields of the set.
 */
public class PpsParser {
    public int nalUnitType;
    public int picParameterSetId;
    public int seqParameterSetId;
    public boolean entropyCodingModeFlag;

    public static PpsParser read(byte[] nal) throws IOException {
        BitstreamInput bits = new BitstreamInput(new ByteArrayInputStream(nal));
        PpsParser pps = new PpsParser();
        // The first three header bits are forbidden_zero_bit and nal_ref_idc, and they are skipped
        // here.
        bits.u(3);
        pps.nalUnitType = bits.u(5);
        // Both ids are unsigned Exp-Golomb codes, as H.264 writes them.
        pps.picParameterSetId = bits.ue();
        pps.seqParameterSetId = bits.ue();
        pps.entropyCodingModeFlag = bits.u(1) == 1;
        return pps;
    }

    @Override
    public String toString() {
        return "PictureParameterSet{pic_parameter_set_id=" + picParameterSetId + ", seq_parameter_set_id="
                + seqParameterSetId + ", entropy_coding_mode_flag=" + entropyCodingModeFlag + "}";
    }
}
