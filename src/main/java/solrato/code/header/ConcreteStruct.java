/*
 * Holds a structure binding together with the fields Header.addData attaches to it, and rebuilds
 * the struct's source text from the AST on demand.
 */
package solrato.code.header;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.internal.core.dom.parser.c.CStructure;

public class ConcreteStruct extends HeaderData implements Struct {
  private IBinding bind;
  private List<Field> fields=new ArrayList<Field>();

  public ConcreteStruct(IBinding bind) {
    this.bind=bind;
  }

  @Override
  public void addField(Field field) {
    fields.add(field);
  }

  public IBinding getBinding() {
    return bind;
  }

  @Override
  public List<Field> getFields() {
    return fields;
  }

  @Override
  public String getRawString() {
    // Casts the binding to CStructure and returns the raw text of the parent of its physical node;
    // CodeCopier appends the semicolon after it.
    return ((CStructure)bind).getPhysicalNode().getParent().getRawSignature();
  }
}
