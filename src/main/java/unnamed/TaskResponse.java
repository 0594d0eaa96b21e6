package unnamed;

/** A task's response as handed to TaskCallback.onResult. */
public class TaskResponse {
}
