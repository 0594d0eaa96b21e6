package unnamed;

/** A task whose result a Continuation2 continues with. */
public abstract class Task2<TResult> {
}
