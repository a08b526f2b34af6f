/*
 * Regenerates C source for a function's control-flow graph, keeping nodes found in the slice set
 * or branch set and, when printOption is set, emitting the rest as comments. getCodes first
 * decides whether a function is printed at all, then walks its main nodes through getCode, which
 * picks an overload by node type. The branch, if and switch overloads render their nested nodes
 * before deciding whether to keep their own header. Declarations follow a separate rule based on
 * the variables that sliced nodes use.
 */
package solrato.code.printer;

import java.util.List;

import solrato.ant.AnalyzedResult;
import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.node.specifiednode.CaseNode;
import solrato.cfg.node.specifiednode.DeclarationNode;
import solrato.cfg.node.specifiednode.IfNode;
import solrato.cfg.node.specifiednode.SwitchNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Function;
import solrato.code.Statement;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class CodeMaker
{

  /**
   * Overwritten on each getCodes call, so it holds only the last function's text.
   */
  private String codes="";
  private Set<CFGNode> sliceset;
  private Set<CFGNode> branchset;
  private boolean printOption=false;

  public CodeMaker(AnalyzedResult result, boolean printOption)
  {
    this.sliceset=result.getSliceset();
    this.branchset=result.getBranchset();
    this.printOption=printOption;
  }

  protected String getFunctionNameAndParameter(Function function)
  {
    return function.getTypeName()+" "+ function.getFunctionNameWithParameter();
  }

  public String getCodes(FunctionCFG functionCFG)
  {
	  boolean isPrintable = false;
	  // Decide whether print this function
	  for(CFGNode n : functionCFG.getNodes())
	  {
		  if(sliceset.contains(n))
		  {
			  isPrintable = true;
			  break;
		  }
	  }
	  
	  // A function is printed when any of its nodes is in the slice set or when it is alive;
	  // otherwise the result is an empty string.
	  if(!isPrintable && !functionCFG.isAlive())
		  return "";

    // Print
    codes = getFunctionNameAndParameter(functionCFG.getFunction()) + "{\n";
    codes += getFunctionStatement(functionCFG.getMainNodes());
    codes += "}";
    return codes;
  }


  protected String getFunctionStatement(List<CFGNode> nodes)
  {
    String ret="";
    for(CFGNode n:nodes){
      ret+=(getCode(n));

    }
    return ret;
  }
  protected String getCode(CFGNode n){
    // IfNode must stay ahead of BranchNode, which it is cast to below, so that ifs reach their own
    // overload; any type not listed is cast to PseudoNode and throws ClassCastException if it is
    // not one.
    if(n instanceof SwitchNode) return getcode((SwitchNode) n);
    else if (n instanceof DeclarationNode) return getcode((DeclarationNode) n);
    else if(n instanceof NormalNode) return getcode((NormalNode) n);
    else if(n instanceof IfNode) return getcode((IfNode) n);
    else if(n instanceof CaseNode) return getcode((CaseNode) n);
    else if(n instanceof BranchNode) return getcode((BranchNode) n);
    else return getcode((PseudoNode) n);
  }

  protected String getcode(NormalNode n){
    Statement s=n.getStatement();
    // The statement is kept when it equals the statement of any node in the slice set or the
    // branch set.
    if(containsInSet(s)){
      return n.getCode()+"\n";
    }
    else{
    if(printOption)
      return "/* "+n.getCode()+" */\n";
    else return "";
    }
  }

  protected String getcode(SwitchNode n){
    String ret = "";
    // The switch body is rendered before the switch itself is judged, skipping the node itself if
    // it appears among its own then-nodes; the switch header is judged against the slice set, not
    // the branch set.
    for (CFGNode t:n.getThenNodes()){
      if(!t.equals(n))
        ret+=getCode(t);
    }
    if(sliceset.contains(n))
      return n.getCode()+ " {\n" + ret + "}\n";

    // Its sliced-out statements are comments already, so, as for a branch, the closing brace
    // goes in a line comment.
    if(printOption)
      return "/* " + n.getCode() + " {\n" + ret + "//} */\n";
    else return "";
  }
  
  protected String getcode(DeclarationNode n){
	  // Rebuilt on every call from all variables of all sliced nodes. Example: if sliced nodes use
	  // x and y, a declaration defining y is kept, while one defining only z becomes //--- plus
	  // its code, whatever printOption is.
	  Set<Variable> slicesetsVariable = new Set<Variable>();
	  for(CFGNode node : sliceset)
	  {
		  slicesetsVariable.addAll(node.getAllVariables());
	  }
	  
	  boolean contained = false;
	  for(Variable v : n.getDefines())
	  {
		  if(slicesetsVariable.contains(v))
		  {
			  contained = true;
			  break;
		  }
	  }
	  
	  if(contained)
		  return n.getCode()+"\n";
	  else
		  return "//---" + n.getCode() + "\n";
  }
  
  protected String getcode(BranchNode n){
    Statement s=n.getStatement();
    String ret = "";
    for (CFGNode t:n.getThenNodes()){
      ret+=getCode(t);
    }
    // The nested nodes are already rendered, so a dropped branch under printOption still shows
    // them inside its comment.
    if(this.branchset.contains(n)){
      ret = n.getCode() + " {\n" + ret + "}\n";
      return ret;
    }
    else if(this.printOption){
      ret = "/* " + n.getCode() + " {\n" + ret + "//} */\n";
      return ret;
    }
    else return "";
  }

  protected String getcode(CaseNode n){

    if(branchset.contains(n))
      return n.getCode()+"\n";
    else if (printOption)
      return "/* "+n.getCode()+" */\n";
    else return "";
  }

  private boolean containsInSet(Statement s){
    for(CFGNode n:sliceset){
      if(s.equals(n.getStatement()))
        return true;
    }
    for(CFGNode n:branchset)
      if(s.equals(n.getStatement()))
        return true;
    return false;
  }
  /**
   * An else whose first node is an IfNode is written without braces, which gives an else if chain;
   * any other else body is wrapped in braces.
   */
  protected String getcode(IfNode n){
    String ret;
    if(branchset.contains(n)){
    ret=getcode((BranchNode)n);
      if(n.getElseNode().size() >0 ){
        ret += "else \n";
        if ( n.getElseNode().get(0) instanceof  IfNode){
          for (CFGNode t:n.getElseNode()){
            ret+=getCode(t);
          }
        }
        else{
          ret += " {\n" ;
          for(CFGNode t:n.getElseNode())
            ret+=getCode(t);
          ret+="}\n";
        }
      }
    }
    else {
    // When the if itself is dropped, its else-nodes are still printed, without any else or braces.
    // getcode(BranchNode) already comments the dropped if out when printOption is set.
    ret=getcode((BranchNode)n);
    for (CFGNode t:n.getElseNode()){
      ret+=getCode(t);
    }
    }

    return ret;
  }

  protected String getcode(PseudoNode n){
    return "";
  }


}
