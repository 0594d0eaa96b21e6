/*
 * Keeps one ARGB_8888 bitmap with a reusable Canvas, and can split that bitmap into a grid of
 * smaller tile bitmaps. resize creates or reuses the main bitmap, and createTiles copies its
 * pixels into the tiles. drawTo draws the tiles when they exist, skipping any outside the target,
 * and otherwise draws the main bitmap. Tiles are a snapshot: later drawing into the main bitmap
 * does not reach them until createTiles runs again, and resize or recycle releases them. Only
 * drawTo and recycle are synchronized.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.lang.reflect.Array;

import tv.cjump.jni.NativeBitmapFactory;

public class TiledBitmap {
    public Bitmap bitmap;
    public Bitmap[][] tiles;
    public Object cache;
    /**
     * The canvas is shared. createTiles points it at each new tile in turn, then points it back at
     * the main bitmap.
     */
    public Canvas canvas;
    public int width;
    public int height;
    public boolean tiled;
    public int density;

    public TiledBitmap (int width, int height) {
        resize(width, height, 0, true);
    }

    public TiledBitmap (int width, int height, int density) {
        this.density = density;
        resize(width, height, density, true);
    }

    public TiledBitmap () {
    }

    public void resize (int width, int height, int density, boolean force) {
        // With force, the bitmap is reused only at exactly the same size. Without force, any
        // bitmap at least as large is reused. For example, an existing 200x100 bitmap serves a
        // 150x80 request, and width and height stay 200x100. Reuse clears the pixels and recycles
        // the tiles.
        if (force ? (width == this.width && height == this.height) : (width <= this.width && height <= this.height)) {
            if (bitmap != null) {
                bitmap.eraseColor(Color.TRANSPARENT);
                canvas.setBitmap(bitmap);
                recycleTiles();
                return;
            }
        }
        // recycle also zeroes width and height and drops the tiles before the new size is set.
        if (bitmap != null) recycle();

        this.width = width;
        this.height = height;
        bitmap = NativeBitmapFactory.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A density of 0 or less leaves both the field and the bitmap's density unchanged.
        if (density > 0) {
            this.density = density;
            bitmap.setDensity(density);
        }

        // The canvas is built once and after that only re-targeted, so its density is the one it
        // was first given.
        if (canvas == null) {
            canvas = new Canvas(bitmap);
            canvas.setDensity(density);
        } else
            canvas.setBitmap(bitmap);
    }

    public final synchronized boolean drawTo(Canvas dstCanvas, float left, float top, Paint paint) {
        // Each tile's position is its own size times its grid index. createTiles gives every tile
        // the same size, so this puts each tile back where its region was in the source.
        if (tiles != null) {
            final float dstWidth = dstCanvas.getWidth();
            final float dstHeight = dstCanvas.getHeight();

            for (int y = 0; y < tiles.length; y++) {
                for (int x = 0; x < tiles[y].length; x++) {
                    Bitmap bitmap = tiles[y][x];
                    if (bitmap == null)
                        continue;

                    float dstX = left + (bitmap.getWidth() * x);
                    // Skips a tile that lies wholly beyond the target's width or wholly to the
                    // left of zero. The height check below does the same vertically.
                    if (dstX > dstWidth || dstX + bitmap.getWidth() < 0)
                        continue;

                    float dstY = top + (bitmap.getHeight() * y);
                    if (dstY > dstHeight || dstY + bitmap.getHeight() < 0)
                        continue;

                    dstCanvas.drawBitmap(bitmap, dstX, dstY, paint);
                }
            }
            // Returns true whenever tiles exist, even if every tile was skipped.
            return true;
        }
        if (bitmap != null) {
            dstCanvas.drawBitmap(bitmap, left, top, paint);
            return true;
        }
        // A result of false means there was neither a tile grid nor a bitmap to draw.
        return false;
    }

    public void clear () {
        eraseBitmap(bitmap);
        eraseTiles();
    }

    public final void eraseBitmap (Bitmap bitmap) {
        if (bitmap != null) bitmap.eraseColor(Color.TRANSPARENT);
    }

    public final void eraseTiles () {
        if (tiles != null) {
            for (int y = 0; y < tiles.length; y++) {
                for (int x = 0; x < tiles[y].length; x++) {
                    eraseBitmap(tiles[y][x]);
                }
            }
        }
    }

    /**
     * The field is cleared before the bitmap is recycled. Because drawTo is synchronized on the
     * same instance, it cannot draw the bitmap while this runs.
     */
    public synchronized void recycle () {
        Bitmap bitmap = this.bitmap;
        this.bitmap = null;
        height = width = 0;
        if (bitmap != null) bitmap.recycle();
        recycleTiles();
        cache = null;
    }

    public final void recycleTiles () {
        Bitmap[][] tiles = this.tiles;
        this.tiles = null;
        if (tiles != null) {
            for (int y = 0; y < tiles.length; y++) {
                for (int x = 0; x < tiles[y].length; x++) {
                    Bitmap tile = tiles[y][x];
                    if (tile != null) {
                        tile.recycle();
                        tiles[y][x] = null;
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void createTiles (int tileWidth, int tileHeight, int maxWidth, int maxHeight) {
        // Old tiles are released first, so either early return below leaves the object with no
        // tiles.
        recycleTiles();

        if (width <= 0 || height <= 0 || bitmap == null) return;
        // If the bitmap already fits within maxWidth x maxHeight, no tiles are made and drawTo
        // falls back to the main bitmap.
        if (width <= maxWidth && height <= maxHeight) return;

        tileWidth = Math.min(maxWidth, tileWidth);
        tileHeight = Math.min(maxHeight, tileHeight);

        // Calculate the tile count and size based on the maximum allowed width/height.
        int tilesWidth = width / tileWidth + (width % tileWidth == 0 ? 0 : 1);
        int tilesHeight = height / tileHeight + (height % tileHeight == 0 ? 0 : 1);
        // Ceiling division sets the column count, then floor division evens out the tile width.
        // For example, width 1000 with tileWidth 300 gives 4 columns of 250. Width 1001 also gives
        // 4 columns of 250, covering 1000 pixels.
        tileWidth = width / tilesWidth;
        tileHeight = height / tilesHeight;

        // Rows are indexed by y and columns by x, matching the tiles[y][x] loops in drawTo.
        Bitmap[][] tiles = (Bitmap[][]) Array.newInstance(Bitmap.class, tilesHeight, tilesWidth);

        Canvas canvas = this.canvas;
        if (canvas == null) {
            this.canvas = canvas = new Canvas();
            if (density > 0) canvas.setDensity(density);
        }

        Rect src = new Rect(), dst = new Rect();
        for (int y = 0; y < tilesHeight; y++) {
            for (int x = 0; x < tilesWidth; x++) {
                final Bitmap bitmap = tiles[y][x] = NativeBitmapFactory.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
                if (density > 0) bitmap.setDensity(density);
                this.canvas.setBitmap(bitmap);

                int srcX = x * tileWidth;
                int srcY = y * tileHeight;
                src.set(srcX, srcY, srcX + tileWidth, srcY + tileHeight);
                // src and dst are the same size, so each tile is a one-to-one pixel copy of its
                // region.
                dst.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                this.canvas.drawBitmap(this.bitmap, src, dst, null);
            }
        }
        // Points the shared canvas back at the main bitmap, so later drawing through it lands
        // there and not in the last tile.
        canvas.setBitmap(this.bitmap);
        // The field is assigned only after every tile has been filled.
        this.tiles = tiles;
    }
}
