/*
 * Holds the result of turning a piece of code into control-flow nodes. It keeps one entry node,
 * the nodes whose control falls out of the bottom, and break, continue and return nodes in their
 * own separate lists. The lists are live: the getters hand out the stored list objects, and the
 * add, set and reset methods change those objects in place. getMainNodes walks the straight-line
 * path through the stored nodes.
 */
package solrato.cfg.parser;

import java.util.ArrayList;
import java.util.List;

import solrato.cfg.node.BranchNode;
import solrato.code.statement.BreakStatement;
import solrato.code.statement.ContinueStatement;
import solrato.code.statement.ReturnStatement;

class WeaveResult {

   private CFGNode firstNode;

   private List<CFGNode> lastNodes;

   private List<CFGNode> breakNodes;

   private List<CFGNode> continueNodes;

   private List<CFGNode> returnNodes;

   /**
    * Stores the given lists themselves, not copies, so later additions through this object show up
    * in the caller's lists, and the reverse also holds.
    */
   public WeaveResult(CFGNode firstNode, List<CFGNode> lastNodes,
         List<CFGNode> breakNodes, List<CFGNode> continueNodes,
         List<CFGNode> returnNodes) {
      this.firstNode = firstNode;
      this.lastNodes = lastNodes;
      this.breakNodes = breakNodes;
      this.continueNodes = continueNodes;
      this.returnNodes = returnNodes;
   }

   public WeaveResult(CFGNode firstNode, CFGNode lastNode) {
      this(firstNode, new ArrayList<CFGNode>(), new ArrayList<CFGNode>(),
            new ArrayList<CFGNode>(), new ArrayList<CFGNode>());
      this.lastNodes.add(lastNode);
   }

   public WeaveResult(CFGNode firstNode, List<CFGNode> lastNodes) {
      this(firstNode, lastNodes, new ArrayList<CFGNode>(),
            new ArrayList<CFGNode>(), new ArrayList<CFGNode>());
   }

   /**
    * Leaves firstNode null, so hasFirstNode reports false until setFirstNode is called.
    */
   public WeaveResult() {
      this(null, new ArrayList<CFGNode>(), new ArrayList<CFGNode>(),
            new ArrayList<CFGNode>(), new ArrayList<CFGNode>());
   }

   /**
    * Starts at firstNode and moves to the false node of each BranchNode, or to the next node of
    * any other node. It stops after adding either the first node found in lastNodes or the first
    * break, continue or return node, whichever comes first. Example: A (plain) leads to B
    * (branch), B's false node is C, and C is in lastNodes, giving [A, B, C]. If A's next node were
    * a return node R instead, the result would be [A, R]. If firstNode is itself in lastNodes, the
    * result is just [firstNode].
    */
   public ArrayList<CFGNode> getMainNodes() {
      ArrayList<CFGNode> list = new ArrayList<CFGNode>();
      CFGNode node = firstNode;
      while (!lastNodes.contains(node)) {
         list.add(node);
         if (node instanceof BranchNode) {
            node = ((BranchNode) node).getFalseNode();
         } else if (node.getStatement() instanceof BreakStatement
               || node.getStatement() instanceof ContinueStatement
               || node.getStatement() instanceof ReturnStatement) {
            return list;
         } else {
            node = node.getNextNode();
         }
      }
      list.add(node);
      return list;
   }

   public CFGNode getFirstNode() {
      return firstNode;
   }

   public void setFirstNode(CFGNode firstNode) {
      this.firstNode = firstNode;
   }

   public boolean hasFirstNode() {
      return firstNode != null;
   }

   public List<CFGNode> getLastNodes() {
      return lastNodes;
   }

   public void setLastNode(List<CFGNode> lastNodes) {
      this.lastNodes = lastNodes;
   }

   /**
    * Clears the current list in place rather than replacing it, so a list obtained earlier from
    * getLastNodes or passed to a constructor ends up holding only the new node.
    */
   public void setLastNode(CFGNode lastNode) {
      this.lastNodes.clear();
      addLastNode(lastNode);
   }

   public void addLastNode(CFGNode lastNode) {
      this.lastNodes.add(lastNode);
   }

   public List<CFGNode> getReturnNodes() {
      return returnNodes;
   }

   public List<CFGNode> getBreakNodes() {
      return breakNodes;
   }

   public List<CFGNode> getContinueNodes() {
      return continueNodes;
   }

   public void addReturnNodes(CFGNode returnNodes) {
      this.returnNodes.add(returnNodes);
   }

   public void addBreakNodes(CFGNode breakNodes) {
      this.breakNodes.add(breakNodes);
   }

   public void addContinueNodes(CFGNode continueNodes) {
      this.continueNodes.add(continueNodes);
   }

   public void resetReturnNodes() {
      returnNodes.clear();
   }

   public void resetBreakNodes() {
      breakNodes.clear();
   }

   public void resetContinueNodes() {
      continueNodes.clear();
   }
}
