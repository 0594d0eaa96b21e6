package unnamed;

/**
 * An ISO base media file (MP4) box: a four-character type and a size that counts the header.
 */
public interface Box {
    String getType();

    long getSize();

    Box getParent();
}
