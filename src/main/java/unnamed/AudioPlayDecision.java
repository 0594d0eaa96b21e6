package unnamed;

/** The answer a WebViewCallback gives when a page wants to start audio on its own. */
public interface AudioPlayDecision {
}
