/*
 * Immutable menu entry holding an index, a name string, an icon resource id and an associated
 * Class, created through the nested Builder. The Builder requires the icon and the name, defaults
 * the index to the icon id, and leaves the class null unless clz is called. build copies the
 * Builder's current fields into a new MenuConfig.
 */
package com.evvofen.driver.widget.actionsheet;

import java.io.Serializable;

public class MenuConfig implements Serializable {

    private final int idx;
    private final String resName;
    private final int resIcon;
    private final Class<?> clz;

    private MenuConfig(Builder builder) {
        this.idx = builder.idx;
        this.resName = builder.resName;
        this.resIcon = builder.resIcon;
        this.clz = builder.clz;
    }

    public int getIdx() {
        return idx;
    }

    public String getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }

    public static class Builder {

        private int idx;
        private String resName;
        private int resIcon;
        private Class<?> clz;

        public Builder(int resIcon, String resName) {
            this.resIcon = resIcon;
            this.resName = resName;
            // With no idx call, the index equals the icon id; for an icon id of 7, getIdx returns
            // 7.
            idx = resIcon;
        }

        public Builder idx(int idx){
            this.idx  = idx;
            return this;
        }

        public Builder clz(Class<?> clz){
            this.clz  = clz;
            return this;
        }

        public MenuConfig build(){
            return  new MenuConfig(this);
        }
    }
}
