package unnamed;

/** The driver of the 64 by 64 screen (ScreenFactory): the panel takes plain RGB frames. */
public class Screen64x64Driver extends DefaultScreenDriver {
}
