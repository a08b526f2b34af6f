/*
 * Tags a declaration as a global variable for Header.addData's variable list.
 */
package solrato.code.header;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;

public class GlobalVariable extends DeclarationHeaderData {

  public GlobalVariable(IASTDeclaration d, IBinding bind) {
    super(d, bind);
  }

  @Override
  public String getRawString() {
    return getDeclaration().getRawSignature();
  }
}
