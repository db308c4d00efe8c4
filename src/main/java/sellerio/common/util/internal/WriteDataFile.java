/*
 * Writes a byte array to a file, creating the file or replacing its contents.
 */
package sellerio.common.util.internal;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WriteDataFile {
	public void output(byte[] data, String filename) throws IOException {
		Files.write(Paths.get(filename), data);
	}
}
