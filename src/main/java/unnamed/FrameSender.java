/*
 * One call per encoded frame; the implementation decides where the bytes go.
 */
package unnamed;

/** Receives each encoded H.264 frame of the projection (ProjectionEncoder.drainEncoder). */
public interface FrameSender {
    void sendFrame(byte[] frame);
}
