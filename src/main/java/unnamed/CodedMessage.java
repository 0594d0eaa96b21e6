/*
 * Immutable result holding a status (passed to BaseResult), a message and an optional numeric
 * code. hasCode tells whether a code was given or code is the 0 set by the two-argument
 * constructor.
 */
package unnamed;

public final class CodedMessage extends BaseResult {
	public final String message;
	public final boolean hasCode;
	public final int code;

	public CodedMessage(int status, String message) {
		super(status);
		this.message = message;
		this.hasCode = false;
		this.code = 0;
	}

	public String getMessage() {
		return this.message;
	}

	public int getCode() {
		return this.code;
	}

	public boolean hasCode() {
		return this.hasCode;
	}

    public CodedMessage(int status, String message, int code) {
		super(status);
		this.hasCode = true;
		this.code = code;
		this.message = message;
	}
}
