/*
 * Stores objects, and finds them again, by persistence unit name and key.
 */
package com.solsalor.client.sunshine.persistence;

public interface PersistenceService {

    <T> T find(String persistenceUnitName, Class<T> clazz, String key);

    void persist(String persistenceUnitName, String key, Object object);
}
