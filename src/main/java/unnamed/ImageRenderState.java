/*
 * Mutable holder for one image's render details, tied to a fixed ImageRenderingInfra. The details
 * are request data (url, path, headers, mime type, etag), nullable descriptive and numeric fields,
 * a list of String–Long pairs and a loaded flag. Fields are public and also have plain getters and
 * setters that store values as given, with no validation or copying. reset returns every field
 * except renderingInfra to its state after construction, so one instance can be reused.
 */
package unnamed;

import com.facebook.fresco.ui.common.ImageRenderingInfra;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图像渲染的状态
 */
public class ImageRenderState {
    @NotNull
    public final ImageRenderingInfra renderingInfra;

    /**
     * There is no setter for this list: callers add pairs through getEntries, and reset clears it
     * in place. Any reference obtained earlier therefore stays the live list.
     */
    @NotNull
    public final List<Pair<String, Long>> entries;

    @Nullable
    public String url;

    @Nullable
    public String path;

    /**
     * setHeaders keeps the caller's array itself, so later changes to that array show through
     * getHeaders.
     */
    @Nullable
    public String[] headers;

    @Nullable
    public String mimeType;

    @Nullable
    public String etag;

    @Nullable
    public String title;

    @Nullable
    public String host;

    /**
     * Boxed types let null mean unset, distinct from a real 0 value.
     */
    @Nullable
    public Long expiry;

    @Nullable
    public String name;

    @Nullable
    public String encoding;

    @Nullable
    public String label;

    @Nullable
    public Integer width;

    @Nullable
    public Integer height;

    @Nullable
    public Long timestamp;

    @Nullable
    public Long sizeBytes;

    /**
     * A primitive field, so it starts as false, and reset sets it back to false.
     */
    public boolean loaded;

    public ImageRenderState(@NotNull ImageRenderingInfra infra) {
        // Throws as soon as infra is null, naming the parameter, before any field is assigned.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(infra, "infra");
        this.renderingInfra = infra;
        this.entries = new ArrayList<>();
    }

    public final void setEncoding(@Nullable String encoding) {
        this.encoding = encoding;
    }

    public final void setLabel(@Nullable String label) {
        this.label = label;
    }

    public final void setExpiry(@Nullable Long expiry) {
        this.expiry = expiry;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final void setTimestamp(@Nullable Long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setPath(@Nullable String path) {
        this.path = path;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setHost(@Nullable String host) {
        this.host = host;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    @Nullable
    public final String getEtag() {
        return this.etag;
    }

    @Nullable
    public final String[] getHeaders() {
        return this.headers;
    }

    @Nullable
    public final String getMimeType() {
        return this.mimeType;
    }

    @Nullable
    public final Integer getHeight() {
        return this.height;
    }

    @Nullable
    public final Long getSizeBytes() {
        return this.sizeBytes;
    }

    @Nullable
    public final Integer getWidth() {
        return this.width;
    }

    @Nullable
    public final String getEncoding() {
        return this.encoding;
    }

    @Nullable
    public final String getLabel() {
        return this.label;
    }

    @NotNull
    public final ImageRenderingInfra getRenderingInfra() {
        return this.renderingInfra;
    }

    @NotNull
    public final List<Pair<String, Long>> getEntries() {
        return this.entries;
    }

    @Nullable
    public final Long getExpiry() {
        return this.expiry;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    @Nullable
    public final Long getTimestamp() {
        return this.timestamp;
    }

    @Nullable
    public final String getPath() {
        return this.path;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getHost() {
        return this.host;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    /**
     * Clears 16 fields: the entries list is emptied, loaded becomes false and the rest become
     * null, while renderingInfra is kept. A field added to this class must also be cleared here,
     * or it will survive reuse.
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

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }

    public final void setEtag(@Nullable String etag) {
        this.etag = etag;
    }

    public final void setHeaders(@Nullable String[] headers) {
        this.headers = headers;
    }

    public final void setMimeType(@Nullable String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setHeight(@Nullable Integer height) {
        this.height = height;
    }

    public final void setSizeBytes(@Nullable Long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public final void setWidth(@Nullable Integer width) {
        this.width = width;
    }

}
