/*
 * Shared int status constants: the invalid value is negative and idle is zero.
 */
package unnamed;

public interface StatusCodes {
    int INVALID = -1;

    int IDLE = 0;
}
