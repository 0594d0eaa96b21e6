/*
 * Mutable holder for one item of content, given as raw bytes, a path or a text item with color and
 * animation, plus frame size, timing and scene placement. Instances come from the public
 * constructors or the static factories. Each factory presets its own type, flexSignal and
 * isOriginal, and fills only path, only data, or the text fields. Every field stays open to the
 * setters after creation.
 */
package unnamed;

public class FlexFile {

    /**
     * Four-arg constructor sets 1, the legacy factories 4 and createText 3; createByPath and
     * createByData leave it 0.
     */
    public int type;
    /**
     * Factories preset 10000 for the plain path/data items, 3000 for the legacy ones and 1001 for
     * text; getPicPath also builds a name from it.
     */
    public int flexSignal;
    public int count;
    public int width;
    public int height;
    /**
     * For text items this slot holds the speed passed to createText.
     */
    public int interval;
    public int scene;
    public int sceneIndex;

    /**
     * Factories fill either data or path, so the other stays null.
     */
    public byte[] data;

    public String path;
    public String text;
    public int color;
    @AnimationType
    public int animType;
    public boolean isOriginal;
    public boolean textEncodeSupport;
    /**
     * A byte, so only -128..127 can be stored.
     */
    public byte duration;

    /**
     * Leaves ints 0, references null and booleans false until a factory assigns them.
     */
    private FlexFile() {}

    public String getPath() {
        return path;
    }

    public int getSceneIndex() {
        return sceneIndex;
    }

    public int getScene() {
        return scene;
    }

    public byte getDuration() {
        return duration;
    }

    public void setFlexSignal(int flexSignal) {
        this.flexSignal = flexSignal;
    }

    /**
     * Derived from flexSignal, not from path; for example, a signal of 10000 gives "10000.pic".
     */
    public String getPicPath() {
        return flexSignal + ".pic";
    }

    public String getText() {
        return text;
    }

    public int getAnimType() {
        return animType;
    }

    public int getColor() {
        return color;
    }

    public int getFlexSignal() {
        return flexSignal;
    }

    public byte[] getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public boolean isTextEncodeSupport() {
        return textEncodeSupport;
    }

    /**
     * Stores data by reference, so later changes to the array show through getData.
     */
    public FlexFile(int type, int flexSignal, int count, int width, int height, int interval, byte[] data) {
        this.type = type;
        this.flexSignal = flexSignal;
        this.count = count;
        this.width = width;
        this.height = height;
        this.interval = interval;
        this.data = data;
    }

    public FlexFile(int flexSignal, int width, int height, byte[] data) {
        // Single-frame defaults: type 1, count 1, interval 0.
        this(1, flexSignal, 1, width, height, 0, data);
    }

    public static FlexFile createByPath(String path) {
        // Only path, flexSignal and isOriginal are set here; type stays 0 and data stays null.
        FlexFile file = new FlexFile();
        file.path = path;
        file.flexSignal = 10000;
        file.isOriginal = true;
        return file;
    }

    @Deprecated
    public static FlexFile createByData(byte[] data) {
        // Same presets as createByPath, but holding bytes instead of a path.
        FlexFile file = new FlexFile();
        file.data = data;
        file.flexSignal = 10000;
        file.isOriginal = true;
        return file;
    }

    @Deprecated
    public static FlexFile createByDataLegacy(byte[] data) {
        // Legacy variant: type 4, signal 3000, isOriginal false, with data set and path left null.
        FlexFile file = new FlexFile();
        file.type = 4;
        file.data = data;
        file.flexSignal = 3000;
        file.isOriginal = false;
        return file;
    }

    public static FlexFile createByPathLegacy(String path) {
        // Path counterpart of createByDataLegacy with the same type, signal and isOriginal.
        FlexFile file = new FlexFile();
        file.type = 4;
        file.path = path;
        file.flexSignal = 3000;
        file.isOriginal = false;
        return file;
    }

    public static FlexFile createText(String text, int textColor, int height, byte[] data, int speed, int animType) {
        // Width is set to height, so text frames are square; speed is stored in the interval slot,
        // and the type is 3 with signal 1001.
        FlexFile file = new FlexFile(3, 1001, 1, height, height, speed, data);
        file.text = text;
        file.color = textColor;
        file.animType = animType;
        return file;
    }


    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSceneIndex(int sceneIndex) {
        this.sceneIndex = sceneIndex;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setTextEncodeSupport(boolean textEncodeSupport) {
        this.textEncodeSupport = textEncodeSupport;
    }

    public void setDuration(byte duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Neither data nor getPicPath's derived name appears in the string.
        return "FlexFile{" +
                "type=" + type +
                ", flexSignal=" + flexSignal +
                ", count=" + count +
                ", width=" + width +
                ", height=" + height +
                ", interval=" + interval +
                ", path='" + path + '\'' +
                ", text='" + text + '\'' +
                ", color=" + color +
                ", animType=" + animType +
                ", isOriginal=" + isOriginal +
                ", textEncodeSupport=" + textEncodeSupport +
                ", duration=" + duration +
                ", scene=" + scene +
                ", sceneIndex=" + sceneIndex +
                '}';
    }
}
