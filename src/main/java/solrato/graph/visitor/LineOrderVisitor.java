package solrato.graph.visitor;

import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.parser.CFGNode;

/**
 * VISITOR TYPE <p>
 * 순차 순회 (In-Line Order)<br>
 * 순차순회를 하기 위해서는 상속받은 visitor 클래스에서 visit() 메소드의 반환 형태에 따라 다음과 같이 조정해야 한다. <br>
 * <ul>
 * reurned int value => 
 * <li>VISIT_CONTINUE : 다음 노드를 계속해서 순회</li>
 * <li>VISIT_STOP : 즉시 순회를 종료</li>
 * </ul> 
 * 
 * 
 */
public abstract class LineOrderVisitor {
	/**
	 * Visitor의 visit() 메소드의 반환값의 형태에 따라 다음과 같이 작동이 된다.
	 * <ul>
	 * <li>VISIT_CONTINUE : 다음 노드를 계속해서 순회</li>
	 * <li>VISIT_STOP : 즉시 순회를 종료</li>
	 * </ul> 
	 * </p>
	 */
	public static int VISIT_CONTINUE = 0, VISIT_STOP = 1;

	/**
	 * <p>
	 * PseudoNode를 위한 visit() 메소드
	 * </p>
	 * 
	 * @param statement 방문하려는 노드
	 * @return 함수의 반환 형태에 따라 순회를 계속할 것인지 결정
	 */
	public abstract int visit(PseudoNode statement);

	/**
	 * <p>
	 * NormalNode를 위한 visit() 메소드
	 * </p>
	 * 
	 * @param statement 방문하려는 노드
	 * @return 함수의 반환 형태에 따라 순회를 계속할 것인지 결정
	 */
	public abstract int visit(NormalNode statement);

	/**
	 * <p>
	 * BranchNode를 위한 visit() 메소드
	 * </p>
	 * 
	 * @param statement 방문하려는 노드
	 * @return 함수의 반환 형태에 따라 순회를 계속할 것인지 결정
	 */
	public abstract int visit(BranchNode statement);

	/**
	 * <p>
	 * 들어온 블록이 끝났을 때 반환할 정보
	 * 
	 * @param statement 
	 * @return 함수의 반환 형태에 따라 순회를 계속할 것인지 결정
	 */
	public abstract int endOfBlock(CFGNode statement);

	/**
	 * <p>
	 * 전달받은 노드가 무엇인지 확인하고, 해당 노드의 타입에 맞는 visit()메소드를 호출한다.
	 * </p>
	 * 
	 * @param statement 방문하려는 노드
	 * @return 함수의 반환 형태에 따라 순회를 계속할 것인지 결정
	 */
	public final int visit(CFGNode statement) {
		// NormalNode is tested first and BranchNode second, so a node matching both is handled as
		// NormalNode. The method is final, so subclasses cannot change this order.
		if (statement instanceof NormalNode) {
			return visit((NormalNode) statement);
		} else if (statement instanceof BranchNode) {
			return visit((BranchNode) statement);
		} else {
			// Any other node is treated as PseudoNode; a new CFGNode subtype needs its own branch
			// here, or this cast throws ClassCastException.
			return visit((PseudoNode) statement);
		}
	}
}
