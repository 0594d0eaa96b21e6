/*
 * Bus event whose type is fixed at construction, while text and value are set through chained
 * setters, for example new SpeechBusEvent(443).setText(text).setValue(1).
 */
package unnamed;

/**
 * A voice assistant event on the event bus: its type (142 wake, 148 status query, 443 recognised,
 * 452 navigate on the device, ...), a text, a source and a value.
 */
public class SpeechBusEvent {

    private final int type;
    private String text;
    private int source;
    private int value;

    public SpeechBusEvent(int type) {
        this.type = type;
    }

    public SpeechBusEvent(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * Sets only source. Unset fields stay null for text and 0 for value, so a value of 0 cannot be
     * told apart from an unset one.
     */
    public SpeechBusEvent(int type, int source) {
        this.type = type;
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getSource() {
        return source;
    }

    public int getValue() {
        return value;
    }

    public SpeechBusEvent setText(String text) {
        this.text = text;
        return this;
    }

    public SpeechBusEvent setValue(int value) {
        this.value = value;
        return this;
    }
}
