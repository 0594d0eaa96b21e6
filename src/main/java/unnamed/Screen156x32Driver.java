package unnamed;

/** The driver of the 156 by 32 screen (ScreenFactory): the panel takes plain RGB frames. */
public class Screen156x32Driver extends DefaultScreenDriver {
}
