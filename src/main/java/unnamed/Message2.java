package unnamed;

/**
 * The message a FileSender sends with a file or an array.
 */
public class Message2 {
}
