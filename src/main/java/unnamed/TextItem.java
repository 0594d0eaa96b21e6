/*
 * Holds a fixed text, colour and bold flag plus a picked state, which is the only value that can
 * change after construction.
 */
package unnamed;

/** One text choice of a list: its text, colour, boldness and whether it is picked. */
public class TextItem {
    private final String text;
    private final int textColor;
    private final boolean bold;
    /**
     * Starts false; setSelected does not clear the other items, so keeping a single choice is up
     * to the list.
     */
    private boolean selected;

    public TextItem(String text, int textColor, boolean bold) {
        this.text = text;
        this.textColor = textColor;
        this.bold = bold;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
