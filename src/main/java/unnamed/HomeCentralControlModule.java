package unnamed;

/**
 * The central-control card as a home module: its T-Box warning layout and its texts, which are
 * set again when the language changes.
 */
public interface HomeCentralControlModule {
    int getWarningLayoutId();

    void refreshText();
}
