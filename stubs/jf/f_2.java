// Stand-in for Kotlin's kotlin.internal.InlineOnly annotation under its obfuscated name.
package jf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a function that exists only to be inlined. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface f_2 {
}
