// Stand-in for DanmakuFlameMaster (not served): ILoader, with only what the app uses.
package master.flame.danmaku.danmaku.loader;

/**
 * Stand-in for DanmakuFlameMaster's ILoader (see README): the loader of one site's comment format,
 * as VideoSourceRegistry hands it out by name.
 */
public interface ILoader {
}
