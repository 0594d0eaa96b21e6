/*
 * Creates an icon provider from a context and supplies a loader and a downloader, each possibly
 * null.
 */
package unnamed;

import android.content.Context;

@InterfaceMarker
public interface ProviderFactory {
  @MaybeNull
  IconProvider create(@MaybeNull Context context);

  @MaybeNull
  Loader getLoader();

  @MaybeNull
  Loader getDownloader();
}
