/*
 * Emits a C goto for a label name, so the label end gives "goto end;", and toString returns that
 * same text.
 */
package solrato.code.statement;

public class GotoStatement extends SimpleStatement {
    private String nameOfLabelToGo;
    
    public GotoStatement(String labelName) {
        this.nameOfLabelToGo = labelName;
    }
    
    @Override
    public String getCode() {
        return "goto " + nameOfLabelToGo + ";";
    }
    
    public String toString() {
        return getCode();
    }


}
