/*
 * Builds the control-flow graph of one function from its CDT syntax tree. makeFunction turns the
 * body into a list of nodes, links the function's head node through them to its tail node, and
 * hands each node to weaveCFG. weaveCFG records the node, passes control dependences down, and
 * dispatches on the node kind to a handler that expands if, loop and switch bodies recursively and
 * sets their edges. A WeaveInfo carries the context of the block being woven: its start node,
 * where control goes after the block, the function's end, the current break and continue targets,
 * the node list and the shared list of all nodes. The connect helpers set each forward edge
 * together with its matching predecessor entry.
 */
package solrato.cfg.parser;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.eclipse.cdt.core.dom.ast.IASTCompoundStatement;
import org.eclipse.cdt.core.dom.ast.IASTForStatement;
import org.eclipse.cdt.core.dom.ast.IASTIfStatement;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.eclipse.cdt.core.dom.ast.IASTSwitchStatement;
import org.eclipse.cdt.core.dom.ast.IASTWhileStatement;

import solrato.ant.CodeAnt;
import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.node.specifiednode.CaseNode;
import solrato.cfg.node.specifiednode.IfNode;
import solrato.cfg.node.specifiednode.LoopNode;
import solrato.cfg.node.specifiednode.SwitchNode;
import solrato.code.Function;
import solrato.code.Statement;
import solrato.code.StatementFactory;
import solrato.code.statement.BreakStatement;
import solrato.code.statement.CaseStatement;
import solrato.code.statement.CompoundStatement;
import solrato.code.statement.ContinueStatement;
import solrato.code.statement.DefaultStatement;
import solrato.code.statement.ForStatement;
import solrato.code.statement.IfStatement;
import solrato.code.statement.ReturnStatement;
import solrato.code.statement.WhileStatement;
import solrato.kdw.myutil.Set;

public class CFGWeaver {

    /**
     * The graph being built by the current makeFunction call.
     */
    FunctionCFG cfgMakeIn;
    /**
     * Collects the head node, every woven node (WeaveInfo.allNodes refers to this list) and
     * finally the tail node, in that order, before it is stored as the graph's node list.
     */
    ArrayList<CFGNode> nodes = new ArrayList<>();

    /**
     * The head node is added to the node list before weaving and the tail node after it, so the
     * stored list starts with the head and ends with the tail.
     */
    public final FunctionCFG makeFunction(Function function) {


        cfgMakeIn = new FunctionCFG(function);

        CFGNode headNode = cfgMakeIn.getHeadNode();
        CFGNode tailNode = cfgMakeIn.getTailNode();
        IASTStatement functionBody = cfgMakeIn.getBody();


        // The top-level body is flattened one nesting level, so a plain block directly inside the
        // body contributes its statements rather than a single node.
        ArrayList<CFGNode> compNodes = getNodes(cfgMakeIn, functionBody);
        cfgMakeIn.setMainNodes(compNodes);

        /*
         * HEAD - COMP START
         */
        nodes.add(headNode);

        // An empty body links the head straight to the tail so the graph still has a path from
        // entry to exit.
        if (compNodes.size() > 0) {
            headNode.setNextNode(compNodes.get(0));
            compNodes.get(0).addBeforeNode(headNode);
        } else {
            headNode.setNextNode(tailNode);
            tailNode.addBeforeNode(headNode);
        }


        // For the top level, the tail node serves as the block's exit, the node after the block
        // and the function end, and no break or continue target exists yet.
        WeaveInfo info = new WeaveInfo(headNode, tailNode, tailNode, tailNode, null, null, null, compNodes, nodes);
        newConnect(headNode, tailNode, info);
        
        nodes.add(tailNode);
        cfgMakeIn.setNodes(nodes);

        return cfgMakeIn;
    }

    /**
     * Weaves each node of info.compNodes in order and chains it after the previous one, starting
     * from start, and finally links the last node to back.
     */
    private void newConnect(CFGNode start, CFGNode back, WeaveInfo info) {
        
            CFGNode bef = start;
            for (CFGNode n : info.compNodes) {
                weaveCFG(n, info);
                connectLinear(bef, n, info);
                bef = n;
            }
            connectLinear(bef, back, info);
    }

