/*
 * Mutable holder for a file's name, path, URL, type, size and timestamp, with accessors for most
 * fields. Text fields start as empty strings and numbers at zero rather than null.
 */
package unnamed;

public class FileInfo {
    public String name = "";
    public String path = "";
    public String url = "";
    public String type = "";
    public long size = 0;
    public long timestamp = 0;

    public long getSize() {
        return size;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }
}
