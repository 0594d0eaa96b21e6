/*
 * Reads bit by bit. First comes one NAL header byte, then profile, constraint flags and level as
 * 8-bit fields, then the set id as an unsigned Exp-Golomb code. Everything after the id is left
 * unread.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Used by AvcConfigBox (which shows each stored H.264 sequence parameter set as text): reads the
 * NAL header and the leading fields of the set.
 */
public class SpsParser {
    public int nalUnitType;
    public int profileIdc;
    public int constraintFlags;
    public int levelIdc;
    public int seqParameterSetId;

    public static SpsParser read(InputStream in) throws IOException {
        BitstreamInput bits = new BitstreamInput(in);
        SpsParser sps = new SpsParser();
        // The top three header bits, forbidden_zero_bit and nal_ref_idc, are read and dropped; the
        // low five bits are the NAL unit type.
        bits.u(3);
        sps.nalUnitType = bits.u(5);
        sps.profileIdc = bits.u(8);
        sps.constraintFlags = bits.u(8);
        sps.levelIdc = bits.u(8);
        // ue decodes Exp-Golomb, so the id takes a varying number of bits. toString shows every
        // field except nalUnitType.
        sps.seqParameterSetId = bits.ue();
        return sps;
    }

    @Override
    public String toString() {
        return "SeqParameterSet{profile_idc=" + profileIdc + ", constraint_flags=" + constraintFlags
                + ", level_idc=" + levelIdc + ", seq_parameter_set_id=" + seqParameterSetId + "}";
    }
}