    /**
     * Chooses the edge from node a to the node that follows it in its list: break, continue and
     * return statements are redirected to their targets, a loop's false edge is its exit, and an
     * if gets its false edge here only when it has no else nodes. An if with an else or else-if
     * has its false edge set in the IfNode handler, so this method leaves it alone.
     */
    private void connectLinear(CFGNode a, CFGNode linearNextNode, WeaveInfo info) {
        if (a instanceof SwitchNode) {
            connectNode(a, linearNextNode);
        } else if (a instanceof NormalNode) {
            Statement s = a.getStatement();
            if (s instanceof BreakStatement) {
                connectNode(a, info.lastBreakableNodesNextNode);
                if (info.lastBreakableNode instanceof SwitchNode) {
                    ((SwitchNode) info.lastBreakableNode).addBreakNode(a);
                }
            } else if (s instanceof ContinueStatement) {
                connectNode(a, info.lastContinuableNode);
            } else if (s instanceof ReturnStatement) {
                connectNode(a, info.endNode);
            } else {
                connectNode(a, linearNextNode);
            }
        } else if (a instanceof PseudoNode) {
            connectNode(a, linearNextNode);
        } else if (a instanceof IfNode) {
            if (((IfNode) a).getElseNode().size() == 0) {
                connectNodeToFalse((IfNode) a, linearNextNode);
            }
        } else if (a instanceof LoopNode) {
            connectNodeToFalse((LoopNode) a, linearNextNode);
        } else {
            // Any node kind outside these five is rejected here.
            throw new RuntimeException();
        }
    }

    /**
     * Each woven node inherits every control dependence of the block's start node. It also depends
     * on the start node itself when that node is a for, while, if or case. For example, a
     * statement inside an if that sits inside a while depends on both the while and the if.
     */
    private void weaveCFG(CFGNode newNode, WeaveInfo weaveInfo) {

        weaveInfo.allNodes.add(newNode);

        newNode.addAllControlDependableNodes(weaveInfo.blockStartNode.getControlDependableNodes());

        if (weaveInfo.blockStartNode.getStatement() instanceof ForStatement
                || weaveInfo.blockStartNode.getStatement() instanceof WhileStatement
                || weaveInfo.blockStartNode.getStatement() instanceof IfStatement
                || weaveInfo.blockStartNode.getStatement() instanceof CaseStatement) {
            newNode.addControlDependableNode(weaveInfo.blockStartNode);
        }



        if (newNode instanceof SwitchNode) {
            weaveCFGSpecific((SwitchNode) newNode, weaveInfo);
        } else if (newNode instanceof NormalNode) {
            weaveCFGSpecific((NormalNode) newNode, weaveInfo);
        } else if (newNode instanceof PseudoNode) {
            weaveCFGSpecific((PseudoNode) newNode, weaveInfo);
        } else if (newNode instanceof IfNode) {
            weaveCFGSpecific((IfNode) newNode, weaveInfo);
        } else if (newNode instanceof LoopNode) {
            weaveCFGSpecific((LoopNode) newNode, weaveInfo);
        } else {
           // An unknown node kind stops the whole process with exit status 1.
           Logger.getLogger(CodeAnt.class.getName()).severe("UNKNOWN NODE TYPE TO WEAVE " + newNode.getClass());
            System.exit(1);
        }
    }

    private void weaveCFGSpecific(NormalNode newNode, WeaveInfo weaveInfo) {
        // The successor is the next node in the same list, or the block's back node when this is
        // the last one.
        CFGNode nextNode = (weaveInfo.isLastNodeOfCompNodes(newNode) ? weaveInfo.blockBackNode : weaveInfo.compNodes.get(weaveInfo.compNodes.indexOf(newNode) + 1));

        if (weaveInfo.isLastNodeOfCompNodes(newNode)) {
            newNode.setEndOfBlock(true);
        }

        // A break goes to the node after the innermost breakable construct and, inside a switch,
        // is also recorded on that switch node.
        if (newNode.getStatement() instanceof BreakStatement) {
            nextNode = weaveInfo.lastBreakableNodesNextNode;
            if (weaveInfo.lastBreakableNode instanceof LoopNode) {
                throw new RuntimeException();
            }
            if (weaveInfo.lastBreakableNode instanceof SwitchNode) {
                ((SwitchNode) weaveInfo.lastBreakableNode).addBreakNode(newNode);
            }

        } else if (newNode.getStatement() instanceof ContinueStatement) {
            // A continue goes back to the innermost continuable node, and a return goes to the
            // function's end node.
            nextNode = weaveInfo.lastContinuableNode;

        } else if (newNode.getStatement() instanceof ReturnStatement) {
            nextNode = weaveInfo.endNode;

        }



        connectNode(newNode, nextNode);

    }

