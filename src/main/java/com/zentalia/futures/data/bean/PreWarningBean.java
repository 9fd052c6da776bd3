/*
 * Wraps a single integer pre-warning flag with a getter and a setter; toString prints it as, for
 * example, PreWarningBean{isPrewarning=1}.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

public class PreWarningBean extends BaseBean {

    private int isPrewarning;

    @Override
    public String toString() {
        return "PreWarningBean{" +
                "isPrewarning=" + isPrewarning +
                '}';
    }

    public int getIsPrewarning() {
        return isPrewarning;
    }

    public void setIsPrewarning(int isPrewarning) {
        this.isPrewarning = isPrewarning;
    }
}
