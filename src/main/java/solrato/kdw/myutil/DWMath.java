/*
 * Builds the Cartesian product of items[0..idx] recursively, as a Set of ArrayList tuples in index
 * order.
 */
package solrato.kdw.myutil;

import java.util.ArrayList;

public class DWMath {
	public static <T> Set<ArrayList<T>> cartesian(ArrayList<Set<T>> items, int idx) {
		Set<ArrayList<T>> ret = new Set<ArrayList<T>>();

		if (idx <= 0) {
			for (T t : items.get(idx)) {
				ArrayList<T> l = new ArrayList<T>();
				l.add(t);
				ret.add(l);
			}
		} else {
			// For items [{a,b},{x}] and idx 1, the prefixes {[a],[b]} are each cloned and extended
			// by x, giving [a,x] and [b,x].
			Set<ArrayList<T>> iterResult = cartesian(items, idx-1);
			
			for (T t : items.get(idx)) {
				for (ArrayList<T> l : iterResult) {
					@SuppressWarnings("unchecked")
					ArrayList<T> clonedL = (ArrayList<T>)l.clone();
					clonedL.add(t);
					ret.add(clonedL);
				}
			}
		}
		return ret;
	}
}