    private void weaveCFGSpecific(SwitchNode newNode, WeaveInfo weaveInfo) {

        // When the switch is the last node of its list, the node after it is the parent's next
        // node rather than the block's back node.
        CFGNode nextNode = weaveInfo.isLastNodeOfCompNodes(newNode) ? weaveInfo.parentNextNode : weaveInfo.compNodes.get(weaveInfo.compNodes.indexOf(newNode) + 1);




        newNode.setSwitchNextNode(nextNode);

        // Case nodes seen since the last ordinary statement. They all receive a next edge to the
        // first statement that follows them, so stacked labels share one body.
        ArrayList<CaseNode> waitingCaseNodes = new ArrayList<>();
        // The case labels that lead to the statements being woven: each of those statements is
        // control-dependent on all of them, up to the next label.
        ArrayList<CFGNode> currentCaseNodes = new ArrayList<>();
        CaseNode lastCaseNode = null;
        
        ArrayList<CFGNode> newCompNodes = new ArrayList<>();
        // The switch body is taken as a compound statement, and each of its direct statements
        // becomes one node, including the case and default labels.
        for(IASTStatement i : ((IASTCompoundStatement) ((IASTSwitchStatement)newNode.getCDTStatement()).getBody()).getStatements()){
            Statement switchStatement = StatementFactory.createStatement(i);
            switchStatement.setCDTStatement(i);
            newCompNodes.add(NodeFactory.createNode(newNode.getFunctionCFG(), switchStatement));
        }
        
        boolean firstCaseNode = true;
        
        // Worked example for the body `case 1: case 2: a; default: b;`. The switch node links to
        // case1, and case1 gets both its true and false edges to case2. Both case1 and case2 get
        // next edges to a, and a depends on both of them. case2's false edge goes to default.
        for(int i=0; i<newCompNodes.size(); i++) { //가장 정상적인 조건 : switch - case1 - case2 - ....
            CFGNode currentNode = newCompNodes.get(i);
            
            if(currentNode instanceof CaseNode) {
                // currentCaseNodes is reset only when no labels are waiting, so stacked labels
                // accumulate in it instead of replacing each other.
                if(waitingCaseNodes.isEmpty()) {
                    currentCaseNodes.clear();
                }
                currentCaseNodes.add(currentNode);
                //add waiting nodes first
                for(int j=0; j<waitingCaseNodes.size(); j++) {
                    connectNodeToTrue(waitingCaseNodes.get(j), currentNode);
                }
                
                //add between switch - case|case - case|last case - default
                if(firstCaseNode) {
                    // The first label is entered from the switch node itself, and each later label
                    // from the previous label's false edge, forming the chain of comparisons.
                    connectNode(newNode, currentNode);
                    firstCaseNode = false;
                }
                else {
                    connectNodeToFalse(lastCaseNode, currentNode);
                }
                
                waitingCaseNodes.add((CaseNode)currentNode);
                lastCaseNode = (CaseNode)currentNode;
                
                ((CaseNode) currentNode).setSwitchNode(newNode);
            }
            else if(currentNode.getStatement() instanceof DefaultStatement) {
                //add nodes
                if(i == newCompNodes.size()) {
                    Logger.getLogger(CodeAnt.class.getName()).severe("The Default Statement has Statement : "+currentNode.getStatement().getCode());
                    throw new RuntimeException("DEFAULT HAS NO STATEMENT");
                } else {
                    // A default with no case before it is entered straight from the switch node.
                    // Otherwise it is reached from the last case's false edge.
                    if(lastCaseNode == null){
                        connectNode(newNode, currentNode);
                    } else {
                        connectNodeToFalse(lastCaseNode, currentNode);
                    }
                }
                
                //last context transfer
                for(int j=0; j<waitingCaseNodes.size(); j++) {
                    waitingCaseNodes.get(j).setNextNode(currentNode);
                    currentNode.addBeforeNode(waitingCaseNodes.get(j));
                }
                 
                //reset vars
                waitingCaseNodes.clear();
                currentCaseNodes.clear();
                
                // Statements inside the switch are woven with the switch node as the break target
                // and the node after the switch as where a break leads. The continue target is
                // passed through from the enclosing context.
                weaveCFG(currentNode, new WeaveInfo(newNode, nextNode, nextNode, weaveInfo.endNode, weaveInfo.lastContinuableNode, newNode, nextNode, newCompNodes, weaveInfo.allNodes));
            }
            else {
                // The statement depends on all labels that lead to it, and it is woven before the
                // waiting labels are pointed at it.
                currentNode.addAllControlDependableNodes(currentCaseNodes);
                weaveCFG(currentNode, new WeaveInfo(newNode, nextNode, nextNode, weaveInfo.endNode, weaveInfo.lastContinuableNode, newNode, nextNode, newCompNodes, weaveInfo.allNodes));
                
                for(int j=0; j<waitingCaseNodes.size(); j++) { //모든 case경로에서 reachable
                    waitingCaseNodes.get(j).setNextNode(currentNode);
                    currentNode.addBeforeNode(waitingCaseNodes.get(j));
                }
                
                waitingCaseNodes.clear();
            }
        }
        // With no default, the last case falls to the node after the switch.
        if(lastCaseNode != null && lastCaseNode.getFalseNode() == null) {
            connectNodeToFalse(lastCaseNode, nextNode);
        }
        // All nodes of the switch body, including the labels, are stored as the switch's then
        // nodes.
        newNode.setThenNodes(newCompNodes);

    }

