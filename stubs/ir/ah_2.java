// Stand-in for Kotlin's kotlin.Metadata annotation under its obfuscated name.
package ir;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Kotlin class metadata: version, package name, strings and kind. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ah_2 {
    int[] aPk();

    String aPm();

    String[] aPn();

    int k();
}
