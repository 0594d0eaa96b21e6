package unnamed;

/** A video download stopped without a file (cancelled or failed). */
public class DownloadCanceledEvent {
}
