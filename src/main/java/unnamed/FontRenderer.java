/*
 * Both matrix methods call render, which draws the text centred in a new ARGB bitmap of the font's
 * cell size and turns each pixel's alpha into a grid indexed [row][column]. The one Paint is
 * reconfigured on every render call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lorrilin.flexiblescreen.constant.FontType;

/**
 * The dot-matrix glyphs of the flexible screens' fonts (FontType: 8x16 to 48x48 dots): each glyph
 * is drawn with the system font into a font-sized cell and every dot that is more than half covered
 * is set. isSupported tells whether the font has a glyph for the text.
 */
public class FontRenderer {

    private final Paint paint = new Paint();

    public FontRenderer(Context context) {
        // Without anti-aliasing glyph edges stay hard; centre alignment makes x = width / 2 the
        // glyph's middle.
        paint.setAntiAlias(false);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public boolean isSupported(String text) {
        return paint.hasGlyph(text);
    }

    public boolean[][] getEnglishMatrix(char c, FontType fontType, boolean bold) {
        return render(String.valueOf(c), fontType, bold);
    }

    public boolean[][] getChineseMatrix(String text, FontType fontType) {
        return render(text, fontType, fontType == FontType.HZK16BOLD);
    }

    private boolean[][] render(String text, FontType fontType, boolean bold) {
        int width = fontType.getWidth();
        int height = fontType.getHeight();
        Bitmap cell = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cell);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setTextSize(height);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text vertically; top is negative, so with height 16, top -15 and bottom 4
        // the baseline is (16 - 4 + 15) / 2 = 13.5.
        float baseline = (height - metrics.bottom - metrics.top) / 2f;
        canvas.drawText(text, width / 2f, baseline, paint);
        boolean[][] dots = new boolean[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dots[y][x] = Color.alpha(cell.getPixel(x, y)) > 127;
            }
        }
        // Recycled straight away; only the boolean copy leaves the method.
        cell.recycle();
        return dots;
    }
}
