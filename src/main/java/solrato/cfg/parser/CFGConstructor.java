/*
 * Builds the control flow graphs for every function in one source file and links them at call
 * sites. constructCFG runs three stages in order: createCFGFunction analyzes the file, weaves one
 * FunctionCFG per function and records control dependence; analyzeFunctionCallRelation binds
 * arguments to parameters and joins callers to callees; gatherDefRefs sums each CFG's definitions
 * and references. The stages share the cfgs field, so createCFGFunction must run before the
 * others, and callees are matched only among functions of the same file.
 */
package solrato.cfg.parser;

import java.util.ArrayList;

import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.node.specifiednode.IfNode;
import solrato.cfg.node.specifiednode.LoopNode;
import solrato.cfg.node.specifiednode.RefNode;
import solrato.cfg.node.specifiednode.ReturnNode;
import solrato.code.CodeAnalyzer;
import solrato.code.Function;
import solrato.code.expression.Expression;
import solrato.code.expression.VariableGatherer;
import solrato.code.expression.kind.CallExpression;
import solrato.code.header.Header;
import solrato.code.statement.BreakStatement;
import solrato.code.statement.ContinueStatement;
import solrato.code.statement.ReturnStatement;
import solrato.code.variable.Variable;

/**
 * Controls functions to weave and generate CFG information.<br>
 * 1st: CFGWeaver weaves functional CFGs without any function calls.<br>
 * 2nd: CFGConstructor searches function calls from each CFG and connects the CFG to one which is called.<br>
 */
public class CFGConstructor {
    
    private Header newHeader;
    
    /**
     * Filled by createCFGFunction or createCFGFunction2 and read by getMatched, so call matching
     * sees only this file's functions.
     */
    private FunctionCFG[] cfgs;
    
    public FunctionCFG[] constructCFG( String fileName ) {
        createCFGFunction( fileName );
        analyzeFunctionCallRelation( cfgs );
        gatherDefRefs( cfgs );
        return cfgs;
    }
    
    public void createCFGFunction( String fileName ) {
        CodeAnalyzer ca = new CodeAnalyzer();
        Function[] functions = ca.analyze( fileName );
        newHeader = ca.getHeader();
        
        cfgs = new FunctionCFG[functions.length];
        for ( int i = 0; i < functions.length; i++ ) {
            cfgs[i] = new CFGWeaver().makeFunction( functions[i] );
            for ( CFGNode n : cfgs[i].getMainNodes() ) {
                // Each top-level node starts with a fresh empty list of enclosing branch nodes.
                setCondepenNode( n, new ArrayList< CFGNode >() );
            }
        }
        
    }
    
    /**
     * Same as createCFGFunction except that each function is woven by CFGWeaver2.
     */
    public void createCFGFunction2( String fileName ) {
        CodeAnalyzer ca = new CodeAnalyzer();
        Function[] functions = ca.analyze( fileName );
        newHeader = ca.getHeader();
        
        cfgs = new FunctionCFG[functions.length];
        for ( int i = 0; i < functions.length; i++ ) {
            cfgs[i] = new CFGWeaver2().weaveFunction( functions[i] );
            for ( CFGNode n : cfgs[i].getMainNodes() ) {
                setCondepenNode( n, new ArrayList< CFGNode >() );
            }
        }
        
    }
    
    /**
     * For a loop node, collects the nodes on the path that starts at its true successor: branches
     * continue through their false successor, other nodes through their next node, until the path
     * returns to the loop or reaches a break, continue or return, and the last node reached is
     * added too. For example, a body of two plain statements gives [s1, s2, loop]. Other node
     * kinds give an empty list.
     */
    private ArrayList< CFGNode > setMainNodes( CFGNode n ) {
        ArrayList< CFGNode > list = new ArrayList< CFGNode >();
        
        if ( n instanceof NormalNode || n instanceof PseudoNode ) {
            //out;
        } else if ( n instanceof LoopNode ) {
            CFGNode node = ( ( LoopNode )n ).getTrueNode();
            while ( !n.equals( node ) ) {
                list.add( node );
                if ( node instanceof BranchNode ) {
                    node = ( ( BranchNode )node ).getFalseNode();
                } else if ( !( node.getStatement() instanceof BreakStatement )
                        && !( node.getStatement() instanceof ContinueStatement )
                        && !( node.getStatement() instanceof ReturnStatement ) ) {
                    node = node.getNextNode();
                } else {
                    break;
                }
            }
            list.add( node );
        } else if ( n instanceof IfNode ) {
            
        }
        return list;
    }
    
    /**
     * Uses one list as a stack of the branch nodes enclosing n: a loop or if adds itself before
     * descending into its bodies and removes itself afterwards, so a statement inside an if inside
     * a loop is reached while the list holds [loop, if]. Plain and pseudo nodes only receive the
     * list.
     */
    private void setCondepenNode( CFGNode n, ArrayList< CFGNode > controlDependableNodes ) {
        n.setControlDependableNodes( controlDependableNodes );
        
        if ( n instanceof NormalNode || n instanceof PseudoNode ) {
            //out;
        } else if ( n instanceof LoopNode ) {
            controlDependableNodes.add( n );
            for ( CFGNode l : ( ( LoopNode )n ).getThenNodes() ) {
                setCondepenNode( l, controlDependableNodes );
            }
            controlDependableNodes.remove( n );
        } else if ( n instanceof IfNode ) {
            controlDependableNodes.add( n );
            for ( CFGNode i : ( ( IfNode )n ).getThenNodes() ) {
                setCondepenNode( i, controlDependableNodes );
            }
            for ( CFGNode i : ( ( IfNode )n ).getElseNode() ) {
                setCondepenNode( i, controlDependableNodes );
            }
            controlDependableNodes.remove( n );
        }
    }
    
