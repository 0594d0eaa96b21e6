/*
 * Holds an int state and fixes active at construction as state != 1, so 1 gives false and 0 or 2
 * give true; reassigning state later doesn't update active.
 */
package unnamed;

/**
 * 数据类 状态标识
 */
public class StateFlag {

    /**
     * 当前的状态
     */
    public int state;

    /**
     * 状态不为 1 时为 true
     */
    public final boolean active;



    public StateFlag(int state) {
        this.state = state;
        this.active = state != 1;
    }
    public int getState() {
        return state;
    }

}
