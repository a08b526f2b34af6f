/*
 * Base for header entries that wrap a parsed declaration with its binding; the raw text is the
 * declaration's source signature, unchanged.
 */
package solrato.code.header;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;

public abstract class DeclarationHeaderData extends HeaderData{
  private IASTDeclaration d;
  private IBinding bind;

  public DeclarationHeaderData(IASTDeclaration decla, IBinding bind) {
    this.d=decla;
    this.bind=bind;
  }

  public IASTDeclaration getDeclaration() {
    return d;
  }

  public IBinding getBinding() {
    return bind;
  }
  @Override
  public String getRawString() {
    return getDeclaration().getRawSignature();
  }
}
