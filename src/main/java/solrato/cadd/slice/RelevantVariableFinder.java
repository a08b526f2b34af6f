/*
 * Computes the relevant-variable set of one CFG node during the backward slice, collecting it in
 * order from several sources. These are a return's references, the criterion variables at the
 * criterion node, and the node's references when it defines something its successor needs. Then
 * come the parameters and non-locals taken from callees entered before this node, the successor's
 * relevants minus this node's definitions, and the pointer leaves of everything gathered. It only
 * adds to the node's relevant set, so a repeat call can enlarge it but never shrink it.
 */
package solrato.cadd.slice;

import java.util.ArrayList;

import org.eclipse.cdt.core.dom.ast.EScopeKind;

import solrato.cadd.depen.PointerDependencyAnalyzer;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.statement.ReturnStatement;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class RelevantVariableFinder {

    public void findMyRelevant(CFGNode thisNode, CFGNode criterionNode, ArrayList<Variable> V, CFGNode successor) {
        if (thisNode.getStatement() instanceof ReturnStatement) {
            thisNode.getRelevant().addAll(thisNode.getReferences());
        }

        if (thisNode.equals(criterionNode)) {
            thisNode.addAllRelevants(V);
        }

        // For example, a node defining x whose successor needs x adds all of its own references.
        if (containSuccessorRelevantInDefine(thisNode, successor)) {
            thisNode.addAllRelevants(thisNode.getReferences());
        }

        thisNode.addAllRelevants(getRelevantFromCalledFunctionHeadNode(thisNode));
        if (successor != null) {
            // A successor with no function CFG, such as a NullNode built with null, adds nothing
            // here.
            if (successor.getFunctionCFG() != null)
                thisNode.addAllRelevants(getRelevantFromSuccessor(thisNode, successor));
        }

        // Runs last so the pointer leaves cover every relevant added above.
        thisNode.addAllRelevants(getPointerLeafOfRelevant(thisNode.getRelevant()));
    }

    /**
     * Matches by getVar, so distinct Variable objects with the same name count as the same
     * variable.
     */
    private boolean containSuccessorRelevantInDefine(CFGNode thisNode, CFGNode successor) {
        for (Variable i : thisNode.getDefines()) {
            for (Variable j : successor.getRelevant())
                if (j.getVar().equals(i.getVar()))
                    return true;
        }
        return false;
    }

    private Set<Variable> getRelevantFromCalledFunctionHeadNode(CFGNode thisNode) {
        Set<Variable> ret = new Set<>();
        for (CFGNode anotherFunctionNode : thisNode.getBeforeNodesInAnotherFunction()) {
            ret.addAll(getRelevantParam(anotherFunctionNode.getFunctionCFG().getHeadNode().getRelevant(), anotherFunctionNode.getFunctionCFG()));
        }
        return ret;
    }

    private Set<Variable> getRelevantFromSuccessor(CFGNode thisNode, CFGNode successor) {
        Set<Variable> ret = new Set<>();
        // Within one function, this node's definitions are removed before passing upward; across a
        // function boundary, only parameters and non-locals of the successor's function survive.
        if (thisNode.getFunctionCFG().equals(successor.getFunctionCFG())) {
            Set<Variable> newlyInsertedRelevants = successor.getRelevant().getRelativeComplement(thisNode.getDefines());
            ret.addAll(newlyInsertedRelevants);
        } else {
            Set<Variable> relevantWithoutDefine = successor.getRelevant().getRelativeComplement(thisNode.getDefines());
            ret.addAll(getRelevantParam(relevantWithoutDefine, successor.getFunctionCFG()));
        }
        return ret;
    }

    /**
     * Keeps a relevant whose name matches a parameter or whose scope is not local, e.g. {a, tmp,
     * g} with parameter a, local tmp and global g gives {a, g}.
     */
    private Set<Variable> getRelevantParam(Set<Variable> rels, FunctionCFG calledCFG) {
        Set<Variable> ret = new Set<>();
        for (Variable rel : rels) {
            for (Variable param : calledCFG.getParamVariable())
                if (rel.getVar().equals(param.getVar())) {
                    ret.add(rel);
                    break;
                }
            if (rel.getScopeKind() != EScopeKind.eLocal)
                ret.add(rel);
        }
        return ret;
    }

    /**
     * Adds, for each relevant, the leaf variables the singleton pointer analysis returns for it.
     */
    private Set<Variable> getPointerLeafOfRelevant(Set<Variable> relevant) {
        Set<Variable> ret = new Set<>();
        PointerDependencyAnalyzer pda = PointerDependencyAnalyzer.getInstance();
        for (Variable v : relevant)
            ret.addAll(pda.getLeaf(v));
        return ret;
    }

}
