/*
 * Root model type that gives every subclass a JSON toString through the shared Gson instance, Java
 * serialization with a fixed version id, and shallow cloning.
 */
package com.pelbedex.flexyandroid.model;

import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyGson;

import java.io.Serializable;

public class Base implements Cloneable, Serializable {

    private static final long serialVersionUID = 13500928878412233L;
    private static final String LOGTAG = Base.class.getSimpleName();

    @Override
    public String toString() {
        return MyGson.getGson().toJson(this);
    }

    /**
     * Made public so callers can clone through this type. Object.clone copies fields shallowly, so
     * lists, arrays and nested objects are shared between the original and the copy.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Clones this object, turning a CloneNotSupportedException into a RuntimeException.
     */
    public Object copy() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            LogMe.e(LOGTAG, "Impossible to clone !");
            throw new RuntimeException("Impossible to clone !");
        }
    }
}
