package unnamed;

import org.jetbrains.annotations.NotNull;

public interface RequestTransformer {

	/**
	 * Maps a request input to a DiskCache. The annotations mark both the argument and the result
	 * as non-null.
	 */
	@NotNull
	DiskCache transform(@NotNull RequestInput request);

}
