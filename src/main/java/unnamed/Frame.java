/*
 * Abstract command frame carrying an opcode, a status byte and a payload, with subclasses
 * supplying the work done in execute.
 */
package unnamed;

public abstract class Frame {
    public static final byte MODE_READ = 0x01;// 01
    public static final byte MODE_WRITE = 0x02;// 10

    public byte opcode;
    public byte status;
    public byte[] payload;

    public abstract void execute() throws Exception;
}
