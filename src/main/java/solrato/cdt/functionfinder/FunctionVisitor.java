/*
 * Gathers, during one CDT AST traversal, each function definition and each simple declaration with
 * a globally scoped declarator into two lists that the caller supplies and keeps. Since the lists
 * belong to the caller, results build up across traversals. A problem statement anywhere in the
 * tree is logged and aborts the traversal with UncompileableException.
 */
package solrato.cdt.functionfinder;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.EScopeKind;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTProblemStatement;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.eclipse.cdt.internal.core.dom.parser.ProblemBinding;

import solrato.ant.CodeAnt;
import solrato.kdw.exception.UncompileableException;

/**
 * Visitor to visit every function definition in a source code and saves everything in an variable.
 */
@SuppressWarnings("restriction")
public class FunctionVisitor extends ASTVisitor {

	/**
	 * The caller's list is held by reference, so every add here is visible to the owner right
	 * away.
	 */
	private ArrayList<IASTFunctionDefinition> functionList;
	private ArrayList<IASTDeclaration> globalVarsDeclaration;
	

	protected FunctionVisitor(ArrayList<IASTFunctionDefinition> functionList, ArrayList<IASTDeclaration> globalVarsDeclaration) {
		this.functionList = functionList;
		this.globalVarsDeclaration = globalVarsDeclaration;
		
		// Every node category is enabled, but only the declaration and statement callbacks below
		// do any work.
		shouldVisitAmbiguousNodes = true;
		shouldVisitArrayModifiers = true;
		shouldVisitAttributes = true;
		shouldVisitBaseSpecifiers = true;
		shouldVisitCaptures = true;
		shouldVisitDeclarations = true;
		shouldVisitDeclarators = true;
		shouldVisitDeclSpecifiers = true;
		shouldVisitDesignators = true;
		shouldVisitEnumerators = true;
		shouldVisitExpressions = true;
		shouldVisitImplicitNameAlternates = true;
		shouldVisitImplicitNames = true;
		shouldVisitInitializers = true;
		shouldVisitNames = true;
		shouldVisitNamespaces = true;
		shouldVisitParameterDeclarations = true;
		shouldVisitPointerOperators = true;
		shouldVisitProblems = true;
		shouldVisitStatements = true;
		shouldVisitTemplateParameters = true;
		shouldVisitTokens = true;
		shouldVisitTranslationUnit = true;
		shouldVisitTypeIds = true;
	}


	/*
	 * Collects function definitions into functionList and declarations with
	 * globally scoped declarators into globalVarsDeclaration.
	 */
	@Override
	public int visit(IASTDeclaration declaration) {						
		if (declaration instanceof IASTFunctionDefinition) {
			this.functionList.add((IASTFunctionDefinition) declaration);
		} else if (declaration instanceof IASTSimpleDeclaration){
			// Each declarator is tested on its own, so a file-scope "int a, b;" adds the same
			// declaration object twice.
			for (IASTDeclarator idecl : ((IASTSimpleDeclaration) declaration).getDeclarators()) {
				try {
					// Unresolved names are reported on stderr and skipped, so they never reach the
					// global list.
					if (idecl.getName().resolveBinding() instanceof ProblemBinding){
						System.err.println("PROBLEM BINDING : "+idecl.getRawSignature());
					}else if (idecl.getName().resolveBinding().getScope().getKind() == EScopeKind.eGlobal)
						this.globalVarsDeclaration.add(declaration);
				} catch (Exception e) {
					// Any exception thrown while resolving a binding or its scope is printed, and
					// the loop moves on to the next declarator.
					e.printStackTrace();
				}
			}
		}
		// Continuing into children also reaches declarations inside function bodies; the
		// global-scope test keeps those out.
		return ASTVisitor.PROCESS_CONTINUE;
	}
	
	
	@Override
	public int visit(IASTStatement statement){
		if (statement instanceof IASTProblemStatement){
			Logger logger = Logger.getLogger(CodeAnt.class.getName());
			// The parent's raw text is logged as well, to show the context around the statement
			// the parser could not read.
			logger.severe("Compile error - problem statement detected\n"+statement.getRawSignature()+"\n"+statement.getParent().getRawSignature());
			// Throwing out of visit ends the accept call, and the exception reaches whoever called
			// accept.
			throw new UncompileableException("compile error on "+statement.getRawSignature());
		}
		return ASTVisitor.PROCESS_CONTINUE;
	}
}
