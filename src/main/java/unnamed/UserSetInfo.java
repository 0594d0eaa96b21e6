package unnamed;

/**
 * The user's settings as the server sends them; PreferencesManager keeps them as JSON per user.
 */
public class UserSetInfo {
}
