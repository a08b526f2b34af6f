/*
 * Base of every header entry: each supplies its raw source text and carries a slice-checked flag
 * that starts false.
 */
package solrato.code.header;

public abstract class HeaderData {
  private boolean sliceChecked =false;

  public abstract String getRawString();

  public boolean isSliceChecked(){
    return this.sliceChecked;
  }

  public void setSliceChecked(boolean sliceChecked){
    this.sliceChecked=sliceChecked;
  }

}
