/*
 * Mutable holder for one public name string, set at construction.
 */
package unnamed;

public class NameHolder {

    public String name;
    public NameHolder(String name){
        this.name = name;
    }

}
