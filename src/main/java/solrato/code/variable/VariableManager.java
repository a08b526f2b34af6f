/*
 * Builds a Variable with the same binding and owner, its pointer level raised by level.
 */
package solrato.code.variable;

public class VariableManager {

    public static Variable getPointerVariable(Variable var, int level) {

        return new Variable(var.getVar(), var.getFieldOwner(), var.getPoint() + level);
    }

}
