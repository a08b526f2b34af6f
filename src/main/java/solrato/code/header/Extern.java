/*
 * Tags a declaration as extern so Header.addData files it in its extern list.
 */
package solrato.code.header;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;

public class Extern extends DeclarationHeaderData{

  public Extern(IASTDeclaration d, IBinding bind) {
    super(d,bind);
  }
}
