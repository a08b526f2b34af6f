/*
 * Abstract control-flow node for branching statements (if, for, while, case), with a two-slot
 * successor array: slot 0 is the true edge and slot 1 the false edge. It finds and caches the
 * nodes that jump back to a loop head, renders the branch header as source text, and drives three
 * traversals. Those are an upward walk over predecessors, a pre-order walk in line order, and a
 * post-order backward walk.
 */
package solrato.cfg.node;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import solrato.cfg.node.specifiednode.TailNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Statement;
import solrato.code.statement.CaseStatement;
import solrato.code.statement.ForStatement;
import solrato.code.statement.IfStatement;
import solrato.code.statement.WhileStatement;
import solrato.graph.visitor.BackwardVisitor;
import solrato.graph.visitor.LineOrderVisitor;
import solrato.graph.visitor.OptimizedUpDFSVisitor;
import solrato.graph.visitor.VisitInfo;
import solrato.kdw.myutil.Set;

public abstract class BranchNode extends CFGNode
{

	/**
	 * The nodes after this branch node in the outer loop are not added in 
	 * the "nextNodes" field of the node, but added into the "thenNodes" field.
	 * In such way, we throw away the loop-back edges in the CFG structure(to 
	 * avoid cycle in the graph.) 
	 * */
	private ArrayList<CFGNode>	thenNodes			= new ArrayList<CFGNode>();
	/**
	 * Cached result of getLoopedLastNode; null means not yet computed. addAllBeforeNodeOfLoop can
	 * also fill it.
	 */
	private ArrayList<CFGNode> lastOfLoopNodes = null;
	private boolean isLooped = false;

	public BranchNode(Statement spec, FunctionCFG cfg)
	{
		super(spec, cfg);
		// Two slots so that getTrueNode and getFalseNode map to index 0 and index 1.
		this.nextNodes = new CFGNode[2];
	}

	public void setTrueNode(CFGNode node)
	{
		nextNodes[0] = node;
	}

	public void setFalseNode(CFGNode node)
	{
		nextNodes[1] = node;
	}

	public CFGNode getTrueNode()
	{
		return nextNodes[0];
	}

	public CFGNode getFalseNode()
	{
		return nextNodes[1];
	}

	/**
	 * A plain "next" link on a branch is treated as its true edge.
	 */
	@Override
	public void setNextNode(CFGNode node)
	{
		setTrueNode(node);
	}

	public ArrayList<CFGNode> getThenNodes()
	{
		return thenNodes;
	}

	public void setThenNodes(ArrayList<CFGNode> thenNodes)
	{
		this.thenNodes = thenNodes;
	}

	public boolean isLooped()
	{
		return isLooped;
	}
	
	public void setLastOfLoopNodes(ArrayList<CFGNode> lastOfLoopNodes)
	{
		this.lastOfLoopNodes = lastOfLoopNodes;
	}
	
	public void setLooped(boolean isLooped)
	{
		this.isLooped = isLooped;
	}

	/**
	 * Returns the nodes inside the loop body whose successor is this node, found by a depth-first
	 * walk from the true edge.
	 */
	public ArrayList<CFGNode> getLoopedLastNode()
	{
		if (lastOfLoopNodes != null)
			return lastOfLoopNodes;
		// Self-loop case: the branch is its own body, so the result is just this node, and it is
		// not cached.
		if (getTrueNode().equals(this)){
			ArrayList<CFGNode> thisNode = new ArrayList<CFGNode>();
			thisNode.add(this);
			return thisNode;
		}
			
		Set<CFGNode> loopedLastNode = new Set<CFGNode>();
		Stack<CFGNode> stack =new Stack<CFGNode>();
		Set<CFGNode> visited = new Set<CFGNode>();
		stack.push(getTrueNode());
		CFGNode thisNode;
		while(!stack.isEmpty()){
			thisNode = stack.pop();
			if (visited.contains(thisNode))
				continue;
			visited.add(thisNode);
			// A node not control-dependent on this branch is treated as outside the body, so the
			// walk neither records it nor goes past it.
			if (!thisNode.getControlDependableNodes().contains(this))
				continue;// thisNode could be the last node here!
			boolean found = false;
			for(CFGNode n: thisNode.getNextNodes())
				if(n.equals(this))
				{
					loopedLastNode.add(thisNode);
					found = true;
					break;
				}
			// Nodes that already lead back to this branch are not expanded further, which keeps
			// the walk from looping through the head again.
			if (!found)
				for(CFGNode n: thisNode.getNextNodes())
					stack.add(n);
		}
		// Later calls return this cached set without walking again.
		lastOfLoopNodes = loopedLastNode;
		return loopedLastNode;
	}
	
	/**
	 * Appends to the cached list, creating it if needed; the list is not de-duplicated.
	 */
	public void addAllBeforeNodeOfLoop(List<CFGNode> lastOfLoopNodes) {
		if(this.lastOfLoopNodes == null) {
			this.lastOfLoopNodes = new ArrayList<CFGNode>();
		}
		this.lastOfLoopNodes.addAll(lastOfLoopNodes);	
		
	}

