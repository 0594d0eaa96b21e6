package unnamed;

/**
 * The name ComponentManager gives to {@link UserInfo}.
 */
public interface AccountProvider extends UserInfo {
}
