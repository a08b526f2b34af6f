package solrato.code.statement;

public class LabelStatement extends SimpleStatement {
    private String labelName;
    
    public LabelStatement(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public String getCode() {
        // A null label prints as "null:", and "end" gives "end:".
        return labelName + ":";
    }
    
    public String toString() {
        return getCode();
    }

}
