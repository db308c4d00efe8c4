/*
 * Opens a file as a buffered DataInputStream for the binary readers; the caller must close the
 * stream.
 */
package sellerio.common.util.internal;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class ReadDataFile {
	public DataInputStream getInputStream(String filename) throws IOException {
		return new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
	}
}
