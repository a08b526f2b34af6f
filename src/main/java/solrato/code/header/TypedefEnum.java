/*
 * Represents a typedef whose bound type is a C enumeration, keeping that enumeration and a list of
 * fields that starts empty and is filled through addField.
 */
package solrato.code.header;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.internal.core.dom.parser.c.CEnumeration;

public class TypedefEnum extends Typedef implements Struct {
    private CEnumeration enumeration ;
    private List<Field> fields;
    
    public TypedefEnum(IASTDeclaration declaration, ITypedef bind) {
        super(declaration,bind);
        this.fields = new ArrayList<Field>();
        // The cast requires the typedef's type to be a CEnumeration; any other type throws
        // ClassCastException here.
        this.enumeration = (CEnumeration) bind.getType();
    }

    public CEnumeration getCStructure() {
        return this.enumeration;
    }

    @Override
    public List<Field> getFields() {
        return this.fields;
    }
    
    @Override
    public void addField(Field field) {
    	fields.add(field);
    }
}
