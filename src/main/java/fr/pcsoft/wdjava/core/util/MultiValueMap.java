/*
 * Maps each key to a list of values held in a LinkedHashMap, so iteration follows the order in
 * which keys were first added. put and addAllValues create a key's list on demand through
 * getOrCreate. removeValue drops a key once its list is empty, and replace and replaceAll remove a
 * key before adding to it. Duplicates are kept: putting 1 twice under "a" gives [1, 1] and a size
 * of 2.
 */
package fr.pcsoft.wdjava.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> implements Iterable<Map.Entry<K, List<V>>> {
    private final Map<K, List<V>> map;

    public MultiValueMap() {
        this.map = new LinkedHashMap<>();
    }

    public MultiValueMap( int estimatedSize ) {
        this.map = new LinkedHashMap<>( estimatedSize );
    }

    /**
     * Counts values, not keys: "a" with [1, 1] and "b" with [2] give 3.
     */
    public int size() {
        int returnSum = 0;
        for( List<V> value : this.map.values() ) {
            returnSum += value.size();
        }
        return returnSum;
    }

    /**
     * A key holding an empty list, for example after addAllValues with an empty collection, still
     * counts as empty here, although containsKey reports the key.
     */
    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean containsKey( K key ) {
        return this.map.containsKey( key );
    }

    /**
     * With create false, a missing key yields null and the map is left untouched.
     */
    private List<V> getOrCreate( K key, boolean create ) {
        List<V> list = this.map.get( key );
        if( list == null && create ) {
            list = new ArrayList<>();
            this.map.put( key, list );
        }
        return list;
    }

    /**
     * Returns the removed list, or null if the key was absent; a null value only removes the key.
     */
    public List<V> replace( K key, V value ) {
        List<V> result = removeKey( key );
        if( value != null ) {
            put( key, value );
        }
        return result;
    }

    /**
     * Returns the stored list itself, so edits through it change the map; unknown keys give null.
     */
    public List<V> get( K key ) {
        return getOrCreate( key, false );
    }

    public V getFirst( K key ) {
        List<V> data = get( key );
        return ( data == null || data.isEmpty() ) ? null : data.get( 0 );
    }

    public void put( K key, V value ) {
        getOrCreate( key, true ).add( value );
    }

    public void addAllValues( K key, Collection<V> values ) {
        getOrCreate( key, true ).addAll( values );
    }

    /**
     * A null or empty collection leaves the key removed.
     */
    public List<V> replaceAll( K key, Collection<V> values ) {
        List<V> result = removeKey( key );
        if( values != null && !values.isEmpty() ) {
            addAllValues( key, values );
        }
        return result;
    }

    /**
     * Returns a flattened copy in key order; changes to it do not reach the map.
     */
    public List<V> values() {
        List<V> values = new ArrayList<>();
        for( List<V> value : this.map.values() ) {
            values.addAll( value );
        }
        return values;
    }

    public List<V> removeKey( K key ) {
        return this.map.remove( key );
    }

    /**
     * List.remove(Object) drops only the first equal element, so one of two duplicates survives.
     */
    public boolean removeValue( K key, V value ) {
        boolean result = false;
        List<V> values = this.map.get( key );
        if( values != null ) {
            result = values.remove( value );
            if( result && values.isEmpty() ) {
                this.map.remove( key );
            }
        }
        return result;
    }

    /**
     * Returns a live view of the backing map's keys; removing a key through it also removes that
     * key's values.
     */
    public Set<K> keySet() {
        return this.map.keySet();
    }

    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean equals( Object obj ) {
        boolean result = false;
        if( this == obj ) {
            result = true;
        } else if( obj != null && getClass() == obj.getClass() ) {
            // Because of the getClass test, a subclass instance never equals a plain
            // MultiValueMap; lists are compared element by element, in order.
            result = this.map.equals( ( (MultiValueMap)obj ).map );
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.map.hashCode();
    }

    @Override // java.lang.Iterable
    public Iterator<Map.Entry<K, List<V>>> iterator() {
        return this.map.entrySet().iterator();
    }

    @Override // java.lang.Object
    public String toString() {
        return this.map.toString();
    }
}
