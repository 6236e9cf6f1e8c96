/*
 * Lists a store folder's entries, reads an entry's version file and deletes whole entry trees;
 * VersionSource supplies the current version to compare against. The helpers share no state beyond
 * the folder and the source.
 */
package core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** A folder of entries, each an entry folder whose "version" file holds the version it was written by. */
public class FileStore {
  public final File folder;
  public final VersionSource versionSource;

  public FileStore(File folder, VersionSource versionSource) {
    this.folder = folder;
    this.versionSource = versionSource;
  }

  public ArrayList<File> listFiles() {
    File[] files = folder.listFiles();
    // File.listFiles gives null for a missing folder, a non-folder or an I/O error; this turns
    // that into an empty, mutable list.
    return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
  }

  // The entry's version; with lenient, -1 when it has none or it can't be read, else that throws.
  public static int readVersion(File entry, boolean lenient) {
    try {
      // trim drops surrounding whitespace, so a file holding "3\n" reads as 3.
      return Integer.parseInt(Files.readString(new File(entry, "version").toPath()).trim());
    } catch (IOException | NumberFormatException e) {
      if (lenient) {
        return -1;
      }
      throw new IllegalStateException("No version in " + entry, e);
    }
  }

  public static void deleteRecursively(File file) {
    // Null for a plain file, which ends the recursion; children go first because File.delete fails
    // on a non-empty folder.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteRecursively(child);
      }
    }
    file.delete();
  }

  /** Handed in by the library's caller: the current version. */
  public interface VersionSource {
    int getVersion();
  }
}