    /**
     * Pseudo nodes need no expansion: their outgoing edge is set in connectLinear like a plain
     * statement's.
     */
    private void weaveCFGSpecific(PseudoNode newNode, WeaveInfo weaveInfo) {

    }

    private void weaveCFGSpecific(LoopNode newNode, WeaveInfo weaveInfo) {

        // nextNode is the loop's exit: the following node in the list, or the block's back node
        // when the loop ends the block.
        CFGNode nextNode = weaveInfo.isLastNodeOfCompNodes(newNode) ? weaveInfo.blockBackNode : weaveInfo.compNodes.get(weaveInfo.compNodes.indexOf(newNode) + 1);

        if (weaveInfo.isLastNodeOfCompNodes(newNode)) {
            newNode.setEndOfBlock(true);
        }


        IASTStatement thenStatement = getLoopNodeBody(newNode);

        ArrayList<CFGNode> thenNodes = getNodesByStatements(newNode.getFunctionCFG(), thenStatement);
        
        newNode.setThenNodes(thenNodes);



        CFGNode bef = null;

        // The loop node itself is passed as the block start and as the continue and break node,
        // and nextNode as where a break leads, for everything woven inside the body.
        WeaveInfo info = new WeaveInfo(newNode, nextNode, newNode, weaveInfo.endNode, newNode, newNode, nextNode, thenNodes, weaveInfo.allNodes);
        if (thenNodes.size() > 0) {
            


            for (CFGNode n : thenNodes) {
                weaveCFG(n, info);
                if (bef != null) {
                    connectLinear(bef, n, info);
                }
                bef = n;
            }
            // The last body node is linked back to the loop node. The loop's false edge then goes
            // to the exit, and its true edge goes to the first body node.
            connectLinear(bef, newNode, info);
            connectLinear(newNode, nextNode, info);
            connectNodeToTrue(newNode, thenNodes.get(0));
           
        } else {
            // An empty body makes the true edge a self-loop, so the graph still shows the
            // condition being re-evaluated.
            connectNodeToTrue(newNode, newNode);
            connectNodeToFalse(newNode, nextNode);
        }

    }

