/*
 * Abstract FullBox base; each subclass passes its own box type string up.
 */
package unnamed;

/**
 * The media header of a track's media information (sound, video, ...).
 */
public abstract class MediaHeader extends FullBox {
    public MediaHeader(String type) {
        super(type);
    }
}
