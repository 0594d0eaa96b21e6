package unnamed;

/** The driver of the 64 by 32 screen (ScreenFactory): the panel takes plain RGB frames. */
public class Screen64x32Driver extends DefaultScreenDriver {
}
