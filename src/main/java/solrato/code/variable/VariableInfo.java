/*
 * Collects what one statement touches: defined and referenced variables, parameters, variables
 * used as array indexes, function call expressions and cast target types. Callers fill the sets
 * through the add methods, and the getters return the live fields rather than copies, so changes
 * made through them alter this object. getAllVariables merges only defines, references and params
 * into a new set.
 */
package solrato.code.variable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IType;

import solrato.kdw.exception.NotHandledCaseException;
import solrato.kdw.myutil.Set;

/**
 * Function에서 특정 Statement에서 쓰이는 Variable들 및 Index에 쓰이는 변수들,
 * 및 간접적인 Pointer reference Information을 모두 담아둔다.
 *
 */
public class VariableInfo {
    private Set<IASTFunctionCallExpression> callingInfo;
    /**
     * Only variables passing Variable.isIndex enter here, since addIndex is the only place that
     * adds to it.
     */
    private Set<Variable> indexInfo;
    private Set<Variable> params;
    private Set<Variable> defines;
    private Set<Variable> references;

    /**
     * Holds IType values rather than Variables, filled by addCastingTypes and addAllCastingTypes.
     */
    private Set<IType> castingTypes;

    public VariableInfo() {
        callingInfo = new Set<IASTFunctionCallExpression>(); //function Call 정보
        indexInfo = new Set<Variable>(); //index에 무슨 변수가 쓰였는가
        params = new Set<Variable>();
        defines = new Set<Variable>();
        references = new Set<Variable>();

        castingTypes = new Set<IType>(); // casting information
    }

    public void addDefines(Variable var) {
        defines.add(var);
    }

    public void addReferences(Variable var) {
        references.add(var);
    }

    /**
     * A variable that is not an index type throws NotHandledCaseException.
     */
    public void addIndex(Variable var) {
        if (var.isIndex()) {
            indexInfo.add(var);
        } else {
            // The message goes to standard error before the exception is thrown, so it appears
            // even when a caller catches NotHandledCaseException.
            System.err.println("total Variable Set : not int in indexes");
            throw new NotHandledCaseException();
        }
    }

    public void addParams(Variable var) {
        params.add(var);
    }

    public void addCallInfo(IASTFunctionCallExpression e) {
        callingInfo.add(e);
    }

    public void addCastingTypes(IType type) {
        castingTypes.add(type);
    }

    public void addAllDefines(ArrayList<Variable> defines) {
        this.defines.addAll(defines);
    }

    public void addAllReferences(ArrayList<Variable> references) {
        this.references.addAll(references);
    }

    public void addAllIndexes(Set<Variable> vars) {
        // Goes through addIndex, so one non-index variable throws. addAllParams has no such
        // check.
        for (Variable v : vars) {
            addIndex(v);
        }
    }

    public void addAllParams(Set<Variable> vars) {
        for (Variable v : vars) {
            params.add(v);
        }
    }

    public void addAllCallInfo(List<IASTFunctionCallExpression> e) {
        callingInfo.addAll(e);
    }

    public void addAllCastingTypes(Set<IType> types) {
        castingTypes.addAll(types);
    }

    public Set<Variable> getDefines() {
        return defines;
    }

    public Set<Variable> getReferences() {
        return references;
    }

    public Set<Variable> getParams() {
        return params;
    }

    public Set<IType> getCastingTypes() {
        return castingTypes;
    }

    /**
     * INDEX에 쓰인 정보는 제외
     *
     * @return
     */
    public Set<Variable> getAllVariables() {

        // Building a fresh set means adding to the result leaves the three source sets unchanged;
        // index variables appear only if they were also added as defines, references or params.
        Set<Variable> ret = new Set<Variable>();

        ret.addAll(defines);
        ret.addAll(references);
        ret.addAll(params);

        return ret;
    }

    public Set<IASTFunctionCallExpression> getCallingInfo() {
        return callingInfo;
    }

    public Set<Variable> getIndexInfo() {
        return indexInfo;
    }

}
