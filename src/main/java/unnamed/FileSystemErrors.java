/*
 * Builds a FileSystemException naming only the given file path.
 */
package unnamed;

import java.nio.file.FileSystemException;

public final class FileSystemErrors {
    public static FileSystemException newFileSystemException(String file) {
        return new FileSystemException(file);
    }
}
