// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.County).
package cn.qqtheme.framework.entity;

public class County extends Area {
    public County() {
    }

    public County(String name) {
        super(name);
    }
}
