/*
 * Bus event for a device step's outcome. The code is also handed to MessageEvent, so listeners on
 * that type see the same code.
 */
package unnamed;

/**
 * Posted with the code of a device step's outcome, for example 467 = the device detail was saved
 * (with the save result), 468 = a repeated version report was refused, 200 = the product type
 * changed. It is a MessageEvent of that code: the wallpaper screens wait for 467/468 there.
 */
public class ErrorEvent extends MessageEvent {
    public final int code;
    public final String tuc;
    public final Integer result;

    public ErrorEvent(int code, String tuc, Integer result) {
        super(code);
        this.code = code;
        this.tuc = tuc;
        this.result = result;
    }

    public ErrorEvent(int code, String tuc) {
        // tuc and result stay null when they are not given, so readers must check them.
        this(code, tuc, null);
    }

    public ErrorEvent(int code) {
        this(code, null, null);
    }
}
