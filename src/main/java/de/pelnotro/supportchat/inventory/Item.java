/*
 * Describes an item by a type string, a stack count, a title and lore lines. An item is made
 * either directly through the public constructor or step by step with Builder, which starts from
 * count 1 and an empty lore list.
 */
package de.pelnotro.supportchat.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Item {

    private String type;
    private int count;
    private String title;
    private List<String> lore;

    private Item() {
    }

    public Item(String type, int count, String title, List<String> lore) {
        this.type = type;
        this.count = count;
        this.title = title;
        this.lore = lore;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getLore() {
        return lore;
    }

    public static Builder builderFor(String type) {
        return new Builder(type);
    }

    public static class Builder {

        /**
         * The single Item that every setter writes into; build returns this same instance.
         */
        private Item target;

        public Builder(String type) {
            this.target = new Item();
            this.target.type = type;
            this.target.count = 1;
            this.target.lore = new ArrayList<>();
        }

        public Builder setStackSize(int amount) {
            this.target.count = amount;
            return this;
        }

        public Builder setLore(List<String> lore) {
            this.target.lore = lore;
            return this;
        }

        public Builder addLoreLines(String ...strings) {
            // Null or empty arguments leave the lore unchanged. Otherwise the lines are appended
            // to the current list, which is the one passed to setLore if that was called first.
            if (strings != null && strings.length != 0) {
                this.target.lore.addAll(Arrays.asList(strings));
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.target.title = title;
            return this;
        }

        public Item build() {
            return this.target;
        }
    }
}
