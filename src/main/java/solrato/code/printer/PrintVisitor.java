/*
 * Prints a slice of a control-flow graph to a writer while a line-order visitor walks its nodes.
 * Only nodes found in the slice set or the branch set are written: normal statements print their
 * text, and branches print just an opening brace. Pseudo nodes and block ends print nothing.
 */
package solrato.code.printer;

import java.io.PrintWriter;

import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.parser.CFGNode;
import solrato.graph.visitor.LineOrderVisitor;
import solrato.kdw.myutil.Set;

public class PrintVisitor extends LineOrderVisitor{
    private Set<CFGNode> sliceset;
    private Set<CFGNode> branchset;
    private PrintWriter printer;
    
    public PrintVisitor(Set<CFGNode> sliceset, Set<CFGNode> branchset,PrintWriter printer){
        this.sliceset = sliceset;
        this.branchset = branchset;
        this.printer = printer;
    }
    
    @Override
    public int visit(PseudoNode statement) {
        // Every visit returns VISIT_CONTINUE, so the walk never stops early, whether or not a node
        // is printed.
        return VISIT_CONTINUE;
    }

    @Override
    public int visit(NormalNode statement) {
        if(isincludedInSet(statement)) {
            printer.println(statement);
        }
        return VISIT_CONTINUE;
    }

    @Override
    public int visit(BranchNode statement) {
        if(isincludedInSet(statement)) {
            printer.println("{");
        }
        return VISIT_CONTINUE;
    }

    @Override
    public int endOfBlock(CFGNode statement) {
        return VISIT_CONTINUE;
    }
    
    private boolean isincludedInSet(CFGNode statement) {
        // A node in either set counts, so a node present in both is still printed once.
        if (sliceset.contains(statement) || branchset.contains(statement)) {
            return true;
        }
        return false;
    }

}
