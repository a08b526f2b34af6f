/*
 * Maps a statement to the CFG node class for its kind: if and switch to their own nodes, for and
 * while to loop nodes marked as looped, declarations and returns to their own nodes, and
 * expression, break, continue and default to plain NormalNode. One createNode converts a CDT
 * statement through StatementFactory first, the other takes a built Statement; both throw
 * UncompileableException for any kind they do not know. The deprecated helpers build one node kind
 * each without checking the statement; CFGWeaver2 calls createNode, createIfNode and
 * createLoopNode.
 */
package solrato.cfg.parser;

import java.util.logging.Logger;

import org.eclipse.cdt.core.dom.ast.IASTNullStatement;
import org.eclipse.cdt.core.dom.ast.IASTProblemStatement;
import org.eclipse.cdt.core.dom.ast.IASTStatement;

import solrato.ant.CodeAnt;
import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.specifiednode.CaseNode;
import solrato.cfg.node.specifiednode.DeclarationNode;
import solrato.cfg.node.specifiednode.ForNode;
import solrato.cfg.node.specifiednode.IfNode;
import solrato.cfg.node.specifiednode.LoopNode;
import solrato.cfg.node.specifiednode.ReturnNode;
import solrato.cfg.node.specifiednode.SwitchNode;
import solrato.code.Statement;
import solrato.code.StatementFactory;
import solrato.code.statement.BreakStatement;
import solrato.code.statement.CaseStatement;
import solrato.code.statement.ContinueStatement;
import solrato.code.statement.DeclarationStatement;
import solrato.code.statement.DefaultStatement;
import solrato.code.statement.ExpressionStatement;
import solrato.code.statement.ForStatement;
import solrato.code.statement.IfStatement;
import solrato.code.statement.LoopStatement;
import solrato.code.statement.ReturnStatement;
import solrato.code.statement.SwitchStatement;
import solrato.code.statement.WhileStatement;
import solrato.kdw.exception.UncompileableException;

/**
 * Has only static methods and keeps no state.
 */
public class NodeFactory {
	/**
	 * 各CFGNode生成用の関数を用意して各CAnalyzerクラスに対して
	 * CFG作成用の命令を流すためのインターフェースを拡張出来るようにする
	 * また、CFGNodeとなり得る各種文の種類などが増えても安全に情報拡張できるようにするための
	 * CFG作成用のラッパー的な存在にする
	 */
	public static CFGNode createNode(FunctionCFG function, IASTStatement statement){
		
		// pick the node type from the statement type
		
		CFGNode returnNode = null;
		// The Statement is built from the CDT node and then given that same node back, unless it is
		// the shared empty statement.
		Statement st = StatementFactory.createStatement(statement);
		if (st != Statement.EMPTY_STATEMENT)
			st.setCDTStatement(statement);
		
		// The first matching instanceof wins, so a statement that matches more than one branch
		// gets the earlier node kind.
		if(st instanceof IfStatement){
			returnNode = new IfNode(st, function);
		} else if (st instanceof ForStatement) {
			// The node is cast to BranchNode to be marked as looped.
			returnNode = new ForNode(st, function);
			((BranchNode) returnNode).setLooped(true);
		} else if (st instanceof WhileStatement) {
			returnNode = new LoopNode(st, function);
			((BranchNode) returnNode).setLooped(true);
		} else if (st instanceof CaseStatement) {
			returnNode = new CaseNode(st, function);
		} else if (st instanceof SwitchStatement) {
			returnNode = new SwitchNode(st, function);
		} else if (st instanceof DeclarationStatement) {
			returnNode = new DeclarationNode(st, function);
		} else if (st instanceof ExpressionStatement) {
			returnNode = new NormalNode(st, function);
		} else if (st instanceof ReturnStatement) {
			returnNode = new ReturnNode(st, function);
		} else if (st instanceof BreakStatement) {
			// Break and continue get plain nodes here; CFGWeaver2 gives them their edges later.
			returnNode = new NormalNode(st, function);
		} else if (st instanceof ContinueStatement) {
			returnNode = new NormalNode(st, function);
		} else if (st instanceof DefaultStatement) {
			returnNode = new NormalNode(st, function);
		}
		else {
			 //This is unknown or Empty statement
			 if(st.equals(Statement.EMPTY_STATEMENT)){
                                 // A bare semicolon is accepted as a normal node, with a statement of
                                 // its own; any other empty statement is rejected.
                                 if(statement.getRawSignature().equals(";")){
                                         // Input ";" is wrapped in a fresh Statement around the
                                         // CDT node, so each bare semicolon has its own statement
                                         // rather than the shared empty one.
                                         returnNode = new NormalNode(new Statement(statement), function);
                                  }else{
					// Logged as severe before the exception is thrown.
					Logger.getLogger(CodeAnt.class.getName()).severe("Empty statement detected.");
					throw new UncompileableException("Empty statement detected."); 
				}
			 }else{
					//This Node is syntaxErrorNode, we must be aware of this type of the node.  
					if (statement instanceof IASTProblemStatement || statement instanceof IASTNullStatement) {
						// The message carries the raw source text of the statement that failed to
						// parse.
						throw new UncompileableException("compile error on " + statement.getRawSignature());
					} else{
						//at this point we havenot resolve unknownCase, so we Throw ERROR.
						 Logger.getLogger(CodeAnt.class.getName()).severe("unknown Statement : "+statement.getRawSignature()+statement.getClass());
						 // Any other statement kind is logged with its source text and class, then
						 // rejected.
						 throw new UncompileableException("compile error");
					}
			 }
		}
		
		// Every path either assigns a node or throws, so this is never null.
		return returnNode;
	}
	
