/*
 * Resolves CDT bindings and types to the types underneath them by peeling pointer, array,
 * qualifier and typedef layers in loops that differ in where they stop. getType gives a binding's
 * declared type, and the getFunction pair finds a function type behind a variable or type.
 * getRawType goes down to a basic type or struct, following return types too, while
 * getTypeWithoutPrePostFix stops at the first typedef. The private getTypeForWithoutPrePostFix
 * helpers take the first step for the last two. No state is kept between calls.
 */
package solrato.cadd.depen;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IArrayType;
import org.eclipse.cdt.core.dom.ast.IBasicType;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IField;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IFunctionType;
import org.eclipse.cdt.core.dom.ast.IPointerType;
import org.eclipse.cdt.core.dom.ast.IQualifierType;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.internal.core.dom.parser.c.CStructure;
import org.eclipse.cdt.internal.core.dom.parser.c.CTypedef;

import solrato.ant.CodeAnt;
import solrato.kdw.exception.NotHandledCaseException;

public class TypeExchanger {

  /**
   * Dispatches on the kind of binding, and a CStructure is its own type. A kind not listed is
   * logged at config level and raises NotHandledCaseException.
   */
  public IType getType(IBinding binding) {
    if (binding instanceof IVariable) {
      return ((IVariable) binding).getType();
    } else if (binding instanceof ITypedef) {
      return ((ITypedef) binding).getType();
    } else if (binding instanceof IField) {
      return ((IField) binding).getType();
    } else if (binding instanceof IFunction) {
      return ((IFunction) binding).getType();
    } else if (binding instanceof IArrayType) {
      return ((IArrayType) binding).getType();
    } else if (binding instanceof CStructure) {
      return (CStructure) binding;
    } else {
      CodeAnt.logger.config("GETTYPE : " + binding.getClass());
      throw new NotHandledCaseException();
    }
  }

  /**
   * Starts from getType, so an unhandled binding kind throws from there. The loop then peels
   * pointer, array, qualifier and typedef layers until it reaches a function type. For int
   * (*fp)(int) the pointer is peeled and the function type is returned; a basic type, a struct,
   * null or any other kind gives null.
   */
  public IFunctionType getFunction(IBinding binding) {
    if (binding.toString().equals("task2_run")) {
      System.out.println("DETECT");
    }
    IType currentFindingType = getType(binding);
    while (true) {
      if (currentFindingType instanceof IPointerType) {
        currentFindingType = ((IPointerType) currentFindingType).getType();
      } else if (currentFindingType instanceof IArrayType) {
        currentFindingType = ((IArrayType) currentFindingType).getType();
      } else if (currentFindingType instanceof IQualifierType) {
        currentFindingType = ((IQualifierType) currentFindingType).getType();
      } else if (currentFindingType instanceof ITypedef) {
        currentFindingType = ((ITypedef) currentFindingType).getType();
      } else if (currentFindingType instanceof IBasicType) {
        return null;
      } else if (currentFindingType instanceof CStructure) {
        return null;
      } else if (currentFindingType instanceof IFunctionType) {
        return ((IFunctionType) currentFindingType);
      } else if (currentFindingType == null) {
        return null;
      } else {
        CodeAnt.logger.config(currentFindingType.getClass().toString());
        return null;
      }
    }

  }

  /**
   * The same walk as the binding overload, starting from a type.
   */
  public IFunctionType getFunction(IType binding) {
    IType currentFindingType = binding;
    while (true) {
      if (currentFindingType instanceof IPointerType) {
        currentFindingType = ((IPointerType) currentFindingType).getType();
      } else if (currentFindingType instanceof IArrayType) {
        currentFindingType = ((IArrayType) currentFindingType).getType();
      } else if (currentFindingType instanceof IQualifierType) {
        currentFindingType = ((IQualifierType) currentFindingType).getType();
      } else if (currentFindingType instanceof ITypedef) {
        currentFindingType = ((ITypedef) currentFindingType).getType();
      } else if (currentFindingType instanceof IBasicType) {
        return null;
      } else if (currentFindingType instanceof CStructure) {
        return null;
      } else if (currentFindingType instanceof IFunctionType) {
        return ((IFunctionType) currentFindingType);
      } else if (currentFindingType == null) {
        return null;
      } else {
        CodeAnt.logger.config(currentFindingType.getClass().toString());
        return null;
      }
    }
  }

  /**
   * Unlike getTypeWithoutPrePostFix, this also unwraps typedefs and follows function return types,
   * so it ends at a basic type, a struct or a kind it does not unwrap, such as an enum, and at null
   * for a binding with no type. For example, with typedef struct S *SP, a function returning SP
   * resolves to struct S.
   */
  public IType getRawType(IBinding binding) {
    // A function binding starts from its own function type, because the helper has no IFunction
    // case; the loop can then follow it to the return type. Other bindings start from the helper's
    // first step.
    IType currentFindingType = binding instanceof IFunction ? ((IFunction) binding).getType()
        : getTypeForWithoutPrePostFix(binding);
    while (true) {
      if (currentFindingType instanceof IPointerType) {
        currentFindingType = ((IPointerType) currentFindingType).getType();
      } else if (currentFindingType instanceof IArrayType) {
        currentFindingType = ((IArrayType) currentFindingType).getType();
      } else if (currentFindingType instanceof IQualifierType) {
        currentFindingType = ((IQualifierType) currentFindingType).getType();
      } else if (currentFindingType instanceof ITypedef) {
        currentFindingType = ((ITypedef) currentFindingType).getType();
      } else if (currentFindingType instanceof IBasicType) {
        return currentFindingType;
      } else if (currentFindingType instanceof CStructure) {
        return currentFindingType;
      } else if (currentFindingType instanceof IFunctionType) {
        // A function type is replaced by its return type, and peeling continues.
        currentFindingType = ((IFunctionType) currentFindingType).getReturnType();
      } else if (currentFindingType == null) {
        return null;
      } else {
        // Any other kind, such as an enum, is raw already.
        CodeAnt.logger.config(currentFindingType.getClass().toString());
        return currentFindingType;
      }
    }
  }

