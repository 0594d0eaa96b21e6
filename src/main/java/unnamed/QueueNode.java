/*
 * A bare link node: next points to the following node, and the node carries no data of its own.
 */
package unnamed;

/**
 * An entry of LinkedQueue, linked to the one after it.
 */
public class QueueNode {
    public QueueNode next;
}
