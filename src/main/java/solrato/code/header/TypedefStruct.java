/*
 * A typedef whose aliased type is a C structure; Header.addData compares that structure with each
 * incoming field's owner and collects the fields that match here.
 */
package solrato.code.header;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.internal.core.dom.parser.c.CStructure;

public class TypedefStruct extends Typedef implements Struct{

  private CStructure structure;
  private List<Field> fields=new ArrayList<Field>();

  public TypedefStruct( IASTDeclaration d, ITypedef bind){
    super(d,bind);
    // Throws ClassCastException when the typedef names anything other than a CStructure.
    structure=(CStructure) bind.getType();
  }

  public CStructure getCStructure(){
    return structure;
  }

  @Override
  public List<Field> getFields(){ return fields; }

  @Override
  public void addField(Field field){
    fields.add(field);
  }
}
