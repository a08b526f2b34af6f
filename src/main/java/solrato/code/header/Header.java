/*
 * Collects the entries of one parsed header in arrival order, both in one mixed list that printing
 * walks and in a separate list per kind. addData is the only way in: it sorts each entry by
 * runtime type. For a struct field it looks for the struct or typedef'd struct already stored with
 * the same owner, and creates a bare struct entry when there is none. The getters hand out the
 * live lists, so changing them changes this header.
 */
package solrato.code.header;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.internal.core.dom.parser.c.CStructure;

public class Header {
  /**
   * Entries in insertion order; a Field never lands here itself, only the struct it belongs to.
   */
  private List<HeaderData> data=new ArrayList<HeaderData>();
  private List<GlobalVariable> globalVariableDeclaration = new ArrayList<GlobalVariable>();
  private List<Preprocessor> preprocessorDeclaration = new ArrayList<Preprocessor>();
  private List<Extern> externDeclaration = new ArrayList<Extern>();
  private List<ConcreteStruct> structDeclaration = new ArrayList<ConcreteStruct>();
  private List<FunctionDeclaration> functionDeclaration = new ArrayList<FunctionDeclaration>();
  private List<Typedef> typedefDeclaration = new ArrayList<Typedef>();
  private List<TypedefStruct> typedefStructDeclaration = new ArrayList<TypedefStruct>();

  public void addData(HeaderData newData) {
    // The type tests run in order, and TypedefStruct must be tested before its superclass Typedef,
    // or typedef'd structs would be filed as plain typedefs; an entry of any other type is dropped
    // without notice.
    if (newData instanceof GlobalVariable)
    {addGlobalVariableDeclaration((GlobalVariable) newData);data.add(newData);}

    else if (newData instanceof Preprocessor)
    {addPreprocessorDeclaration((Preprocessor) newData);data.add(newData);}

    else if (newData instanceof Extern)
    {addExternDeclaration((Extern) newData);data.add(newData);}

    else if (newData instanceof Field) {
      Field field = (Field) newData;
      boolean detected=false;
      // Only entries added earlier can take the field, so a field that arrives before its struct
      // or typedef gets a separate ConcreteStruct instead.
      for (HeaderData item : data) {

        IBinding fieldOwner=field.getOwner();

        if (item instanceof ConcreteStruct && ((ConcreteStruct) item).getBinding().equals(fieldOwner)) {
          ((ConcreteStruct) item).addField(field);
          detected=true;
          break;
        }
        // A ConcreteStruct that did not match also falls through to here and is skipped, as is
        // every other kind of entry.
        if(!(item instanceof TypedefStruct)) continue;
        CStructure str=((TypedefStruct) item).getCStructure();
        if(str.equals(fieldOwner)) {
          ((TypedefStruct) item).addField(field);
          detected=true;
          break;
        }
      }

      // Example: fields a then b of an unseen struct S; a builds ConcreteStruct(S) and stores it,
      // then b finds it by binding equality and is appended to it.
      if(!detected){
        ConcreteStruct newStruct=new ConcreteStruct(field.getOwner());
        newStruct.addField(field);
        addStructDeclaration(newStruct);
        data.add(newStruct);
      }
    }

    else if (newData instanceof FunctionDeclaration)
    {addFunctionDeclaration((FunctionDeclaration) newData);data.add(newData);}

    else if (newData instanceof TypedefStruct)
    {addTypedefStructDeclaration((TypedefStruct) newData);data.add(newData);}

    else if (newData instanceof Typedef)
    {addTypedefDeclaration((Typedef) newData );data.add(newData);}
  }

  /**
   * Counts the entries in data whose slice-checked flag is set, including structs made from
   * fields.
   */
  public int getCheckedSize(){
    int checkedSize=0;
    for(HeaderData hd:data){
      if(hd.isSliceChecked())
        checkedSize++;
    }
    return checkedSize;

  }

  private void addGlobalVariableDeclaration(GlobalVariable v) {
    globalVariableDeclaration.add(v);
  }

  private void addPreprocessorDeclaration(Preprocessor v) {
    preprocessorDeclaration.add(v);
  }

  private void addExternDeclaration(Extern e) {
    externDeclaration.add(e);
  }

  private void addStructDeclaration(ConcreteStruct s) {
    structDeclaration.add(s);
  }

  private void addFunctionDeclaration(FunctionDeclaration f) {
    functionDeclaration.add(f);
  }

  private void addTypedefDeclaration(Typedef s) { typedefDeclaration.add(s); }

  private void addTypedefStructDeclaration(TypedefStruct s) { typedefStructDeclaration.add(s); }

  public List<GlobalVariable> getGlobalVariableDeclaration(){
    return globalVariableDeclaration;
  }

  public List<Preprocessor> getPreprocessorDeclaration(){
    return preprocessorDeclaration;
  }

  public List<Extern> getExternDeclaration(){
    return externDeclaration;
  }

  public List<ConcreteStruct> getStructDeclaration(){ return structDeclaration; }

  public List<FunctionDeclaration> getFunctionDeclaration(){
    return functionDeclaration;
  }

  public List<Typedef> getTypedefDeclaration() { return typedefDeclaration; }

  public List<TypedefStruct> getTypedefStructDeclaration() { return typedefStructDeclaration; }

  public List<HeaderData> getData() { return data; }

}
