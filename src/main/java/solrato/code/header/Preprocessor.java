/*
 * Wraps a preprocessor statement as a header entry; its raw text is the directive's source
 * signature, unchanged.
 */
package solrato.code.header;

import org.eclipse.cdt.core.dom.ast.IASTPreprocessorStatement;

public class Preprocessor extends HeaderData {
  IASTPreprocessorStatement d;

  public Preprocessor(IASTPreprocessorStatement d) {
    this.d = d;
  }
  @Override
  public String getRawString() {
    return d.getRawSignature();
  }
}
