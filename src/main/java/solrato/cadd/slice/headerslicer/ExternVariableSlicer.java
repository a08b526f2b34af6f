/*
 * Marks externs whose binding is in the shared used-variable set, records their type in the shared
 * used types, and adds the variables read by their initializer to the used-variable set. That set
 * grows while the list is walked, so an extern can be kept because of an earlier extern's
 * initializer but not a later one's.
 */
package solrato.cadd.slice.headerslicer;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTEqualsInitializer;
import org.eclipse.cdt.core.dom.ast.IASTInitializer;
import org.eclipse.cdt.core.dom.ast.IASTInitializerClause;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;

import solrato.code.expression.VariableGatherer;
import solrato.code.header.Extern;
import solrato.code.type.Type;
import solrato.code.type.TypeManager;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class ExternVariableSlicer extends HeaderComponentSlicer{
	private Set<Variable> allUsedVars;
	private UsedTypes allUsedTypes;

	public ExternVariableSlicer(Set<Variable> allUsedVars, UsedTypes allUsedTypes){
		this.allUsedVars = allUsedVars;
		this.allUsedTypes = allUsedTypes;
	}

	public void slice(List<Extern> externs){
		for(Extern extern : externs){
			if(allUsedVars.contains(extern.getBinding())){
				extern.setSliceChecked(true);
				Type type = TypeManager.createType(extern.getBinding());
				allUsedTypes.add(type);
				checkInitializer(extern.getDeclaration());
			}
		}
	}

	private void checkInitializer(IASTDeclaration decla){
		// Only the first declarator is read, and a non-null initializer is cast to an equals
		// initializer.
		IASTInitializer init = ((IASTSimpleDeclaration)decla).getDeclarators()[0].getInitializer();
		if(init == null){
		}else{
			IASTInitializerClause clas = ((IASTEqualsInitializer)init).getInitializerClause();
			if(clas == null){
			}else{
				allUsedVars.addAll(new VariableGatherer().extractAllVariables(clas));
			}
		}
	}
}
