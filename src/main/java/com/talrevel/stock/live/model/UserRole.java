/*
 * Maps the numeric role codes 1, 2 and 3 to the listener, admin and teacher roles.
 */
package com.talrevel.stock.live.model;

public enum  UserRole {

    LISTENER(1),
    ADMIN(2),
    TEACHER(3);

    int role;

    UserRole(int role) {
        this.role = role;
    }

    /**
     * Scans every constant; getUserRole(2) returns ADMIN, and an unknown code such as 0 or 4
     * returns null.
     */
    public static UserRole getUserRole(int role) {
        for(UserRole value : UserRole.values()) {
            if(value.role == role)
                return value;
        }
        return null;
    }
}
