/*
 * Holds whether a header applies and its text; ConfigurationManager builds one per class, with use
 * false and null content when there is no Header.
 */
package de.pelnotro.configuration.configurable;

public class HeaderCollection {
    private boolean use;
    private String content;

    public HeaderCollection(boolean use, String content) {
        this.use = use;
        this.content = content;
    }

    public boolean shouldUse() {
        return use;
    }

    public String getContent() {
        return content;
    }
}