	@Override
	public String toString()
	{
		return this.getCode();
	}

	/*
	 * in [200][300]
	 * if([100]) a(); else b();
	 * if([101]) c(); else d();
	 * it returns 101 for 100
	 * */
	private CFGNode getNextPossibleMergePoint()
	{

		// Pass 1 collects every node reached by following false edges from this branch until a
		// TailNode or null. Pass 2 walks from the true edge in the same way and returns the first
		// node already collected. In the example, both chains reach 101.
		Set<CFGNode> visited = new Set<CFGNode>();
		CFGNode cur = getFalseNode();
		while (cur != null)
		{
			visited.add(cur);
			if (cur instanceof BranchNode)
			{
				cur = ((BranchNode) cur).getFalseNode();
			}
			else if (cur instanceof TailNode)
				cur = null;
			else
				cur = cur.getNextNode();
		}
		cur = getTrueNode();

		while (cur != null)
		{
			if (visited.contains(cur))
				return cur;
			if (cur instanceof BranchNode)
			{
				cur = ((BranchNode) cur).getFalseNode();
			}
			else if (cur instanceof TailNode)
				cur = null;
			else
				cur = cur.getNextNode();
		}
		// Reached only when the two chains never meet.
		throw new RuntimeException();
	}

	private boolean isStartedWithPossibleMergePoint(Set<CFGNode> visited)
	{
		return visited.contains(getNextPossibleMergePoint());
	}

	@Override
	public void accept(OptimizedUpDFSVisitor visitor, VisitInfo visitInfo, CFGNode successor) {
	
		// Both outgoing edges are reported before climbing to predecessors, and a VISIT_STOP on
		// either edge ends the walk at this node.
		int ret = visitor.visit(this, getTrueNode());
		if (ret == OptimizedUpDFSVisitor.VISIT_STOP)
			return ;
		ret = visitor.visit(this, getFalseNode());
		if (ret == OptimizedUpDFSVisitor.VISIT_STOP)
			return ;
		List<CFGNode> beforeNodesWithoutLoopBack = getBeforeNodes();
		for(CFGNode i : beforeNodesWithoutLoopBack)
		{
			i.accept(visitor,  visitInfo, this);
		}
		return ;
	}
	
	
	/**
	 * Pre-order: this node, then the whole true side, then the block-end callback, then the false
	 * side.
	 */
	public void accept(LineOrderVisitor visitor,Set<CFGNode> visited)
	{
		if (visited.contains(this))
			return;
		visited.add(this);
		visitor.visit(this);
		this.getTrueNode().accept(visitor, visited);
		if (this.isEndOfBlock())
			visitor.endOfBlock(this);
		
		this.getFalseNode().accept(visitor, visited);
	}

	/**
	 * Post-order: both successors are visited before this node, and a VISIT_STOP from either side
	 * is passed straight up. A node already visited returns VISIT_CONTINUE without visiting again.
	 */
	@Override
	public int accept(BackwardVisitor visitor, Set<CFGNode> visited)
	{
		if (visited.contains(this))
			return BackwardVisitor.VISIT_CONTINUE;
		visited.add(this);

		if (getTrueNode().accept(visitor, visited) == BackwardVisitor.VISIT_STOP)
			return BackwardVisitor.VISIT_STOP;
		if (getFalseNode().accept(visitor, visited) == BackwardVisitor.VISIT_STOP)
			return BackwardVisitor.VISIT_STOP;
		return visitor.visit(this);
	}

	/**
	 * Builds the branch header only, without a body. For example, a while loop with condition x>0
	 * gives while(x>0). Any other statement kind gives an empty string.
	 */
	@Override
	public String getCode()
	{
		String ret = new String();

		Statement statement = this.getStatement();
		if (statement instanceof IfStatement)
		{
			ret = ret + "if";
			ret = ret + "(" + ((IfStatement) statement).getCondition() + ")";
		}
		else if (statement instanceof ForStatement)
		{
			// An init statement's code already ends with its semicolon; an empty one has none.
			String init = ((ForStatement) statement).getInitExpression().getCode();
			ret = ret + "for";
			ret = ret
					+ "("
					+ init
					+ (init.endsWith(";") ? "" : ";")
					+ ((ForStatement) statement).getCondition().getRawString()
					+ ";"
					+ ((ForStatement) statement).getIterExpression()
							.getRawString() + ")";
		}
		else if (statement instanceof WhileStatement)
		{
			ret = ret + "while";
			ret = ret
					+ "("
					+ ((WhileStatement) statement).getCondition()
							.getRawString() + ")";
		}
		else if (statement instanceof CaseStatement)
		{
			// For example, a case with condition 3 renders as case 3:.
			ret = ret + "case ";
			ret = ret + ((CaseStatement) statement).getCondition().getRawString();
			ret = ret + ":";
		}
		return ret;
	}

}
