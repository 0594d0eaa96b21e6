package unnamed;

/**
 * A banner as the server lists it: id, link, picture and title.
 */
public class BannerEntry {

    public String id;
    public String url;
    public String imageUrl;
    public String title;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
