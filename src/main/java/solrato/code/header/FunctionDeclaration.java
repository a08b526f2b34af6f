/*
 * Tags a declaration as a function declaration so Header.addData files it in the function list.
 */
package solrato.code.header;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;

public class FunctionDeclaration extends DeclarationHeaderData{

  public FunctionDeclaration(IASTDeclaration d,IBinding bind) {
    super(d,bind);
  }
}
