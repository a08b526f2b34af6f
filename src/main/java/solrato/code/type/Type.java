/*
 * Wraps a parser IType and gives it a printable name and equality based on the wrapped type; the
 * accessory checks are passed to TypeManager.
 */
package solrato.code.type;

import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;

public class Type {
	private IType type;
	public Type(IType type) {
		this.type = type;
	}
	public IType getType(){
		return type;
	}
	public String getTypeName(){
		if (type instanceof ITypedef) {
			// For a typedef only the text before "->" is kept, so a string such as "size_t ->
			// unsigned long" gives "size_t".
			return type.toString().split("->")[0].trim();
		} else
			return type.toString();
	}
	public boolean hasAccessoryType(){
		return TypeManager.hasAccessoryType(this);
	}
	public Type getTypeWithoutAccessory() {
		return TypeManager.getTypeWithoutAccessory(this);
	}
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Type)
			if (type.equals(((Type)obj).getType()))
				return true;
		return false;
	}
}
