/*
 * Records its type argument T as a Class at construction, next to a boolean flag, for subclasses
 * that handle T objects.
 */
package com.telrirel.safeassistant;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypedHolder<T> {
    public Class<T> entityClass;
    public boolean flag;

    public TypedHolder() {
        Type mySuperClass = this.getClass().getGenericSuperclass();
        // Needs a direct subclass naming a concrete class, such as new TypedHolder<String>(){}, or
        // the casts throw.
        Type type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
        entityClass = (Class) type;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    abstract public void handle(T object);
}
