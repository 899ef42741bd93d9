/*
 * German reason settings: an on switch, an absolute-disable flag that Reasons consults only when
 * the switch is off, and the reason list.
 */
package de.pelnotro.supportchat.spigot.config;

import de.pelnotro.configuration.configurable.Configurable;
import de.pelnotro.configuration.configurable.Header;

import java.util.Arrays;
import java.util.List;

@Header(value = "Reasons DE 5.3")
public class Reasons_DE {

    @Configurable(path = "Reasons.enable")
    public static boolean enable = true;

    @Configurable(path = "Reasons.absolute-disable")
    public static boolean absolute = false;

    /**
     * Fixed size from Arrays.asList: add or remove throws UnsupportedOperationException, set does
     * not.
     */
    @Configurable(path = "Reasons.reasons")
    public static List<String> reasons = Arrays.asList("Hier", "kannst", "du", "deine", "Gruende", "setzen!");

}
