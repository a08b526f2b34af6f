package solrato.graph;

import java.util.ArrayList;

import solrato.kdw.myutil.Set;

/**
 * Nodes contain the nodes in the next statement
 *
 *This class represents a node in the CFG graph.
 *The nodeID is assigned in the order that the nodes are created. 
 *
 *A node keeps its child nodes in the nextNodes array and a reference to all parent nodes.
 *
 */
public class Node<T> {
	/**
	 * The counter is shared by all nodes of every type, so IDs are unique and increase from 10000:
	 * the first node gets 10000, the next 10001.
	 */
	private static int STATIC_SEQUENCE = 10000;
	private int sequence = STATIC_SEQUENCE++; ///>Sequence number for every node
	protected T[] nextNodes; ///>the nodes in the next statement
	/**
	 * Set is assigned to an ArrayList field, so it is an ArrayList subtype.
	 */
	private ArrayList<T> beforeNodes = new Set<T>();
	
	public int getNodeID(){
		return sequence;
	}
	
	/**
	 * Whenever node generate a next node, you have to update field 'nextNodes'
	 */
	public T[] getNextNodes() {
		return nextNodes;
	}
	
	public ArrayList<T> getBeforeNodes() {
		return beforeNodes;
	}
}
