package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the int kind of a SceneChangeEvent: 0 refreshes the scene (FlexScreenView), 2 is posted
 * after a device's scene changed (BaseFragmentTab, ComponentManager).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SceneType {
}
