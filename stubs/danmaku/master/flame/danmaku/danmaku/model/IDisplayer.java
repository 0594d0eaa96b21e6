// Stand-in for DanmakuFlameMaster (not served): IDisplayer, with only the members the app calls.
package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's IDisplayer (see README): the area comments are drawn on.
 */
public interface IDisplayer {
    int getWidth();

    int getHeight();
}
