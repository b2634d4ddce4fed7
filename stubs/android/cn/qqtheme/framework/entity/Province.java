// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.Province).
package cn.qqtheme.framework.entity;

public class Province extends Area {
    public Province() {
    }

    public Province(String name) {
        super(name);
    }
}
