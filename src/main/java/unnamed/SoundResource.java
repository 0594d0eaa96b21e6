package unnamed;

/** One sound loaded into SoundPoolManager's pool (kept by its pool id and by its key). */
public final class SoundResource {
}
