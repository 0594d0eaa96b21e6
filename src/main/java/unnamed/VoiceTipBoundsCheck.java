/*
 * Answers AppManager's question of whether the voice tip may be shown: always yes while the panel
 * is inactive, otherwise only when isVoiceTipOutOfBounds finds the tip outside its visible band.
 */
package unnamed;

public class VoiceTipBoundsCheck implements VoiceTipCondition {

    private final FlexScreenView flexScreenView;

    public VoiceTipBoundsCheck(FlexScreenView view) {
        this.flexScreenView = view;
    }

    @Override
    public boolean shouldShow() {
        if (!FlexScreenView.isActive(this.flexScreenView)) {
            return true;
        }

        return flexScreenView.isVoiceTipOutOfBounds();
    }
}
