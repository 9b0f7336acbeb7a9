package com.telrirel.safeassistant;

import java.lang.reflect.ParameterizedType;

public abstract class TypedCallback<T> {
    public Class<T> typeClass;

    public TypedCallback() {
        typeClass = (Class<T>) ((ParameterizedType) TypedCallback.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Class<T> getTypeClass() {
        return typeClass;
    }

    public boolean enabled;

    public void setEnabled(boolean _enabled) {
        this.enabled = _enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract void handle(T data);
}
