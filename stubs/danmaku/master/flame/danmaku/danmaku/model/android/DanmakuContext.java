// Stand-in for DanmakuFlameMaster (not served): DanmakuContext, with only the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDisplayer;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuContext (see README): the display comments are made
 * for and the scroll speed factor.
 */
public class DanmakuContext {
    public float scrollSpeedFactor = 1.0f;
    public IDisplayer displayer;

    /**
     * This is null here until displayer is assigned, while the library's context creates its own
     * displayer.
     */
    public IDisplayer getDisplayer() {
        return displayer;
    }
}
