package com.dw.artree.network.social.support;

import java.lang.reflect.Type;
import java.util.Map;

import flexjson.ObjectBinder;
import flexjson.factories.BeanObjectFactory;

/**
 * Binds a JSON object into a bean; an object field that arrives as anything else (an empty list
 * or an empty string in place of a missing object) becomes null.
 */
public class CommonObjectFactory extends BeanObjectFactory {

    @Override
    public Object instantiate(ObjectBinder context, Object value, Type targetType, Class targetClass) {
        if (!(value instanceof Map)) {
            return null;
        }
        return super.instantiate(context, value, targetType, targetClass);
    }
}
