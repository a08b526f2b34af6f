/*
 * Reads two C files from the yaml test-case folder and writes both strings, result first, through
 * one YAML encoder into yaml.yml in the same folder.
 */
package dw.yaml;

import dw.tool.FileDataGetter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.ho.yaml.YamlEncoder;

public class Runner {

	public static void main(String[] args) throws FileNotFoundException {
		String result = FileDataGetter.getData("./testCase/yaml/result.c");
		String answer = FileDataGetter.getData("./testCase/yaml/answer.c");
		YamlEncoder encoder = new YamlEncoder(new FileOutputStream("./testCase/yaml/yaml.yml"));
		System.out.println("DW_TOOL_YAML");
		encoder.writeObject(result);
		encoder.writeObject(answer);
		encoder.close();
		
	}
}
