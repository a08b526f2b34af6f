/*
 * Static helpers that build Type wrappers from parser bindings or types and remove wrapper layers
 * from them. createType picks a path by binding kind and logs and throws for problem or unknown
 * bindings. getTypeWithoutAccessory removes one array, typedef, pointer or qualifier layer, and
 * getTypeRaw keeps removing typedef and qualifier layers. hasAccessoryType reports exactly the
 * kinds that getTypeWithoutAccessory removes.
 */
package solrato.code.type;

import java.util.logging.Logger;

import org.eclipse.cdt.core.dom.ast.IASTCastExpression;
import org.eclipse.cdt.core.dom.ast.IArrayType;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IPointerType;
import org.eclipse.cdt.core.dom.ast.IQualifierType;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.internal.core.dom.parser.ProblemBinding;

import solrato.ant.CodeAnt;
import solrato.kdw.exception.NotHandledCaseException;
import solrato.kdw.exception.UncompileableException;

public class TypeManager {
	/**
	 * Handles variables, functions, typedefs and cast expressions. A ProblemBinding, which the
	 * parser uses for a name it could not resolve, raises UncompileableException; anything else,
	 * null included, raises NotHandledCaseException after logging.
	 */
	public static Type createType(IBinding binding) {
		if (binding instanceof IVariable) {
			return new Type(((IVariable) binding).getType());
		} else if (binding instanceof IFunction) {
			return new Type(((IFunction) binding).getType());
		} else if (binding instanceof ITypedef) {
			return new Type(((ITypedef) binding).getType());
		} else if (binding instanceof IASTCastExpression) {
			return new Type(((IASTCastExpression) binding).getExpressionType());
		} else if (binding instanceof ProblemBinding) {
			Logger logger = Logger.getLogger(CodeAnt.class.getName());
			logger.severe("Compile error - problem binding detected\n"
					+ binding.getName() + "\n");
			throw new UncompileableException("Unknown Type : " + binding.getName());
		} else {
			Logger logger = Logger.getLogger(CodeAnt.class.getName());
			// The null check lets the log call run without failing before the intended exception
			// is thrown.
			if(binding!=null){
				logger.severe("NOT HANDLED TYPE OF \n" + binding.getName() + "\n" + binding.getClass() + "\n");
			}
			else{
				logger.severe("null binding \n");
			}
			throw new NotHandledCaseException();
		}
	}
	public static Type createType(IType type) {
		return new Type(type);
	}
	public static Type getTypeWithoutAccessory(Type type) {
		IType t = type.getType();
		// Only the outermost layer is removed: a pointer to const int yields const int, not int.
		// Types with no such layer come back as the same object.
		if (t instanceof IArrayType) {
			return new Type(((IArrayType) t).getType());
		}
		if (t instanceof ITypedef) {
			return new Type(((ITypedef) t).getType());
		}
		if (t instanceof IPointerType) {
			return new Type(((IPointerType) t).getType());
		}
		if (t instanceof IQualifierType) {
			return new Type(((IQualifierType) t).getType());
		}
		return type;
	}

	public static boolean hasAccessoryType(Type type) {
		IType t = type.getType();
		return (t instanceof IArrayType)
				|| (t instanceof ITypedef)
				|| (t instanceof IPointerType)
				|| (t instanceof IQualifierType);
	}

	public static boolean isConst(Type type) {
		IType t = type.getType();
		if (t instanceof IQualifierType)
			return ((IQualifierType) t).isConst();
		else
			return false;
	}

	public static Type getTypeRaw(Type type) {
		Type ret = type;
		// The loop tests the original type's text, not ret's: if the input prints as "unsigned
		// int", nothing is unwrapped; otherwise layers come off until neither a typedef nor a
		// qualifier remains.
		while ((ret.getType() instanceof ITypedef || ret.getType() instanceof IQualifierType)
				&& !type.getType().toString().equals("unsigned int")) {
			if (ret.getType() instanceof ITypedef)
				ret = createType(((ITypedef) (ret.getType())).getType());
			else if (ret.getType() instanceof IQualifierType)
				ret = createType(((IQualifierType) (ret.getType())).getType());
		}
		return ret;
	}
}
