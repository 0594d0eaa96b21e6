// Stand-in for DanmakuFlameMaster (not served): its comment-loader type, with only what the app uses.
package unnamed;

/**
 * Stand-in for DanmakuFlameMaster's loader type (see README): the site whose comment format a loader
 * reads, as VideoSourceRegistry hands it out by name.
 */
public interface VideoSource {
}
