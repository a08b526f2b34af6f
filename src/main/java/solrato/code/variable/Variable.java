/*
 * Wraps a CDT variable or function binding for analysis, adding a pointer level, an optional
 * owning variable for field accesses and a Type built by TypeManager. Constructors without a level
 * derive it through PointerDependencyAnalyzer; the others take it as given. equals compares
 * binding and pointer level but not the owner, while isSameVariable compares the binding only.
 * Initializer text comes from the shared VarToInitValueMap, and every scope test goes through
 * getScopeKind.
 */
package solrato.code.variable;

import org.eclipse.cdt.core.dom.ast.EScopeKind;
import org.eclipse.cdt.core.dom.ast.IArrayType;
import org.eclipse.cdt.core.dom.ast.IBasicType;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IQualifierType;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;

import solrato.ant.CodeAnt;
import solrato.cadd.depen.PointerDependencyAnalyzer;
import solrato.code.expression.Expression;
import solrato.code.type.Type;
import solrato.code.type.TypeManager;
import solrato.kdw.exception.NotHandledCaseException;

public class Variable implements Cloneable {

    private IBinding var = null;
    private int point = 0; // *, **, ***를 표현하기 위해 사용함
    private Variable fieldOwner = null;
    private Type type;

    public Variable(IBinding var) {
        this.var = var;
        this.type = TypeManager.createType(var);
        Type rawType = TypeManager.getTypeRaw(type);//포인터 제거한 타입가져옴
        point = PointerDependencyAnalyzer.getPointerLevel(rawType.getType());
    }

    /**
     * Takes the level as given instead of deriving it, which lets a caller build a pointer view of
     * the same binding, as VariableManager does by adding to the current level.
     */
    public Variable(IBinding var, int level) {
        this.var = var;
        this.point = level;
        this.type = TypeManager.createType(var);
    }

    public Variable(IBinding fieldName, Variable fieldOwner) {
        this.var = fieldName;
        this.fieldOwner = fieldOwner;
        // createType reads the var field, so it must come after the assignment above; moving it
        // first would pass null.
        this.type = TypeManager.createType(var);
        Type rawType = TypeManager.getTypeRaw(type);//포인터 제거한 타입가져옴
        point = PointerDependencyAnalyzer.getPointerLevel(rawType.getType());
    }

    public Variable(IBinding fieldName, Variable fieldOwner, int level) {
        this.var = fieldName;
        this.fieldOwner = fieldOwner;
        this.point = level;
        this.type = TypeManager.createType(var);
    }

