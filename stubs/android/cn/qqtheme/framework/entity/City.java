// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.City).
package cn.qqtheme.framework.entity;

public class City extends Area {
    public City() {
    }

    public City(String name) {
        super(name);
    }
}
