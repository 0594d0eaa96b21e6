package unnamed;

/** The shortcut download batch is done: its progress popup closes. */
public class DvrCloseDownPopEvent {
}
