/*
 * Reads a whole text file and splits it into tokens at spaces, tabs, operator and punctuation
 * characters, and a few capital letters.
 */
package solrato.ant;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class PropertyFileParser {

  public static List<String> extractVariableFromProperty(String fileName) {
    String fileData = new String();
    try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
      String readData;
      while ((readData = br.readLine()) != null) {
        fileData += readData;
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    // Lines are joined with nothing between them, and adjacent delimiters leave empty tokens, so
    // "a->b" yields "a", "", "b".
    return Arrays.asList(fileData.split("[ =<>\t!GUXFWR.&|()\\->]"));
  }
}
