package unnamed;

/** The about screen's model; the screen reads what it shows from the package itself. */
public class AboutModel {
}
