/*
 * A typedef entry that holds its declaration and binding itself rather than through
 * DeclarationHeaderData; its raw text is the declaration's source. TypedefStruct extends it, so
 * instanceof Typedef also matches those.
 */
package solrato.code.header;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;

public class Typedef extends HeaderData{
  IASTDeclaration d;
  IBinding bind;

  public Typedef(IASTDeclaration d, IBinding bind){
    this.d=d;
    this.bind=bind;
  }
  @Override
  public String getRawString(){
    return d.getRawSignature();
  }

  public IASTDeclaration getDeclaration() {
    return d;
  }

  public IBinding getBinding() {
    return bind;
  }
}