    public Header getHeader() {
        return newHeader;
    }
    
    /**
     * For each CFG pair, check whether there is dependency by function call or not.
     * 
     * @param cfgs
     */
    private void analyzeFunctionCallRelation( FunctionCFG[] cfgs ) {
        // Every CFG's return variables are recorded before the second loop links any call site.
        for ( FunctionCFG c : cfgs ) {
            analyzeParameterAndReturn( c );
        }
        for ( FunctionCFG c : cfgs ) {
            analyzeFunctionCallRelation( c );
        }
    }
    
    /**
     * Searching return statement to find 'return-using' parameters.
     * 
     * @param c
     */
    private void analyzeParameterAndReturn( FunctionCFG c ) {
        // Duplicates are kept: return a + b; and return a; contribute a, b and a again.
        ArrayList< Variable > retBindings = new ArrayList< Variable >();
        for ( CFGNode n : c.getNodes() ) {
            if ( n instanceof ReturnNode ) {
                retBindings.addAll( new VariableGatherer().gatherVariables( n.getExpression() ).getReferences() );
            }
        }
        c.setReturnVariablesIDs( retBindings );
    }
    
    /**
     * searching for all function call statements within all nodes and connect functions at these call statements.<br>
     * first search function name with CallExpressions, then search its parameters.
     * 
     * @param c
     */
    private void analyzeFunctionCallRelation( FunctionCFG c ) {
        // A copy receives the new RefNodes, because adding to the list being iterated below would
        // break the iteration; the copy replaces the CFG's node list at the end.
        ArrayList< CFGNode > nodes = ( ArrayList< CFGNode > )c.getNodes().clone();
        for ( CFGNode callNode : c.getNodes() ) {
            if ( callNode.getCallExpressions().size() == 0 ) {
                continue;
            }
            for ( CallExpression callExp : callNode.getCallExpressions() ) {
                FunctionCFG calledFunctionCFG = getMatched( callExp );
                // Calls to functions not defined in this file have no CFG and are left unlinked.
                if ( calledFunctionCFG == null ) {
                    continue;
                }
                
                ArrayList< RefNode > paramNode = new ArrayList< RefNode >();
                calledFunctionCFG.addWhoCallThisCFG( callNode );
                
                callNode.addAllReferences( calledFunctionCFG.getReturnParamIDs() );
                
                Variable[] formalVars = calledFunctionCFG.getParamVariable();
                
                // Binding parameters
                final Expression[] actuals = callExp.getArgumentsExpressions();
                // One RefNode per formal is created, pairing formal i with actual i; a call with
                // no arguments creates none.
                if ( actuals.length > 0 ) {
                    for ( int i = 0; i < formalVars.length; i++ ) {
                        RefNode newNode = new RefNode( formalVars[i], actuals[i], callNode.getFunctionCFG() );
                        nodes.add( newNode );
                        // Each RefNode takes the call node's control dependence, as it sits on the
                        // same path just before the call.
                        newNode.setControlDependableNodes( callNode.getControlDependableNodes() );
                        paramNode.add( newNode );
                    }
                }
                // For f(a, b) with formals x and y, each predecessor P of the call is redirected
                // so the path becomes P, x = a, y = b, call; the before-node list is walked over a
                // copy so the redirections cannot disturb the loop.
                if ( paramNode.size() > 0 ) {
                    for ( CFGNode t : ( ArrayList< CFGNode > )callNode.getBeforeNodes().clone() ) {
                        reconnect( t, callNode, paramNode.get( 0 ) );
                    }
                    for ( int j = 0; j < paramNode.size() - 1; j++ ) {
                        connect( paramNode.get( j ), paramNode.get( j + 1 ) );
                    }
                    connect( paramNode.get( paramNode.size() - 1 ), callNode );
                }
                
                // Function Connect
                connectFunction( callNode, calledFunctionCFG );
            }
        }
        c.setNodes( nodes );
    }
    
    /**
     * Gets CFG corresponding to the CallExpression.
     * 
     * @param callexp
     * @return CFG called
     */
    private FunctionCFG getMatched( CallExpression callexp ) {
        // Linear search by function ID returning the first match, or null when no CFG in this file
        // has that ID.
        for ( FunctionCFG cfg : cfgs ) {
            if ( callexp.getFunctionID().equals( cfg.getID() ) ) {
                return cfg;
            }
        }
        return null;
    }
    
    /**
     * Reconnect path.<br>
     * +--------node-------+
     * |                   v
     * old-------------new
     * 
     */
    private void reconnect( CFGNode node, CFGNode oldNextNode, CFGNode newNextNode ) {
        NodeManager.reconnect( node, oldNextNode, newNextNode );
    }
    
    /**
     * Create path
     * 
     * @param node
     * @param nextNode
     */
    private void connect( CFGNode node, CFGNode nextNode ) {
        NodeManager.connect( node, nextNode );
    }
    
    private void connectFunction( CFGNode node, FunctionCFG cfg ) {
        // Delegates to NodeManager to join the call node with the called function's CFG.
        NodeManager.connectFunction( node, cfg );
    }
    
    /**
     * Collect all the definitions/references in each CFG
     * 
     * @param cfgs
     */
    private void gatherDefRefs( FunctionCFG[] cfgs ) {
        for ( FunctionCFG c : cfgs ) {
            for ( CFGNode n : c.getNodes() ) {
                // Each CFG's defines and references accumulate those of all its nodes, including
                // RefNodes added during call linking.
                c.getDefines().addAll( n.getDefines() );
                c.getReferences().addAll( n.getReferences() );
            }
        }
    }
    
}
