/*
 * A synchronized FIFO of QueueNode objects chained through their next fields. enqueue wakes
 * waiting threads, so pollWithTimeout can return a node added during its wait.
 */
package unnamed;

public final class LinkedQueue {

    public QueueNode head;

    public QueueNode tail;


    public synchronized void enqueue(QueueNode node) {
        if (node == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        // A head with no tail means the public fields were changed outside these methods.
        if (tail != null) {
            tail.next = node;
            tail = node;
        } else if (head == null) {
            tail = node;
            head = node;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }


    public synchronized QueueNode dequeue() {
        QueueNode node = head;
        if (node != null) {
            head = node.next;
            // Taking the last node clears tail too, which keeps both ends null when the queue is
            // empty.
            if (head == null) {
                tail = null;
            }
        }
        return node;
    }


    public synchronized QueueNode pollWithTimeout(int timeoutMs) throws InterruptedException {
        if (head == null) {
            // Waits once for at most timeoutMs ms, so null comes back on timeout or an early wake; 0 waits
            // until notified.
            wait((long) timeoutMs);
        }
        return dequeue();
    }
}
