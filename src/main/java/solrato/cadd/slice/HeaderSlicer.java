/*
 * Reduces a parsed header to the declarations a computed slice still needs. The constructor
 * collects the used variables and every type reachable from their types and from casts in sliced
 * nodes. sanitize trims preprocessor entries once, then runs the variable, function, struct and
 * typedef slicers again and again over the shared allUsedVars, allUsedTypes and edited-field sets.
 * It stops once the header's checked count, edited fields, used variables and alive function count
 * all stay the same for a whole pass. sanitize needs the header and sets stored by the
 * constructor.
 */
package solrato.cadd.slice;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IArrayType;
import org.eclipse.cdt.core.dom.ast.IPointerType;
import org.eclipse.cdt.core.dom.ast.IQualifierType;
import org.eclipse.cdt.core.dom.ast.ITypedef;

import solrato.ant.AnalyzedResult;
import solrato.cadd.slice.headerslicer.ExternVariableSlicer;
import solrato.cadd.slice.headerslicer.FunctionDeclarationSlicer;
import solrato.cadd.slice.headerslicer.FunctionSlicer;
import solrato.cadd.slice.headerslicer.GlobalVariableSlicer;
import solrato.cadd.slice.headerslicer.PreprocessorSlicer;
import solrato.cadd.slice.headerslicer.StructTypeSlicer;
import solrato.cadd.slice.headerslicer.TypedefStructTypeSlicer;
import solrato.cadd.slice.headerslicer.TypedefTypeSlicer;
import solrato.cadd.slice.headerslicer.UsedTypes;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.header.ConcreteStruct;
import solrato.code.header.Extern;
import solrato.code.header.Field;
import solrato.code.header.FunctionDeclaration;
import solrato.code.header.GlobalVariable;
import solrato.code.header.Header;
import solrato.code.header.Preprocessor;
import solrato.code.header.TypedefStruct;
import solrato.code.type.Type;
import solrato.code.type.TypeManager;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class HeaderSlicer {

	private Header header;
	/**
	 * The constructor replaces this with the result's own used-variable set, so the empty set made
	 * here is never used.
	 */
	private Set<Variable> allUsedVars = new Set<Variable>();
	/**
	 * Types the slicers consult; addType also records the types that typedefs, pointers and
	 * qualifiers are built from.
	 */
	private UsedTypes allUsedTypes = new UsedTypes();

	public HeaderSlicer(Header header,AnalyzedResult result) {
		analyzeUsedVariablesAndTypes(header,result);
	}

	/**
	 * Types come from every used variable, but cast types come only from nodes in the slice set,
	 * so casts in dropped code keep no types alive.
	 */
	private void analyzeUsedVariablesAndTypes(Header header,AnalyzedResult result) {
		this.header = header;
		for(Variable v : result.getAllUsedVariables())
			addType(v.getType2());
		allUsedVars = result.getAllUsedVariables();
		for(FunctionCFG f : result.getFunctions()){
			for(CFGNode n : f.getNodes()){
				if(result.getSliceset().contains(n))
					for(Type i : n.getCastingTypes())
						addType(i);
			}
		}
	}

	public void sanitize(AnalyzedResult result) {
		checkPreprocessors(header.getPreprocessorDeclaration());
		Set<Field> editionedField = new Set<Field>();
		// These starting values are overwritten at the top of every pass; they only give the
		// variables a definite value.
		int beforeCheckedSize = header.getCheckedSize();
		int beforeEditionedFieldSize = editionedField.size();
		int beforeAllVarsSize = allUsedVars.size();
		int aliveFunctionSize = getAliveFunctionSize(result);

		// Any measure that changes forces another pass, e.g. if a pass moves the alive function
		// count from 3 to 4, the loop runs again.
		do{
			beforeCheckedSize = header.getCheckedSize();
			beforeEditionedFieldSize = editionedField.size();
			beforeAllVarsSize = allUsedVars.size();
			aliveFunctionSize = getAliveFunctionSize(result); 
			checkGlobalVariables(header.getGlobalVariableDeclaration());
			checkExternVariables(header.getExternDeclaration());
			checkFunctionDeclarations(header.getFunctionDeclaration(),result);
			checkFunctions(header.getFunctionDeclaration(),result);
			checkStructs(header.getStructDeclaration(),editionedField);
			checkTypedefStruct(header.getTypedefStructDeclaration(),editionedField);
			checkTypedefs(allUsedVars,editionedField);
		}while(beforeCheckedSize != header.getCheckedSize() ||
				 beforeEditionedFieldSize != editionedField.size() ||
				 beforeAllVarsSize != allUsedVars.size() ||
				 aliveFunctionSize != getAliveFunctionSize(result));

	}

	/**
	 * Counted fresh on each call, since a pass may mark more functions alive.
	 */
	private int getAliveFunctionSize(AnalyzedResult result){
		int ret = 0;
		for(FunctionCFG f : result.getFunctions()){
			if(f.isAlive())
				ret++;
		}
		return ret;
	}
	
	/**
	 * Called once before the loop, so preprocessor entries are not checked again.
	 */
	private void checkPreprocessors(List<Preprocessor> prs) {
		new PreprocessorSlicer().slice(prs);
		
	}

	private void checkGlobalVariables(List<GlobalVariable> globals) {
		new GlobalVariableSlicer(allUsedVars).slice(globals);
	}

	private void checkExternVariables(List<Extern> externs) {
		new ExternVariableSlicer(allUsedVars,allUsedTypes).slice(externs);
	}

	private void checkStructs(List<ConcreteStruct> structs,Set<Field> editionedField) {
		new StructTypeSlicer(allUsedVars,allUsedTypes).slice(structs, editionedField);
	}

	private void checkTypedefStruct(List<TypedefStruct> structs, Set<Field> editionedField) {
		new TypedefStructTypeSlicer(allUsedVars,allUsedTypes).slice(structs,editionedField);
	}

	private void checkFunctionDeclarations(List<FunctionDeclaration> declas,AnalyzedResult analyzeResult) {
		new FunctionDeclarationSlicer(allUsedTypes).slice(declas,analyzeResult);
	}

	private void checkTypedefs(Set<Variable> allVars, Set<Field> editionedField) {
		new TypedefTypeSlicer(header,allUsedTypes).slice(allUsedVars,editionedField);
	}
	
	private void checkFunctions(List<FunctionDeclaration> declas, AnalyzedResult analyzeResult) {
		new FunctionSlicer(allUsedVars).slice(declas, analyzeResult);
	}

	/**
	 * Unwraps a type recursively, e.g. a qualified type wrapping a pointer to typedef T of struct
	 * S adds the qualifier type, the pointer, S and then T.
	 */
	private void addType(Type type) {
		if(type instanceof IArrayType){
			// Array types themselves are never recorded, only the type of their elements.
			addType(TypeManager.createType(((IArrayType) type).getType()));
		} else if(type instanceof ITypedef) {

			addType(TypeManager.createType(((ITypedef)type).getType()));
			allUsedTypes.add(type);
		} else if(type instanceof IPointerType) {
			allUsedTypes.add(type);
			addType(TypeManager.createType(((IPointerType)type).getType()));
		} else if(type instanceof IQualifierType) {
			allUsedTypes.add(type);
			addType(TypeManager.createType(((IQualifierType)type).getType()));
		} else
			allUsedTypes.add(type);
	}

}
