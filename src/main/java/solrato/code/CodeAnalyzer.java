/*
 * Turns C source files parsed by CDT into Function objects. An InternalFunctionAnalyzer explores
 * the source, and the header it produces is kept in a field. The initializers of global variables
 * are recorded in the shared VarToInitValueMap. Then parseToFunction converts each function
 * definition, building its body through StatementFactory. getHeader returns null until analyze or
 * analyzeAll has run, and each run replaces the stored header.
 */
package solrato.code;

import java.util.ArrayList;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTInitializer;
import org.eclipse.cdt.core.dom.ast.IASTParameterDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTStandardFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IBinding;

import solrato.cdt.functionfinder.InternalFunctionAnalyzer;
import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionFactory;
import solrato.code.header.Header;
import solrato.code.variable.VarToInitValueMap;
import solrato.code.variable.Variable;
import solrato.kdw.exception.NotHandledCaseException;
import solrato.kdw.myutil.CDTID;

public class CodeAnalyzer {
	
	private Header header;
	
	/**
	 * The result order follows the explorer's function list; a file with no function definitions
	 * gives an empty array.
	 */
	public Function[] analyze(String fileName) {
		InternalFunctionAnalyzer explorer = new InternalFunctionAnalyzer();
		explorer.exploreSrcFile(fileName);
		header = explorer.getHeader();
		
		setGlobalVariableInitValue(explorer.getGlobalVarsDeclaration());
		
		ArrayList<IASTFunctionDefinition> functionList = explorer.getFunctionList();
		Function[] funcs = new Function[functionList.size()];
		for (int i = 0; i < funcs.length; i++) {
		    funcs[i] = parseToFunction(functionList.get(i));
		}
		return funcs;
	}
	
	/**
	 * Explores all files with one explorer, so a single Function array and header cover every
	 * given file together. Calling analyze once per file would keep only the last file's header.
	 */
	public Function[] analyzeAll(String[] fileName) {
		InternalFunctionAnalyzer explorer = new InternalFunctionAnalyzer();
		explorer.exploreSrcFiles(fileName);
		header = explorer.getHeader();
		
		setGlobalVariableInitValue(explorer.getGlobalVarsDeclaration());
		
		ArrayList<IASTFunctionDefinition> functionList = explorer.getFunctionList();
		Function[] funcs = new Function[functionList.size()];
		for (int i = 0; i < funcs.length; i++) {
			funcs[i] = parseToFunction(functionList.get(i));
		}
		return funcs;
	}

	/**
	 * Each declarator maps to a one-element array holding its initializer expression. A declarator
	 * with no initializer passes null to createExpression. Any other kind of global declaration is
	 * printed, and NotHandledCaseException is thrown.
	 */
	public void setGlobalVariableInitValue(ArrayList<IASTDeclaration> gvDecls) {
		// The map is a singleton that this method never clears, so entries accumulate across
		// calls.
		VarToInitValueMap varToInit = VarToInitValueMap.getInstance();
		for (IASTDeclaration decl : gvDecls) {
			if (decl instanceof IASTSimpleDeclaration) {
				IASTDeclarator[] declarators = ((IASTSimpleDeclaration) decl).getDeclarators();
				for (IASTDeclarator declarator : declarators) {
					IBinding bind = declarator.getName().resolveBinding();
					IASTInitializer init = declarator.getInitializer();
					Expression exp = ExpressionFactory.createExpression(init);
					varToInit.put(new Variable(bind), new Expression[] { exp });
				}
			} else {
				System.err.println("CC" + decl);
				System.err.println(decl.getRawSignature());
				throw new NotHandledCaseException();
			}
		}
	}

	public Header getHeader() {
		return header;
	}
	
	/**
	 * Takes the return type from the declaration specifier's raw text and the identity from the
	 * name's resolved binding. It builds one Variable per parameter binding, in declaration order.
	 */
	public Function parseToFunction(IASTFunctionDefinition def) {
		String typeName = def.getDeclSpecifier().getRawSignature();
		IASTDeclarator declarator = def.getDeclarator();
		
		CDTID functionID = new CDTID(declarator.getName().resolveBinding());
		String functionName = declarator.getName().getRawSignature();

		// The cast requires a standard function declarator; any other declarator kind throws
		// ClassCastException.
		IASTParameterDeclaration[] paramInfo = ((IASTStandardFunctionDeclarator) declarator).getParameters();
		Variable[] vars = new Variable[paramInfo.length];
		for (int i = 0; i < paramInfo.length; i++) {
			vars[i] = new Variable(paramInfo[i].getDeclarator().getName().resolveBinding());
		}

		Statement functionBody = StatementFactory.createStatement(def.getBody());

		// Unlike the factory, this sets the CDT body even on the shared EMPTY_STATEMENT, which is
		// what an empty block {} produces.
		functionBody.setCDTStatement(def.getBody());
		// The test is a substring match on the whole specifier text, so a specifier such as static
		// TASK also yields an empty type name.
		if (typeName.contains("TASK")) {
			return new Function(def, functionID, "", functionName, functionBody, vars);
		} else {
			return new Function(def, functionID, typeName, functionName, functionBody, vars);
		}
	}
}
