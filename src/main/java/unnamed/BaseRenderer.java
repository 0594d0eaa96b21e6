package unnamed;

/**
 * What a frame renderer tells about the animation it draws: size, memory, frames and loops.
 */
public interface BaseRenderer {
    int getWidth();

    int getHeight();

    int getSizeInBytes();

    int getFrameCount();

    /** Duration of the given frame in milliseconds. */
    int getFrameDuration(int frameNumber);

    int getLoopCount();
}
