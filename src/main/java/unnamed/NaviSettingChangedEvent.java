package unnamed;

/** Posted when the navigation settings screen closes with a changed setting; navigation re-plans. */
public class NaviSettingChangedEvent {
}
