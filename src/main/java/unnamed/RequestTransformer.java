package unnamed;

public interface RequestTransformer {

	/**
	 * Maps a request input to a DiskCache. The annotations mark both the argument and the result
	 * as non-null.
	 */
	@NonNullAnnotation
	DiskCache transform(@NonNullAnnotation RequestInput request);

}
