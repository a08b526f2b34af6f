/*
 * Marks a struct definition as kept when its type is already among the used types or when any of
 * its fields is a used variable. It then keeps every field of each kept struct and adds the field
 * types to the used types, so later type slicing sees them.
 */
package solrato.cadd.slice.headerslicer;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IField;
import org.eclipse.cdt.internal.core.dom.parser.c.CStructure;

import solrato.code.header.ConcreteStruct;
import solrato.code.header.Field;
import solrato.code.type.Type;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class StructTypeSlicer extends HeaderComponentSlicer {
	private Set<Variable> allUsedVars;
	private UsedTypes allUsedTypes;

	public StructTypeSlicer(Set<Variable> allUsedVars,
			UsedTypes allUsedTypes) {
		this.allUsedVars = allUsedVars;
		this.allUsedTypes = allUsedTypes;
	}

	public void slice(List<ConcreteStruct> structs,
			Set<Field> editionedField) {
		// Checks only struct types present before this call; struct types added by the field step
		// are not revisited here.
		for (Type t : allUsedTypes.getTypes()) {
			if (t.getType() instanceof CStructure) {
				ConcreteStruct str = getStructOfSameStructType(structs, t);
				if (str == null) {
				} else {
					str.setSliceChecked(true);
				}
			}
		}
		for (ConcreteStruct str : structs) {
			// A single used field is enough to keep the whole struct.
			boolean up = false;
			for (Field field : str.getFields()) {
				if (allUsedVars.contains(field.getBinding())) {
					up = true;
				}
			}
			if (up) {
				str.setSliceChecked(true);
				allUsedTypes.add(new Type((CStructure) str.getBinding()));
			}
		}
		for (ConcreteStruct str : structs) {
			if (str.isSliceChecked()) {
				editionedField.addAll(str.getFields());
				checkFields(str.getFields(), editionedField);
			}
		}
	}

	private void checkFields(List<Field> fields, Set<Field> editionedField) {
		editionedField.addAll(fields);
		for (Field field : fields) {
			field.setSliceChecked(true);
			allUsedTypes.add(new Type(((IField) field.getBinding())
					.getType()));
		}
	}

	/**
	 * Matches by binding equality and returns null when no struct in the list has that type.
	 */
	private ConcreteStruct getStructOfSameStructType(List<ConcreteStruct> structs, Type structType) {
		for (ConcreteStruct str : structs) {
			if (str.getBinding().equals(structType.getType())) {
				return str;
			}
		}
		return null;
	}
}
