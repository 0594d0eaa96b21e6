/*
 * Owns one ProjectionEncoder: run drains encoded frames on this thread and hands each one to
 * sendFrame, which passes it to ConfigManager.
 */
package unnamed;

/**
 * Runs ProjectionEncoder.drainEncoder on its own thread and sends each frame to the device's
 * projection port through ConfigManager.
 */
public class EncoderThread extends Thread implements FrameSender {
    private final ProjectionEncoder encoder;

    public EncoderThread(ProjectionEncoder encoder) {
        super("ProjectionEncoder");
        this.encoder = encoder;
    }

    @Override
    public void run() {
        // With a null encoder the thread ends at once, and quit and release do nothing.
        if (encoder != null) {
            encoder.drainEncoder(this);
        }
    }

    @Override
    public void sendFrame(byte[] frame) {
        ConfigManager.getInstance().send(frame, false, "");
    }

    /** Stops the encoding loop; it ends after its current wait. */
    public void quit() {
        if (encoder != null) {
            encoder.stopEncoding();
        }
    }

    /** Releases the encoder's codec, surface and virtual display. */
    public void release() {
        if (encoder != null) {
            encoder.release();
        }
    }
}
