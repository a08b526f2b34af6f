/*
 * For each used type, marks every typedef declaration that the typedef dictionary links to that
 * type, finding each declaration among the header's typedef entries. If a declaration has no
 * matching entry, the process ends with exit code 1.
 */
package solrato.cadd.slice.headerslicer;

import java.util.ArrayList;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IType;

import solrato.cadd.depen.dictionary.TypeDefDictionary;
import solrato.code.header.Field;
import solrato.code.header.Header;
import solrato.code.header.HeaderData;
import solrato.code.header.Typedef;
import solrato.code.type.Type;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class TypedefTypeSlicer extends HeaderComponentSlicer {
	private Header header;
	private UsedTypes allUsedTypes;

	public TypedefTypeSlicer(Header header, UsedTypes allUsedTypes){
		this.header = header;
		this.allUsedTypes = allUsedTypes;
	}
	
	public void slice(Set<Variable> allVars, Set<Field> editionedField){
		TypeDefDictionary typedefDictionary = TypeDefDictionary.getInstance();
		// The size is read on every pass, so types appended during the loop, such as by the add
		// below, are visited as well.
		for(int i = 0; i < allUsedTypes.getTypes().size(); i++){
			IType type = allUsedTypes.getTypes().get(i).getType();
			ArrayList<IASTDeclaration> varsTypedef = typedefDictionary.getTypedefsRecursively(type);
			for(IASTDeclaration declaration : varsTypedef){
				Typedef tdd = getTypedefWhichHasSameDeclaration(declaration);
				tdd.setSliceChecked(true);
			}
			allUsedTypes.add(new Type(type));
		}
	}
	
	private Typedef getTypedefWhichHasSameDeclaration(IASTDeclaration decla){
		for(HeaderData d : header.getData()){
			if(d instanceof Typedef){
				if(((Typedef)d).getDeclaration().equals(decla)){
					return (Typedef)d;
				}
			}
		}
		System.err.println("THERE IS NO SAME DECLARATION");
		System.exit(1);
		return null;
	}
}
