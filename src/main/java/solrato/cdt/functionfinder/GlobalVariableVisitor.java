/*
 * Sorts each simple declaration in a parsed C translation unit into header entries by the kind of
 * binding each declarator resolves to. Typedefs are split into structs written with a body, enums
 * and plain typedefs. The other entries are extern variables, function prototypes, struct fields
 * and global variables. Entries go into the Header passed to the constructor, which the caller
 * owns and reads afterwards. Each typedef declaration is also registered in the shared
 * TypeDefDictionary singleton.
 */
package solrato.cdt.functionfinder;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.EScopeKind;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IField;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.internal.core.dom.parser.c.CEnumeration;
import org.eclipse.cdt.internal.core.dom.parser.c.CStructure;

import solrato.cadd.depen.dictionary.TypeDefDictionary;
import solrato.code.header.Extern;
import solrato.code.header.Field;
import solrato.code.header.FunctionDeclaration;
import solrato.code.header.GlobalVariable;
import solrato.code.header.Header;
import solrato.code.header.Typedef;
import solrato.code.header.TypedefEnum;
import solrato.code.header.TypedefStruct;

/**
 * Visitor that collects non-function declarations (typedefs, externs,
 * function declarations, fields and global variables) into a header.
 */
@SuppressWarnings("restriction")
public class GlobalVariableVisitor extends ASTVisitor {

	/**
	 * The caller's header, filled in place during traversal.
	 */
	private Header newHeader;

	protected GlobalVariableVisitor(Header newHeader) {
		this.newHeader = newHeader;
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
	 * Adds each declarator of a simple declaration to the header according
	 * to the kind of its binding.
	 */
	@Override
	public int visit(IASTDeclaration declaration) {
		if (!(declaration instanceof IASTFunctionDefinition) && declaration instanceof IASTSimpleDeclaration) {
			for (IASTDeclarator idecl : ((IASTSimpleDeclaration) declaration).getDeclarators()) {
				// Resolution happens outside the try, so only DOMException from the scope lookups
				// below is caught.
				IBinding bind = idecl.getName().resolveBinding();
				try {
					if (bind instanceof ITypedef) {
                        if (((ITypedef) bind).getType() instanceof CStructure) {
                            // The raw text separates "typedef struct { int x; } P;" (contains a
                            // brace, so it becomes TypedefStruct) from "typedef struct P P;" (no
                            // brace, so it becomes a plain Typedef). Any brace anywhere in the
                            // declaration text counts.
                            if (declaration.getRawSignature().contains("{")) {
                                newHeader.addData(new TypedefStruct(declaration, (ITypedef) bind));
                            }
                            else{
                                newHeader.addData(new Typedef(declaration, bind));
                            }
                        }
                        else if (((ITypedef) bind).getType() instanceof CEnumeration) {
                            newHeader.addData(new TypedefEnum(declaration, (ITypedef) bind));
                        }
                        else{
                            newHeader.addData(new Typedef(declaration, bind));
                        }
                        // This runs once per typedef declarator, so "typedef int A, B;" adds the
                        // whole declaration to the dictionary twice.
                        TypeDefDictionary.getInstance().add(declaration);
                    } 
					else if (bind instanceof IVariable && ((IVariable) bind).isExtern()){
						newHeader.addData(new Extern(declaration, bind));
					}
					else if (bind instanceof IFunction) {
						// Function definitions are not simple declarations, so a function binding
						// here comes from a prototype.
						newHeader.addData(new FunctionDeclaration(declaration, bind));
					}
					else if (bind.getScope().getKind() == EScopeKind.eClassType){
						newHeader.addData(new Field(declaration, (IField) bind));
					}
					else if (bind.getScope().getKind() != EScopeKind.eLocal){
						if (bind.getScope().getKind() == EScopeKind.eGlobal){
							newHeader.addData(new GlobalVariable(declaration, bind));
						}
						else{
							// Non-local scopes other than global are printed with the "TT" prefix
							// and left out of the header.
							System.err.println("TT"+declaration.getRawSignature());
						}
					}
				} catch (DOMException e) {
					// A failed scope lookup is printed, and processing continues with the next
					// declarator.
					e.printStackTrace();
				}
			}
		}
		// Continuing into children is what reaches member declarations inside struct bodies,
		// feeding the field branch above.
		return ASTVisitor.PROCESS_CONTINUE;
	}

}
