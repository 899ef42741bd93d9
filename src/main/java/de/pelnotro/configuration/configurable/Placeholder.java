/*
 * Without Retention, it defaults to class retention and is not visible to reflection at runtime.
 */
package de.pelnotro.configuration.configurable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Placeholder {
	
}
