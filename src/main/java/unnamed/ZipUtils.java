/*
 * Builds zip archives from files and directory trees, and extracts archives into a directory.
 * zipFiles opens one output stream and passes each existing path to addToZip, which recurses
 * through directories and copies file bytes into entries. unzip reads the entries back and checks
 * each target path before it writes.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils
{
    
    /**
     * Writes file or directory tree under entryName; hidden files and directories, and
     * everything inside hidden directories, are skipped.
     */
    public static void addToZip(final File file, final String entryName, final ZipOutputStream zipOutputStream) throws IOException {
        if (file.isHidden()) {
            return;
        }
        // Directory entries always end in a slash, so a directory named logs gets the entry logs/.
        if (file.isDirectory()) {
            if (entryName.endsWith("/")) {
                zipOutputStream.putNextEntry(new ZipEntry(entryName));
                zipOutputStream.closeEntry();
            }
            else {
                zipOutputStream.putNextEntry(new ZipEntry(entryName + "/"));
                zipOutputStream.closeEntry();
            }
            final File[] listFiles = file.listFiles();
            // listFiles gives null when a directory cannot be listed, and then only the
            // directory's own entry is written.
            if (listFiles != null) {
                for (final File child : listFiles) {
                    // Children are named under their parent, so logs containing a.txt gives the
                    // entry logs/a.txt.
                    addToZip(child, entryName + "/" + child.getName(), zipOutputStream);
                }
            }
        }
        else {
            // Try-with-resources closes the input file even when a write fails; bytes are copied
            // in 1024-byte chunks.
            try (final FileInputStream fileInputStream = new FileInputStream(file)) {
                zipOutputStream.putNextEntry(new ZipEntry(entryName));
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = fileInputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
                zipOutputStream.closeEntry();
            }
        }
    }
    
    /**
     * Each existing path becomes a top-level entry named after its last path element, and missing
     * paths are skipped without error; two paths that share a name raise a duplicate-entry
     * ZipException, which is caught here so the method returns false.
     */
    public static boolean zipFiles(final String[] paths, final String zipPath) {
        if (paths == null || paths.length == 0) {
            return false;
        }
        // Resources close in reverse order, so the zip stream writes its central directory before
        // the file stream closes.
        try (final FileOutputStream fileOutputStream = new FileOutputStream(zipPath);
             final ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream)) {
            for (final String path : paths) {
                final File file = new File(path);
                if (file.exists()) {
                    addToZip(file, file.getName(), zipOutputStream);
                }
            }
            return true;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Extracts every entry of zipFile under the directory destPath (created when missing); an entry
     * whose name would land outside destPath is refused.
     */
    public static void unzip(final File zipFile, final String destPath) throws IOException {
        final File dest = new File(destPath);
        dest.mkdirs();
        // The trailing separator stops a sibling such as /data/out2 from passing the prefix check
        // for /data/out.
        final String destRoot = dest.getCanonicalPath() + File.separator;
        try (final java.util.zip.ZipInputStream zis = new java.util.zip.ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            final byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                final File out = new File(dest, entry.getName());
                // The canonical path resolves .. segments, so an entry named ../x resolves outside
                // destRoot and stops the extraction.
                if (!out.getCanonicalPath().startsWith(destRoot)) {
                    throw new IOException("zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates parent folders for file entries whose directories have no entry of their
                // own.
                out.getParentFile().mkdirs();
                // An existing file at the target path is overwritten.
                try (final FileOutputStream fos = new FileOutputStream(out)) {
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, which ends
                    // this copy loop.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
