/*
 * Class-level annotation whose text ConfigurationManager sets as the YAML header.
 */
package de.pelnotro.configuration.configurable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Header {
    public String value();
}
