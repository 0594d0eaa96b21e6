package unnamed;

/** A loader handed out by a ProviderFactory (getLoader, getDownloader). */
public interface Loader {
}