    /**
     * Only while and for statements are expected as loop nodes. Any other statement logs an error
     * and ends the process with exit status 0, so the null return is never reached in practice.
     */
    private IASTStatement getLoopNodeBody(LoopNode node) {
        if (node.getStatement() instanceof WhileStatement) {
            return ((IASTWhileStatement) node.getCDTStatement()).getBody();
        } else if (node.getStatement() instanceof ForStatement) {
            return ((IASTForStatement) node.getCDTStatement()).getBody();
        } else {
            Logger.getLogger(CodeAnt.class.getName()).severe("THERE IS MORE CASE IN LOOP WHICH IS WHILE OR FOR" + "\n" + "PLEASE REPORT TO DEVELOPER");
            System.exit(0);
        }
        return null;
    }

    /**
     * Each connect helper sets the forward edge and adds the reverse predecessor entry, keeping
     * both directions consistent. Callers should use them rather than setting only one side.
     */
    private void connectNode(CFGNode predecessor, CFGNode successor) {
        predecessor.setNextNode(successor);
        successor.addBeforeNode(predecessor);
    }

    private void connectNodeToTrue(BranchNode predecessor, CFGNode successor) {
        predecessor.setTrueNode(successor);
        successor.addBeforeNode(predecessor);
    }

    private void connectNodeToFalse(BranchNode predecessor, CFGNode successor) {
        predecessor.setFalseNode(successor);
        successor.addBeforeNode(predecessor);
    }

    private void weaveCFGSpecific(IfNode newNode, WeaveInfo weaveInfo) {

        // nextNode is where every branch of the if chain rejoins: the following node in the list,
        // or the block's back node.
        CFGNode nextNode = weaveInfo.isLastNodeOfCompNodes(newNode) ? weaveInfo.blockBackNode : weaveInfo.compNodes.get(weaveInfo.compNodes.indexOf(newNode) + 1);


        if (weaveInfo.isLastNodeOfCompNodes(newNode)) {
            newNode.setEndOfBlock(true);
        }


        IASTStatement thenStatement = ((IASTIfStatement) newNode.getCDTStatement()).getThenClause();
        IASTStatement elseStatement = ((IASTIfStatement) newNode.getCDTStatement()).getElseClause();





        Set<IfNode> ifNodes = new Set<>();


        weaveThenNodes(newNode, weaveInfo, thenStatement, nextNode);
        ifNodes.add(newNode);
        IfNode lastIfNode = newNode;

        // Else-if chains are unrolled into separate IfNodes linked by false edges. For example,
        // `if(a) x; else if(b) y; else z;` gives if_a true to x and false to if_b, and if_b true
        // to y and false to z. These extra IfNodes are added to the node list directly rather than
        // through weaveCFG.
        while (elseStatement instanceof IASTIfStatement) {

            
            Statement elseIfStatement = StatementFactory.createStatement(elseStatement);
            IfNode elseIfNode = (IfNode) NodeFactory.createNode(newNode.getFunctionCFG(), elseIfStatement);
            weaveInfo.allNodes.add(elseIfNode);

            connectNodeToFalse(lastIfNode, elseIfNode);//IF node start
            lastIfNode.setElseNode(elseIfNode);
            
            weaveThenNodes(elseIfNode, weaveInfo, ((IASTIfStatement) elseStatement).getThenClause(), nextNode);
            ifNodes.add(elseIfNode);

            elseStatement = ((IASTIfStatement) elseIfNode.getCDTStatement()).getElseClause();
            lastIfNode = elseIfNode;

        }


        ArrayList<CFGNode> elseNodes = getNodesByStatements(newNode.getFunctionCFG(), elseStatement);

        if (elseNodes.size() > 0) {
            
            // A single else node without a CDT statement is treated like an absent else, so the
            // false edge goes straight to the join node.
            if (elseNodes.size() == 1 && elseNodes.get(0).getCDTStatement() == null) { //ELSE || EMPTY
                connectNodeToFalse(lastIfNode, nextNode);
            } else {
                 for (CFGNode n : elseNodes) {
                    // Each else node is woven with the first IfNode as its block start and
                    // nextNode as its exit. The break target passed in has no breakable node set,
                    // but the node a break leads to is passed through from the enclosing context.
                    weaveCFG(n, new WeaveInfo(newNode, nextNode, nextNode, weaveInfo.endNode, weaveInfo.lastContinuableNode, null, weaveInfo.lastBreakableNodesNextNode, elseNodes, weaveInfo.allNodes));
                }
                 lastIfNode.setElseNode(elseNodes);
                connectNodeToFalse(lastIfNode, elseNodes.get(0));
            }

        } else {
            connectNodeToFalse(lastIfNode, nextNode);
        }

    }

