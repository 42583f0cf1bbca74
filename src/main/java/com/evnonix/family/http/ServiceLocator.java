/*
 * Lookup contract that returns an instance for a requested class.
 */
package com.evnonix.family.http;

public interface ServiceLocator {

    public <T> T getService(Class<T> cls);

}
