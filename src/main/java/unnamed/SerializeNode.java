package unnamed;

/** Marker of the filters a serializer can hold (see SerializeFilterable.addFilter). */
public interface SerializeNode {
}
