package solrato.kdw.myutil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * List that uses equals operator to check duplication of elements.
 *
 * @param <T>
 */
public class Set<T> extends ArrayList<T> {

	/**
	 * Shallow copy: elements are shared with this Set.
	 */
	public Set<T> copy() {
		Set<T> newSet = new Set<T>();
		newSet.addAll(this);
		return newSet;
	}
	
	/**
	 * Positional insert would bypass the duplicate check, so it is refused.
	 */
	public void add(int n, T element){
		throw new UnsupportedOperationException();
	}

	public boolean add(T element){
		if(contains(element))
			return false;
		return super.add(element);
	}

	/**
	 * Returns true even when nothing was added.
	 */
	public boolean addAll(Collection<? extends T> collection){
		for(T item : collection)
		{
			if(!contains(item)) add(item);		
		}
		return true;
	}


	public boolean addAll(int n, Collection<? extends T> collection){
		throw new UnsupportedOperationException();
	}

	/**
	 * Removes only the first equal element; the rest keep their order.
	 */
	public boolean remove(Object object){
		for(T item : this)
		{
			if(item.equals(object)) {
				super.remove(item);
				return true;
			}
		}
		return false;
	}

	public boolean contains(Object object){
		for(T item : this)
		{
			// Stored null elements are skipped and never count as a match.
			if(item != null && item.equals(object)) return true;
		}
		return false;
	}
	/**
	 * Returns intersection of two Sets.
	 * 
	 * @param setB
	 * @return intersection of set A & B
	 */
	public Set<T> getIntersect(Set<T> setB){
		Set<T> newSet = new Set<T>();

		for(T element : this)
		{
			if(setB.contains(element)) newSet.add(element);
		}

		return newSet;	
	}

	/**
	 * Returns relative complement of setA with respect to setB
	 * 
	 * @param setB
	 * @return relative complement of setA with respect to setB
	 */
	public Set<T> getRelativeComplement(Set<T> setB){
		// Keeps elements with no equal element in setB; {1,2,3} against {2} gives {1,3}.
		Set<T> rSet = new Set<T>();

		for(T element : this)
		{
			boolean checked = false;
			for(T other : setB)
			{
				if(element.equals(other))
				{
					checked = true;
					break;
				}

			}

			if(!checked) rSet.add(element);
		}

		return rSet;
	}
}