    /**
     * Object.clone is shallow, so the copy shares the binding, owner and Type object with this
     * one; only point can then change independently through setPoint.
     */
    public Variable copy() {
        try {
            return (Variable) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rebuilds through the explicit-level constructor, so point is kept rather than recomputed, a
     * fresh Type is made from the binding, and the same owner instance is reused.
     */
    public Variable deepcopy() {
        return new Variable(this.var, this.fieldOwner, this.point);
    }

    public String getTypeName() {
        return type.getTypeName();
    }

    public Type getType2() {
        return type;
    }

    public boolean isConst() {
        return TypeManager.isConst(type);
    }

    /**
     * A single initializer expression is returned as its raw source text, several are joined with
     * commas.
     */
    public String getInitValue() {
        // Looks up this Variable as the key. A zero-length array yields an empty string; two
        // expressions with raw text 1 and 2 yield "1, 2".
        Expression[] e = VarToInitValueMap.getInstance().get(this);
        if (e.length == 1) {
            return e[0].getRawString();

        } else {
            String ret = "";
            for (Expression i : e)
                ret += (ret.isEmpty() ? "" : ", ") + i.getRawString();
            return ret;
        }
    }

    public IType getType() {

        if (var instanceof IVariable) {
            IType type = ((IVariable) var).getType();
            // Peels typedefs and const/volatile qualifiers in any order until neither is left, so
            // typedef const int T gives int.
            while ((type instanceof ITypedef) || (type instanceof IQualifierType)) {
                if (type instanceof ITypedef)
                    type = ((ITypedef) type).getType();
                else if (type instanceof IQualifierType) {
                    type = ((IQualifierType) type).getType();
                }
            }
            return type;

        } else if (var instanceof IFunction) {
            return ((IFunction) var).getType();
        }

        CodeAnt.logger.severe("unknown type err in Variable Class!!");
        throw new RuntimeException();
    }

    public boolean isIndex() {
        // Tests the unwrapped type, so a typedef of int also counts; pointers and arrays never do,
        // since they are not basic types.
        if (getType() instanceof IBasicType && (((IBasicType) getType()).getKind() == IBasicType.Kind.eInt ||
                ((IBasicType) getType()).getKind() == IBasicType.Kind.eChar16 ||
                ((IBasicType) getType()).getKind() == IBasicType.Kind.eChar32 ||
                ((IBasicType) getType()).getKind() == IBasicType.Kind.eChar)) {
            return true;
        }
        return false;
    }

    public boolean isArrayType() {

        return getType() instanceof IArrayType;

    }

    /**
     * Returns -1 when the type is not an array. Otherwise the size's numerical value must fit in
     * an int; an array with no constant size, such as a[] or a[n], throws
     * NotHandledCaseException.
     */
    public int getArraySize() {
        if (isArrayType()) {

            IArrayType arrayType = (IArrayType) getType();
            if (arrayType.getSize() == null || arrayType.getSize().numericalValue() == null)
                throw new NotHandledCaseException();
            // Goes through the value's text, so a size beyond int range makes parseInt throw
            // NumberFormatException; int a[10] gives 10.
            return Integer.parseInt(arrayType.getSize().numericalValue().toString());
        }

        return -1;

    }

    /**
     * eClassType, eEnumeration, eGlobal, eLocal, eNamespace,
     * eTemplateDeclaration, eTemplateParameters, eUnknown
     * <p>
     * local은 지역, global은 전역을 의미한다.
     */
    public EScopeKind getScopeKind() {

        try {
            // A null scope or any exception from getScope yields null, so every scope test below
            // then returns false.
            return var.getScope().getKind();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isLocal() {
        return getScopeKind() == EScopeKind.eLocal;
    }

    public boolean isGlobal() {
        return getScopeKind() == EScopeKind.eGlobal;
    }

    public boolean isClassType() {
        return getScopeKind() == EScopeKind.eClassType;
    }

    public boolean isNamespace() {
        return getScopeKind() == EScopeKind.eNamespace;
    }

    public boolean isEnum() {
        return getScopeKind() == EScopeKind.eEnumeration;
    }

    public boolean isTemplateDeclaration() {
        return getScopeKind() == EScopeKind.eTemplateDeclaration;
    }

    public boolean hasFieldOwner() {

        return fieldOwner != null;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof IBinding) {
            // A raw binding matches when it is the wrapped binding, whatever the pointer level.
            return var.equals(obj);

        } else if (obj == null) {
            return false;

        } else {
            // Pointer level takes part, so p and *p differ, but the owner does not, so s.x and t.x
            // with the same field binding and level are equal.
            return (this.var.equals(((Variable) obj).getVar())
                    && this.point == ((Variable) obj).getPoint());

        }

    }


    /**
     * point와 FieldOwner는 신경쓰지 않고, 변수명만 같으면 true
     *
     * @param v
     * @return
     */
    public boolean isSameVariable(Variable v) {
        return this.var.equals(v.getVar());
    }

    public boolean isSameVariable(IBinding v) {
        return var.equals(v);
    }

    @Override
    public String toString() {

        String output = new String();
        // Field x at level 0 owned by s at level 0 prints (0)x[(0)s]; owners nest recursively.
        output += "(" + point + ")" + var.getName();
        if (fieldOwner != null)
            output += "[" + fieldOwner + "]";

        return output;
    }

    public IBinding getVar() {
        return var;
    }

    public String getName() {
        return var.getName();
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public Variable getFieldOwner() {
        return fieldOwner;
    }
}
