/*
 * Immutable event that carries only a file name.
 */
package unnamed;

/** A delete answer the picture tab does not handle itself, passed on by name. */
public class DeleteResultEvent {
    private final String name;

    public DeleteResultEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
