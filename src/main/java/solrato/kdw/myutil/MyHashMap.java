package solrato.kdw.myutil;

import java.util.HashMap;

/**
 * 
 * HashMap that uses equals operator on keys instead of hashCode to identify an element.
 *
 * @param <T> KEY
 * @param <P> VALUE
 */
public class MyHashMap<T, P> extends HashMap<T, P> {
	
	/**
	 * Linear scan using equals on keys, so lookups cost O(n) rather than a hash lookup.
	 */
	public boolean contains(Object item) {
		for (T t : keySet()) {
			if (t.equals(item))
				return true;
		}
		
		return false;
	}
	
	@Override
	public boolean containsKey(Object item) {
		return contains(item);
	}
	
	/**
	 * null means either no equal key or a stored null value.
	 */
	@Override
	public P get(Object item) {
		for (T t : keySet()) {
			if (t.equals(item))
				return super.get(t);
		}
		return null;
	}
	
	/**
	 * An equal key already present is kept and only its value replaced, so the first stored key
	 * instance survives.
	 */
	@Override
	public P put(T key, P value) {
		for (T t : keySet()) {
			if (t.equals(key))
				return super.put(t, value);
		}
		
		return super.put(key, value);
	}
	
	@Override
	public P remove(Object item) {
		for (T t : keySet()) {
			if (t.equals(item))
				return super.remove(t);
		}
		
		return super.remove(item);
	}
}
