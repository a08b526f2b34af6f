/*
 * Rewires a control flow graph in place so each slice node points past non-slice nodes to the next
 * slice node; branch nodes get both edges rewired, tail nodes none. Since only slice nodes change
 * and each walk stops at one, visiting order does not matter.
 */
package solrato.codeant.cfg.modifier;

import solrato.cfg.node.BranchNode;
import solrato.cfg.node.specifiednode.TailNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.kdw.myutil.Set;

public class Slicer {
    public FunctionCFG collanderSliceset(FunctionCFG function, Set<CFGNode> sliceset) {
        for (CFGNode node : function.getNodes()) {
            if (sliceset.contains(node)) {
                connectToNextNearestSlice(node, sliceset);
            }
        }
        return function;
    }

    private void connectToNextNearestSlice(CFGNode node, Set<CFGNode> sliceset) {
        if (node instanceof BranchNode) {
            ((BranchNode) node).setTrueNode(getNearestSlice(((BranchNode) node).getTrueNode(), sliceset));
            ((BranchNode) node).setFalseNode(getNearestSlice(((BranchNode) node).getFalseNode(), sliceset));
        } else if (!(node instanceof TailNode)) {
            node.setNextNode(getNearestSlice(node.getNextNode(), sliceset));
        }
    }



    private CFGNode getNearestSlice(CFGNode node, Set<CFGNode> sliceset) {
        CFGNode cur = node;
        if (cur == null) return null;
        // Stops at the first slice node, or at a node with no next node, which is returned even if
        // outside the slice; with A, B, C where only A and C are sliced, A's next becomes C.
        while (!sliceset.contains(cur)) {
            if (cur.getNextNode() == null) {
                break;
            }
            // branches are skipped along their false edge
            if (cur instanceof BranchNode) {
                cur = ((BranchNode) cur).getFalseNode();
            } else {
                cur = cur.getNextNode();
            }
        }
        return cur;
    }
}
