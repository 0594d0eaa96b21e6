/*
 * Mutable holder for two strings, reachable through public fields or through getters and setters.
 * No value is checked, so either may be null.
 */
package unnamed;

public class NamePair {
    public String first;
    public String second;

    public NamePair(String first,String second) {
        this.first = first;
        this.second = second;
    }


    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
