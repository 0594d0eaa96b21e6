package unnamed;

/**
 * A banner page that is only a picture with a title, such as one of a theme's detail pictures;
 * a tap on it leads nowhere.
 */
public class BannerItem implements ThemeBanner {

    public final String title;
    public final String imageUrl;

    public BannerItem(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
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
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }
}