	/**
	 * Same mapping as the CDT overload for a Statement already built; it has no empty-statement
	 * case and does not set the CDT statement.
	 */
	public static CFGNode createNode(FunctionCFG function, Statement statement){

		
		CFGNode returnNode = null;
		if(statement instanceof IfStatement){
			returnNode = new IfNode(statement, function);
		} else if (statement instanceof ForStatement) {
			returnNode = new ForNode(statement, function);
			((BranchNode) returnNode).setLooped(true);
		} else if (statement instanceof WhileStatement) {
			returnNode = new LoopNode(statement, function);
			((BranchNode) returnNode).setLooped(true);
		} else if (statement instanceof CaseStatement) {
			returnNode = new CaseNode(statement, function);
		} else if (statement instanceof SwitchStatement) {
			returnNode = new SwitchNode(statement, function);
		} else if (statement instanceof DeclarationStatement) {
			returnNode = new DeclarationNode(statement, function);
		} else if (statement instanceof ExpressionStatement) {
			returnNode = new NormalNode(statement, function);
		} else if (statement instanceof ReturnStatement) {
			returnNode = new ReturnNode(statement, function);
		} else if (statement instanceof BreakStatement) {
			returnNode = new NormalNode(statement, function);
		} else if (statement instanceof ContinueStatement) {
			returnNode = new NormalNode(statement, function);
		} else if (statement instanceof DefaultStatement) {
			returnNode = new NormalNode(statement, function);
		}
		else {
			//This Node is syntaxErrorNode or Unknown type, we must be aware of this type of the node.  
			if (statement instanceof IASTProblemStatement || statement instanceof IASTNullStatement) {
				throw new UncompileableException("compile error on " + statement.getCode() + statement.getCode());
			} else {
				//at this point we havenot resolve unknownCase, so we Throw ERROR
				throw new UncompileableException("compile error on " + statement.getCode() + statement.getClass());
			}
		}
		
		// As above, every path either assigns or throws, so this is never null.
		return returnNode;
	}
	
	/**
	 * 指定されたステートメントに対応するSwitchNodeを返却します。
	 */
	@Deprecated
	public static CFGNode createSwitchNode(FunctionCFG function, Statement statement) {
		// Builds a SwitchNode whatever kind the statement is.
		return new SwitchNode(statement, function);
	}
	
	/**
	 * 指定されたステートメントに対応するIfNodeを返却します。
	 */
	@Deprecated
	public static IfNode createIfNode(FunctionCFG function, Statement statement) {
		// Builds an IfNode whatever kind the statement is.
		return new IfNode(statement, function);
	}
	
	/**
	 * 指定されたLoopStatementを読み取り対応したLoopNodeを返します。
	 * for文、while文以外の場合はnullを返します。
	 */
	@Deprecated
	public static LoopNode createLoopNode(FunctionCFG function, LoopStatement statement){
		
		LoopNode loopNode = null;
		// A ForNode is held as a LoopNode here, and both loop kinds are marked as looped before
		// they are returned.
		if (statement instanceof ForStatement) {
			loopNode = new ForNode(statement, function);
			loopNode.setLooped(true);
		} else if (statement instanceof WhileStatement) {
			loopNode = new LoopNode(statement, function);
			loopNode.setLooped(true);
		} 
		
		return loopNode;
		
	}
}
