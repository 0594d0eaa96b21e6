package unnamed;

/**
 * What a download request sends with it (see DownloadConfig).
 */
public class DownloadBody {
}
