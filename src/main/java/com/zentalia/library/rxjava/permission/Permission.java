/*
 * Immutable value for one permission result: its name, whether it was granted, and the rationale
 * flag, with equality, hashing and text form covering all three fields.
 */
package com.zentalia.library.rxjava.permission;

/**
 * 需要申请的权限
 *
 */
public class Permission {

    //权限名称
    public final String name;
    //是否允许
    public final boolean granted;
    //(点击"拒绝"，不在询问，才会提示) 用户拒绝了该权限，没有选中『不再询问』
    public final boolean shouldShowRequestPermissionRationale;
    /**
     * Defaults the rationale flag to false.
     */
    Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
            return false;
        // name must not be null, since equals and hashCode both call methods on it.
        return name.equals(that.name);
    }

    @Override public int hashCode() {
        int result = name.hashCode();
        // Folds each boolean into the hash as 1 or 0 with multiplier 31; e.g. granted true and
        // rationale false give (h*31+1)*31.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override public String toString() {
        return "Permission{"
                + "name='"
                + name
                + '\''
                + ", granted="
                + granted
                + ", shouldShowRequestPermissionRationale="
                + shouldShowRequestPermissionRationale
                + '}';
    }
}
