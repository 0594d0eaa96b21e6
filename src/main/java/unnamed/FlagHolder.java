/*
 * Mutable wrapper around one boolean, readable via getFlag or the field.
 */
package unnamed;

public class FlagHolder {

    public boolean flag;

    public FlagHolder(boolean flag){
        this.flag = flag;
    }

    public boolean getFlag(){
        return this.flag;
    }
}
