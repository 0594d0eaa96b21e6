/*
 * Holds one recognised command that is built once and afterwards only read.
 */
package unnamed;

/**
 * A recognised utterance turned into a command: the text heard, the command number
 * (SQSpeechCommand) and its value, such as a place or contact name.
 */
public class AsrCommand {

    private final String text;
    private final int command;
    private final String value;

    public AsrCommand(String text, int command, String value) {
        this.text = text;
        this.command = command;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public int getCommand() {
        return command;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // The command number comes first, so the output reads like AsrCommand{3, call home, home}.
        return "AsrCommand{" + command + ", " + text + ", " + value + "}";
    }
}
