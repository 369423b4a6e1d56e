// Stand-in for Minecraft's Item: an id; every item made joins the item registry's list.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public class Item {
    public static final List<Item> REGISTERED = new ArrayList<>();
    private final String id;

    public Item(String id) {
        this.id = id;
        REGISTERED.add(this);
    }

    public String id() { return id; }

    @Override
    public String toString() { return id; }
}
