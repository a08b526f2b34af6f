/*
 * Keeps typedef'd structs that have at least one field among the used variables and adds each kept
 * struct's aliased type to the used types. It then keeps every field of each kept struct and adds
 * the field types.
 */
package solrato.cadd.slice.headerslicer;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IField;
import org.eclipse.cdt.internal.core.dom.parser.c.CTypedef;

import solrato.code.header.Field;
import solrato.code.header.TypedefStruct;
import solrato.code.type.Type;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class TypedefStructTypeSlicer extends HeaderComponentSlicer {
	private Set<Variable> allUsedVars;
	private UsedTypes allUsedTypes;

	public TypedefStructTypeSlicer(Set<Variable> allUsedVars,
			UsedTypes allUsedTypes) {
		this.allUsedVars = allUsedVars;
		this.allUsedTypes = allUsedTypes;
	}

	public void slice(List<TypedefStruct> structs,
			Set<Field> editionedField) {
		for (TypedefStruct str : structs) {
			boolean up = false;
			for (Field field : str.getFields()) {
				if (allUsedVars.contains(field.getBinding())) {
					up = true;
				}
			}
			if (up) {
				str.setSliceChecked(true);
				// Records the type the typedef aliases, not the typedef binding itself.
				allUsedTypes.add(new Type(((CTypedef) str.getBinding()).getType()));
			}
		}

		// Reads the flag after the marking loop, so structs already marked before this call also
		// have their fields expanded.
		for (TypedefStruct str : structs) {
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
}
