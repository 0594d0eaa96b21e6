package unnamed;

public class ByteUtil {

    /**
     * Big-endian four byte form of the int.
     */
    public static byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        // For negative n the remainder is negative, but the byte cast keeps the low 8 bits, e.g.
        // -1 gives FF FF FF FF.
        b[3] = (byte)(n % 256);
        n >>= 8;
        b[2] = (byte)(n % 256);
        n >>= 8;
        b[1] = (byte)(n % 256);
        n >>= 8;
        b[0] = (byte)(n % 256);
        return b;
    }

}
