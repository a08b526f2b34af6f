/*
 * Wires edges in both directions: the forward link on the predecessor (next, true or false) and a
 * back-link added to the successor's before nodes. A branch node has two exits, so it must go
 * through connectNodeToTrue or connectNodeToFalse; the single-node connect throws
 * NotHandledCaseException for it. reconnect moves one existing edge and drops the old back-link,
 * and connectFunction links a call site to another function's head and tail.
 */
package solrato.cfg.parser;

import java.util.List;

import solrato.cfg.node.BranchNode;
import solrato.kdw.exception.NotHandledCaseException;

/**
 * CFGNodeの管理を行うクラス
 */
public class NodeManager {
	/**
	 * CFGNodeのnextNodeを引数のノードにして
	 *　相互接続時に有効なbeforeNodeリストの更新も行なう
	 * 
	 */
	static void connect(CFGNode predecessor,CFGNode successor){

		// CFGWeaver2.connectBefNodeToNext sends branch nodes to the false edge so they never reach
		// this check.
		if(predecessor instanceof BranchNode){
			throw new NotHandledCaseException();
		}
		predecessor.setNextNode(successor);//SetNextNode
		successor.addBeforeNode(predecessor);
	}
	
	
	static void connectNodeToTrue(BranchNode predecessor,CFGNode successor){
		predecessor.setTrueNode(successor);
		successor.addBeforeNode(predecessor);
	}

	static void connectNodeToFalse(BranchNode predecessor,CFGNode successor){	
		predecessor.setFalseNode(successor);
		successor.addBeforeNode(predecessor);
	}
	
	
	/**
	 * CFGNode(predecessor)のnextNodeを引数のノード(successor)にして
	 * 相互接続時に有効なbeforeNodeリストの更新も行なう
	 * 
	 * thenNode/elseNodeについては別メソッドにて接続とする
	 */
	static void connect(List<CFGNode> predecessor,CFGNode successor){

		if(predecessor instanceof BranchNode){
			throw new NotHandledCaseException();
		}
		// Every node in the list gets the same successor, so two fall-through ends give the
		// successor two before nodes.
		for(CFGNode i : predecessor){
			i.setNextNode(successor);//SetNextNode
			successor.addBeforeNode(i);
		}
	}
	
	/**
	 * ある CFGNode(predecessor)の nextNode oldSuccessor を
	 * newNextNode に変更する
	 * 
	 */
	static void reconnect(CFGNode predecessor ,CFGNode oldSuccessor, CFGNode newNextNode){
		
		// The true edge is matched first; if neither edge leads to oldSuccessor, nothing changes.
		if(predecessor instanceof BranchNode){
			if(((BranchNode)predecessor).getTrueNode().equals(oldSuccessor)){
				((BranchNode)predecessor).getTrueNode().removeBeforeNode(predecessor);
				((BranchNode)predecessor).setTrueNode(newNextNode);
				newNextNode.addBeforeNode(predecessor);
			} else if (((BranchNode)predecessor).getFalseNode().equals(oldSuccessor)){
				((BranchNode)predecessor).getFalseNode().removeBeforeNode(predecessor);
				((BranchNode)predecessor).setFalseNode(newNextNode);
				newNextNode.addBeforeNode(predecessor);
			}
		}else{
			// The old successor loses its back-link before the new edge and back-link are set.
			predecessor.getNextNode().removeBeforeNode(predecessor);
			predecessor.setNextNode(newNextNode);//SetNextNode
			newNextNode.addBeforeNode(predecessor);
		}
	}
	/**	nodeのFunctionCFGと異なるFunctionCFGとの関数呼び出し関係による関連付け
	 *  を設定出来る様にする
	 * 	nodeの別関数内afterNodesにheadNodeを、別関数内beforeNodesにtailNodeを
	 *  関連付ける
	 *  cfgのcallerに nodeのFunctionCFGを
	 *  nodeのFunctionCFGのcalleeにcfgを
	 *  加えるためのメソッド
	 */
	static void connectFunction(CFGNode node,FunctionCFG cfg) {
		node.addAfterNodesInAnotherFunction(cfg.getHeadNode());
		node.addBeforeNodesInAnotherFunction(cfg.getTailNode());
		//Caller: This FunctionCFG, Callee: cfg
		node.getFunctionCFG().addCallee(cfg);
		cfg.addCaller(node.getFunctionCFG());
	}

}
