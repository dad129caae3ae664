package privetix.utils.java;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	public static final byte[] inputStreamToBytes(InputStream is) throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;

		while(true) {
			read = is.read(buffer);
			if(read==-1) {
				break;
			}
			bos.write(buffer, 0, read);
		}

		return bos.toByteArray();
	}

	public static final byte[] fileToBytes(File file) throws FileNotFoundException, IOException {
		try (FileInputStream fis = new FileInputStream(file)) {
			return inputStreamToBytes( fis );
		}
	}

	/**
	 * if dir doesn't exist it's created with all necessary parents
	 * if (existent) dir isn't a dir it's removed and create
	 *
	 * @param dir
	 * @return true if dir is directory and is readable and writable
	 */
	public static boolean initWritableDir(File dir) {
		boolean created = false;
		if ( dir.exists() ) {
			if ( dir.isDirectory() ) {
				boolean readable = dir.canRead();
				boolean writable = dir.canWrite();
				created = readable&&writable;
			}else {
				boolean deleted = dir.delete();
				if ( deleted ) {
					created = createDir(dir);
				}
			}
		}else {
			created = createDir(dir);
		}

		return created;
	}

	private static boolean createDir(File dir) {
		boolean created;
		boolean exist = dir.mkdirs();
		if (exist) {
			boolean readable = dir.canRead();
			boolean writable = dir.canWrite();
			created = readable&&writable;
		}else {
			created = false;
		}
		return created;
	}
}
