package unnamed;

/** The key SoundPoolManager groups its loaded sounds under. */
public final class SoundKey {
}
