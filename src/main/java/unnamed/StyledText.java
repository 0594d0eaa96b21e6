/*
 * Colour and bold can change after construction; size and text cannot. bold starts false and
 * changes only through setBold. clone builds a new object through the constructor, copying all
 * four fields and sharing the text by reference.
 */
package unnamed;

/**
 * One character cell of a flexible screen's text: the text (a single character), its colour, its
 * size and whether it is bold.
 */
public class StyledText implements Cloneable {

    private int color;
    private int textSize;
    private CharSequence text;
    private boolean bold;

    public StyledText(int color, int textSize, CharSequence text) {
        this.color = color;
        this.textSize = textSize;
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public CharSequence getText() {
        return text;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    @Override
    public StyledText clone() {
        // Building through the constructor avoids super.clone, so there is no
        // CloneNotSupportedException to handle.
        StyledText copy = new StyledText(color, textSize, text);
        copy.bold = bold;
        return copy;
    }
}
