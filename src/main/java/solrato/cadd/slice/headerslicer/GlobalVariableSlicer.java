package solrato.cadd.slice.headerslicer;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTEqualsInitializer;
import org.eclipse.cdt.core.dom.ast.IASTInitializer;
import org.eclipse.cdt.core.dom.ast.IASTInitializerClause;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;

import solrato.code.expression.VariableGatherer;
import solrato.code.header.GlobalVariable;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class GlobalVariableSlicer extends HeaderComponentSlicer{
	private Set<Variable> allUsedVars;

	public GlobalVariableSlicer(Set<Variable> allUsedVars){
		this.allUsedVars = allUsedVars;
	}

	/**
	 * Keeps globals whose binding is a used variable, then adds variables named by their
	 * initializer.
	 */
	public void slice(List<GlobalVariable> globals){
		for(GlobalVariable global : globals){
			if(allUsedVars.contains(global.getBinding())){
				global.setSliceChecked(true);
				checkInitializer(global.getDeclaration());
			}
		}
	}

	private void checkInitializer(IASTDeclaration decla){
		// Reads every declarator, because the whole declaration is printed, and a non-null
		// initializer must be an equals initializer. Added variables can mark globals later in the
		// list but not earlier ones.
		for(IASTDeclarator declarator : ((IASTSimpleDeclaration)decla).getDeclarators()){
			IASTInitializer init = declarator.getInitializer();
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
}
