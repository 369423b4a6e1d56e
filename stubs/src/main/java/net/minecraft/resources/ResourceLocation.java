// Stand-in for Minecraft's ResourceLocation: namespace and path.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace, path;

    /**
     * No character check is made, while Minecraft's constructor throws on an invalid namespace or
     * path.
     */
    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String m_135815_() { return path; }

    @Override
    public boolean equals(Object o) { return o instanceof ResourceLocation r && r.toString().equals(toString()); }

    @Override
    public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
