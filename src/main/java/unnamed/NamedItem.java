package unnamed;

/**
 * Carries one string value on top of the OssResult fields.
 */
public class NamedItem extends OssResult {

    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
