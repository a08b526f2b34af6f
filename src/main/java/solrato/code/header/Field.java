/*
 * A struct member declaration; Header.addData uses its owner to attach it to a matching struct
 * entry.
 */
package solrato.code.header;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IField;

public class Field extends DeclarationHeaderData{
  public Field(IASTDeclaration d, IField bind) {
    super(d,bind);
  }

  public IBinding getOwner(){
    // The cast holds because the constructor only accepts an IField.
    return ((IField)getBinding()).getOwner();
  }
  @Override
  public String toString() {
    return getBinding().getName();
  }
}