  // strips pointer, array and qualifier layers, stopping at a typedef
  public IType getTypeWithoutPrePostFix(IType type) {
    // The first step peels one layer from a qualifier, array or pointer. It passes a basic type, a
    // struct, a CTypedef or a function type through unchanged, and gives null for anything else,
    // including other ITypedef kinds.
    IType currentFindingType = getTypeForWithoutPrePostFix(type);

    // Unlike getRawType, an enum or any other kind not listed ends in null. For const char *, the
    // first step leaves const char, then the loop peels the qualifier and returns char.
    while (true) {
      if (currentFindingType instanceof IPointerType) {
        currentFindingType = ((IPointerType) currentFindingType).getType();
      } else if (currentFindingType instanceof IArrayType) {
        currentFindingType = ((IArrayType) currentFindingType).getType();
      } else if (currentFindingType instanceof IQualifierType) {
        currentFindingType = ((IQualifierType) currentFindingType).getType();
      } else if (currentFindingType instanceof ITypedef) {
        return currentFindingType;
      } else if (currentFindingType instanceof IBasicType) {
        return currentFindingType;
      } else if (currentFindingType instanceof CStructure) {
        return currentFindingType;
      } else if (currentFindingType instanceof IFunctionType) {
        currentFindingType = ((IFunctionType) currentFindingType).getReturnType();
      } else {
        return null;
      }
    }
  }

  // strips pointer, array and qualifier layers, stopping at a typedef
  public IType getTypeWithoutPrePostFix(IBinding binding) {
    // For a variable declared MyInt *p[4], the result is the MyInt typedef, not the type it names.
    // A function binding gives null, because the helper has no IFunction case.
    IType currentFindingType = getTypeForWithoutPrePostFix(binding);

    while (true) {
      if (currentFindingType instanceof IPointerType) {
        currentFindingType = ((IPointerType) currentFindingType).getType();
      } else if (currentFindingType instanceof IArrayType) {
        currentFindingType = ((IArrayType) currentFindingType).getType();
      } else if (currentFindingType instanceof IQualifierType) {
        currentFindingType = ((IQualifierType) currentFindingType).getType();
      } else if (currentFindingType instanceof ITypedef) {
        return currentFindingType;
      } else if (currentFindingType instanceof IBasicType) {
        return currentFindingType;
      } else if (currentFindingType instanceof CStructure) {
        return currentFindingType;
      } else if (currentFindingType instanceof IFunctionType) {
        currentFindingType = ((IFunctionType) currentFindingType).getReturnType();
      } else {
        return null;
      }
    }
  }

  /**
   * Only the first declarator counts: for int a, b; this is a's binding. A declaration that is not
   * simple fails the cast, and one with no declarators, such as a bare struct definition, has no
   * index 0.
   */
  public IBinding getBindingFromDeclaration(IASTDeclaration declaration) {
    return ((IASTSimpleDeclaration) declaration).getDeclarators()[0].getName().resolveBinding();

  }

  /**
   * Peels at most one layer; the caller's loop does the rest.
   */
  private IType getTypeForWithoutPrePostFix(IType type) {

    if (type instanceof IQualifierType) {
      return ((IQualifierType) type).getType();
    } else if (type instanceof IBasicType) {
      return type;
    } else if (type instanceof CStructure) {
      return type;
    } else if (type instanceof CTypedef) {
      return type;
    } else if (type instanceof IVariable) {
      return ((IVariable) type).getType();
    } else if (type instanceof IField) {
      return ((IField) type).getType();
    } else if (type instanceof IArrayType) {
      return ((IArrayType) type).getType();
    } else if (type instanceof IPointerType) {
      return ((IPointerType) type).getType();
    } else if (type instanceof IFunctionType) {
      return type;
    }
    return null;
  }

  /**
   * Variables and fields give their declared type, and qualifier, array and pointer kinds give the
   * type inside. Basic, struct and typedef bindings return themselves, and anything else,
   * functions included, gives null.
   */
  private IType getTypeForWithoutPrePostFix(IBinding binding) {

    if (binding instanceof IQualifierType) {
      return ((IQualifierType) binding).getType();
    } else if (binding instanceof IBasicType) {
      return (IBasicType) binding;
    } else if (binding instanceof CStructure) {
      return (CStructure) binding;
    } else if (binding instanceof ITypedef) {
      return (ITypedef) binding;
    } else if (binding instanceof IVariable) {
      return ((IVariable) binding).getType();
    } else if (binding instanceof IField) {
      return ((IField) binding).getType();
    } else if (binding instanceof IArrayType) {
      return ((IArrayType) binding).getType();
    } else if (binding instanceof IPointerType) {
      return ((IPointerType) binding).getType();
    }
    return null;
  }

}
