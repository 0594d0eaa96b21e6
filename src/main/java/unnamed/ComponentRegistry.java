/*
 * Maps job names to components, looks them up by name, and keeps the first component registered
 * under each name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry implements ComponentRegistrar {

    public final Map<String, Component> components = new HashMap<String, Component>();

    @Override
    public boolean register(String jobName, Component component) {
        // A duplicate name returns false and leaves the existing component in place.
        if (components.containsKey(jobName)) {
            return false;
        }

        components.put(jobName, component);

        return true;
    }

    public Component find(String jobName) {
        return components.get(jobName);
    }
}
