/*
 * English twin of Reasons_DE with the same paths and flag defaults; only the default reason words
 * differ.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.configuration.configurable.Configurable;
import de.pelnotro.configuration.configurable.Header;

import java.util.Arrays;
import java.util.List;

@Header(value = "Reasons EN 5.3")
public class Reasons_EN {

    @Configurable(path = "Reasons.enable")
    public static boolean enable = true;

    @Configurable(path = "Reasons.absolute-disable")
    public static boolean absolute = false;

    /**
     * A four-word default list, also fixed-size, so code that needs to grow it must copy it first.
     */
    @Configurable(path = "Reasons.reasons")
    public static List<String> reasons = Arrays.asList("Set", "your", "reasons", "here!");

}
