// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.Area): a named place of the address picker.
package cn.qqtheme.framework.entity;

/** Two areas are equal when their names are, e.g. the province and the city "北京市". */
public abstract class Area {
    private String name;

    public Area() {
    }

    public Area(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Area && name != null && name.equals(((Area) other).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
