/*
 * Lets both struct kinds receive the fields Header.addData matches to them.
 */
package solrato.code.header;

import java.util.List;

public interface Struct {
  void addField(Field field);
  List<Field> getFields();
}