    /**
     * Weaves the nodes of one then clause with nextNode as their exit. An empty clause sends the
     * true edge directly to nextNode.
     */
    private ArrayList<CFGNode> weaveThenNodes(IfNode node, WeaveInfo weaveInfo, IASTStatement thenStatement, CFGNode nextNode) {

        ArrayList<CFGNode> thenNodes = getNodesByStatements(node.getFunctionCFG(), thenStatement);

        node.setThenNodes(thenNodes);


        for (CFGNode n : thenNodes) {
            weaveCFG(n, new WeaveInfo(node, nextNode, nextNode, weaveInfo.endNode, weaveInfo.lastContinuableNode, null, weaveInfo.lastBreakableNodesNextNode, thenNodes, weaveInfo.allNodes));
        }

        if (thenNodes.size() > 0) {

            connectNodeToTrue(node, thenNodes.get(0));

        } else {
            connectNodeToTrue(node, nextNode);
        }
        return thenNodes;
    }

    /**
     * Builds and weaves the nodes of an else clause but adds no edge from the IfNode to them.
     */
    private ArrayList<CFGNode> weaveElseNodes(IfNode node, WeaveInfo weaveInfo, IASTStatement thenStatement, CFGNode nextNode) {

        ArrayList<CFGNode> elseNodes = getNodesByStatements(node.getFunctionCFG(), thenStatement);

        for (CFGNode n : elseNodes) {
            weaveCFG(n, new WeaveInfo(node, nextNode, nextNode, weaveInfo.endNode, weaveInfo.lastContinuableNode, null, weaveInfo.lastBreakableNodesNextNode, elseNodes, weaveInfo.allNodes));
        }

        return elseNodes;
    }

    /**
     * A null clause gives an empty list. A compound clause gives one node per direct child, and
     * any other statement gives a single node.
     */
    private ArrayList<CFGNode> getNodesByStatements(FunctionCFG functionToBeIn, IASTStatement statement) {

        ArrayList<CFGNode> nodes = new ArrayList<>();


        if (statement == null) {
            return nodes;
        }
        if (statement instanceof IASTCompoundStatement) {
            for (IASTStatement i : ((IASTCompoundStatement) statement).getStatements()) {
                nodes.add(createNode(functionToBeIn, i));
            }
        } else {
            nodes.add(createNode(functionToBeIn, statement));
        }
        return nodes;
    }

    private ArrayList<CFGNode> getNodesByStatements(FunctionCFG functionToBeIn, Statement statement) {
        ArrayList<CFGNode> nodes = new ArrayList<>();
        if (statement instanceof CompoundStatement) {
            for (IASTStatement i : ((IASTCompoundStatement) statement).getStatements()) {
                nodes.add(createNode(functionToBeIn, i));
            }
        } else {
            nodes.add(createNode(functionToBeIn, statement));
        }
        return nodes;
    }

    /**
     * Flattens one extra level: in `{ a; { b; c; } d; }` the inner block is expanded, giving nodes
     * a, b, c, d, while a block nested deeper stays a single node.
     */
    private ArrayList<CFGNode> getNodes(FunctionCFG functionToBeIn, IASTStatement statement) {

        ArrayList<CFGNode> compNodes = new ArrayList<>();



        if (statement instanceof IASTCompoundStatement) {
            for (IASTStatement i : ((IASTCompoundStatement) statement).getStatements()) {
                compNodes.addAll(getNodesByStatements(functionToBeIn, i));
            }
            return compNodes;
        } else {
            return getNodesByStatements(functionToBeIn, statement);
        }

    }

    

    /**
     * Both overloads delegate node construction to NodeFactory, which picks the node kind from the
     * statement.
     */
    private CFGNode createNode(FunctionCFG function, IASTStatement statement) {
        return NodeFactory.createNode(function, statement);
    }
        private CFGNode createNode(FunctionCFG function, Statement statement) {
        return NodeFactory.createNode(function, statement);
    }

}
