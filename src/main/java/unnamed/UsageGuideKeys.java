/*
 * Annotation type holding two string key constants for usage guide content.
 */
package unnamed;

public @interface UsageGuideKeys {
    String USAGE_GUIDE_KEY = "usageguide";
    String GOODS_PARTS_KEY = "goods_parts";
}
