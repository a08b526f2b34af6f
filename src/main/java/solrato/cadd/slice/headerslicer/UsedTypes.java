/*
 * Collects the types seen while slicing. add records the type, then each form left after removing
 * one accessory layer at a time, so a type with two layers adds the type and two stripped forms;
 * add always returns true.
 */
package solrato.cadd.slice.headerslicer;

import solrato.code.type.Type;
import solrato.kdw.myutil.Set;

public class UsedTypes {
	private Set<Type> types;

	public UsedTypes() {
		types = new Set<Type>();
	}

	public boolean add(Type type) {
		Type newType = type;
        types.add(type);
        while (newType.hasAccessoryType()) {
            newType = newType.getTypeWithoutAccessory();
            types.add(newType);
        }
        return true;
	}
	
	public Set<Type> getTypes() {
		return types;
	}
}
