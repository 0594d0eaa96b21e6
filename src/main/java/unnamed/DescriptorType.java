/*
 * Holds seven int constants, 1 through 7, declared inside an annotation type.
 */
package unnamed;

public @interface DescriptorType {
    int TYPE_1 = 1,
        TYPE_2 = 2,
        TYPE_3 = 3,
        TYPE_4 = 4,
        TYPE_5 = 5,
        TYPE_6 = 6,
        TYPE_7 = 7;
}
