/*
 * Marks a function declaration as kept when an analysed function with the same binding is alive.
 * It then adds the return type and each parameter type to the shared used types for the type
 * slicers. Liveness must already be set, as FunctionSlicer sets it, before this runs; otherwise no
 * declaration matches.
 */
package solrato.cadd.slice.headerslicer;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTStandardFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IParameter;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.internal.core.dom.parser.c.CFunction;

import solrato.ant.AnalyzedResult;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.header.FunctionDeclaration;
import solrato.code.type.Type;
import solrato.kdw.myutil.Set;

public class FunctionDeclarationSlicer extends HeaderComponentSlicer{
	private UsedTypes allUsedTypes;
	
	public FunctionDeclarationSlicer(UsedTypes allUsedTypes){
		this.allUsedTypes = allUsedTypes;
	}
	
	public void slice(List<FunctionDeclaration> declas, AnalyzedResult analyzeResult){
		for(FunctionDeclaration decla : declas){
			for(FunctionCFG f : analyzeResult.getFunctions()){
				// Every function is compared for each declaration, and the loop does not stop at
				// the first match, so the cost is declarations times functions.
				if(f.getID().equals(decla.getBinding()) && f.isAlive()){
					decla.setSliceChecked(true);
					
					IType type = getReturnTypeOfFunctionDeclaration(decla.getDeclaration());
					allUsedTypes.add(new Type(type));
					
					Set<IType> types = getParameterTypesOfFunctionDeclaration(decla.getDeclaration());
					for(IType i : types){
						allUsedTypes.add(new Type(i));
					}
				}
			}
		}
	}
	
	/**
	 * The casts assume a simple declaration whose first declarator is a standard function
	 * declarator resolving to a C function; for f(int a, char b), the types of a and b are
	 * collected.
	 */
	private Set<IType> getParameterTypesOfFunctionDeclaration(IASTDeclaration declaration){
		Set<IType> ret = new Set<IType>();
		IASTSimpleDeclaration simpleDeclaration = (IASTSimpleDeclaration)declaration;
		IASTDeclarator declarator = simpleDeclaration.getDeclarators()[0];
		IASTStandardFunctionDeclarator functionDeclarator = (IASTStandardFunctionDeclarator)declarator;
		CFunction cFunction = (CFunction)functionDeclarator.getName().resolveBinding();
		IParameter[] parameters = cFunction.getParameters();
		for(IParameter i : parameters){
			ret.add(i.getType());
		}
		return ret;
	}
	
	/**
	 * Uses the same casts as the parameter lookup; the return type comes from the resolved
	 * binding's function type, so int f(void) yields int.
	 */
	private IType getReturnTypeOfFunctionDeclaration(IASTDeclaration declaration){
		IASTSimpleDeclaration simpleDeclaration = (IASTSimpleDeclaration)declaration;
		IASTDeclarator declarator = simpleDeclaration.getDeclarators()[0];
		IASTStandardFunctionDeclarator functionDeclarator = (IASTStandardFunctionDeclarator)declarator;
		CFunction cFunction = (CFunction)functionDeclarator.getName().resolveBinding();
		
		return cFunction.getType().getReturnType();
	}
}
