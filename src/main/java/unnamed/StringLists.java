/*
 * An OSS result subclass that holds an enabled flag and two string lists, each created only when
 * its first element is added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.sdk.android.oss.model.OSSResult;

public class StringLists extends OSSResult
{
    public List<String> secondary;

    
    public List<String> primary;
    public boolean enabled;

    
    public void addPrimary(final String s) {
        if (this.primary == null) {
            this.primary = new ArrayList<String>();
        }
        this.primary.add(s);
    }
    
    public void addSecondary(final String s) {
        if (this.secondary == null) {
            this.secondary = new ArrayList<String>();
        }
        this.secondary.add(s);
    }
    
    /**
     * Empties the lists but keeps the list objects, so after a clear the getters return empty
     * lists; a list that was never added to stays null.
     */
    public void clearAll() {
        if (this.primary != null) {
            this.primary.clear();
        }
        if (this.secondary != null) {
            this.secondary.clear();
        }
    }
    
    /**
     * Returns the stored list itself, or null before the first addPrimary call.
     */
    public List<String> getPrimary() {
        return this.primary;
    }
    
    public List<String> getSecondary() {
        return this.secondary;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
