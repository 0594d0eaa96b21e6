package unnamed;

/**
 * The name ComponentManager gives to {@link ActivityLauncher}.
 */
public interface ActivityNavigator extends ActivityLauncher {
}
