package unnamed;

import com.facebook.fresco.ui.common.ImageRenderingInfra;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * 图像渲染的状态
 */
public class ImageRenderState {
    /**
     * Required; the constructor stores the given instance and it never changes afterwards.
     */
    @wf4
    public final ImageRenderingInfra renderingInfra;

    /**
     * Created once in the constructor and never reassigned; reset() empties this same list.
     */
    @wf4
    public final List<Pair<String, Long>> entries;

    @ch4
    public String url;

    @ch4
    public String path;

    @ch4
    public String[] headers;

    @ch4
    public String mimeType;

    @ch4
    public String etag;

    @ch4
    public String title;

    @ch4
    public String host;

    @ch4
    public Long expiry;

    @ch4
    public String name;

    @ch4
    public String encoding;

    @ch4
    public String label;

    @ch4
    public Integer width;

    @ch4
    public Integer height;

    @ch4
    public Long timestamp;

    @ch4
    public Long sizeBytes;

    public boolean loaded;

    /**
     * entries starts empty and every optional field starts null; loaded starts false.
     */
    public ImageRenderState(@wf4 ImageRenderingInfra infra) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(infra, "infra");
        this.renderingInfra = infra;
        this.entries = new ArrayList<>();
    }

    public final void setEncoding(@ch4 String encoding) {
        this.encoding = encoding;
    }

    public final void setLabel(@ch4 String label) {
        this.label = label;
    }

    public final void setExpiry(@ch4 Long expiry) {
        this.expiry = expiry;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final void setTimestamp(@ch4 Long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setPath(@ch4 String path) {
        this.path = path;
    }

    public final void setName(@ch4 String name) {
        this.name = name;
    }

    public final void setHost(@ch4 String host) {
        this.host = host;
    }

    public final void setTitle(@ch4 String title) {
        this.title = title;
    }

    @ch4
    public final String getUrl() {
        return this.url;
    }

    @ch4
    public final String getEtag() {
        return this.etag;
    }

    /**
     * Returns the stored array itself, so edits by the caller change this state.
     */
    @ch4
    public final String[] getHeaders() {
        return this.headers;
    }

    @ch4
    public final String getMimeType() {
        return this.mimeType;
    }

    @ch4
    public final Integer getHeight() {
        return this.height;
    }

    @ch4
    public final Long getSizeBytes() {
        return this.sizeBytes;
    }

    @ch4
    public final Integer getWidth() {
        return this.width;
    }

    @ch4
    public final String getEncoding() {
        return this.encoding;
    }

    @ch4
    public final String getLabel() {
        return this.label;
    }

    @wf4
    public final ImageRenderingInfra getRenderingInfra() {
        return this.renderingInfra;
    }

    /**
     * Returns the live list rather than a copy; reset() clears what callers hold.
     */
    @wf4
    public final List<Pair<String, Long>> getEntries() {
        return this.entries;
    }

    @ch4
    public final Long getExpiry() {
        return this.expiry;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    @ch4
    public final Long getTimestamp() {
        return this.timestamp;
    }

    @ch4
    public final String getPath() {
        return this.path;
    }

    @ch4
    public final String getName() {
        return this.name;
    }

    @ch4
    public final String getHost() {
        return this.host;
    }

    @ch4
    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns everything except renderingInfra to its initial value. The entries list is cleared
     * in place, not replaced, so earlier references to it stay valid.
     */
    public final void reset() {
        this.entries.clear();
        this.loaded = false;
        this.sizeBytes = null;
        this.timestamp = null;
        this.url = null;
        this.path = null;
        this.headers = null;
        this.mimeType = null;
        this.etag = null;
        this.title = null;
        this.host = null;
        this.expiry = null;
        this.name = null;
        this.encoding = null;
        this.label = null;
        this.width = null;
        this.height = null;
    }

    public final void setUrl(@ch4 String url) {
        this.url = url;
    }

    public final void setEtag(@ch4 String etag) {
        this.etag = etag;
    }

    /**
     * The array is kept as given, not copied.
     */
    public final void setHeaders(@ch4 String[] headers) {
        this.headers = headers;
    }

    public final void setMimeType(@ch4 String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setHeight(@ch4 Integer height) {
        this.height = height;
    }

    public final void setSizeBytes(@ch4 Long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public final void setWidth(@ch4 Integer width) {
        this.width = width;
    }

}
