package unnamed;

/**
 * One page of the ADAS settings banner: a picture with a title that opens its link when tapped.
 */
public class BannerData implements ThemeBanner {

    public static final String TARGET_WEB = "web";

    public final String id;
    public final String url;
    public final String imageUrl;
    public final String title;

    public BannerData(String id, String url, String imageUrl, String title) {
        this.id = id;
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTarget() {
        return TARGET_WEB;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
