package unnamed;

/** The picture viewer's loader under the name PhotoListActivity uses: the Glide loader. */
public class ImageLoader extends GlideImageLoader {
}
