/*
 * Marks a field to sync with a YAML file; runtime retention lets ConfigurationManager see it by
 * reflection, and only on fields.
 */
package de.pelnotro.configuration.configurable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Configurable {

	/**
	 * Key the field's value is stored under, used for both addDefault and get.
	 */
	public String path();
}
