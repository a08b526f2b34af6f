package solrato.code.statement;

public class LabelStatement extends SimpleStatement {
    private String labelName;
    
    public LabelStatement(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public String getCode() {
        // String.valueOf makes a null label print as "null:", and "end" gives "end:".
        return new StringBuilder(String.valueOf(labelName)).append(":").toString();
    }
    
    public String toString() {
        return getCode();
    }

}
