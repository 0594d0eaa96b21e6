/*
 * Marks strings that must form a Java identifier: one start character, then part characters.
 */
package unnamed;

@org.intellij.lang.annotations.Pattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface JavaIdentifierPattern {
}
