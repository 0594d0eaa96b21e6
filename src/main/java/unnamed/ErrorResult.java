/*
 * Holds an integer error code and an optional message, which the one-argument constructor leaves
 * null.
 */
package unnamed;

public class ErrorResult {

  public int code;
  public String message;

  public ErrorResult(int code){
    this.code = code;
  }

  public int getCode() {
    return code;
  }

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
