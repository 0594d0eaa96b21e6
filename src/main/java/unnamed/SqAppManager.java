package unnamed;

/**
 * The flavor's flexible-screen component registry (SqGlobal.getAppManager); the registry's state is
 * AppManager's, shared by every instance.
 */
public class SqAppManager extends AppManager {
}
