/*
 * Loads a text resource of '#'-started entries into two parallel Vectors, then answers lookups by
 * key. For example, "#Title: Hello\n world#" stores the key "title" with the value "Hello world".
 * Text before the first '#' and entries with blank keys are skipped.
 */
import java.io.DataInputStream;
import java.util.Vector;

public final class ResourceTable {
	private Vector keys;
	private Vector values;

	public ResourceTable(String name) {
		this.keys = new Vector();
		this.values = new Vector();
		DataInputStream is = null;
		try {
			is = new DataInputStream(getClass().getResourceAsStream(name));
			byte b = (byte) is.read();
			for (;;) {
				// Skip to the next '#'
				boolean reachEnd = false;
				for (;;) {
					if (b == -1) {
						reachEnd = true;
						break;
					}
					if (b == '#') {
						break;
					}
					b = (byte) is.read();
				}
				if (reachEnd) {
					break;
				}

				String key = "";
				String value = "";
				// Read key up to ':', newline or '#'
				for (;;) {
					b = (byte) is.read();
					if (b == -1) {
						break;
					}
					if (b == ':') {
						break;
					}
					if (b == '\n') {
						break;
					}
					if (b == '#') {
						break;
					}
					// Each byte is cast straight to char, so only single-byte characters come
					// through unchanged.
					key = key + (char) b;
				}

				reachEnd = false;

				// Read value up to the next '#', dropping newlines. A key ended by '#' has an empty
				// value, and that '#' starts the next entry.
				if (key.trim().length() > 0) {
					if (b != '#') {
						b = (byte) is.read();
					}
					for (;;) {
						if (b == -1) {
							reachEnd = true;
							break;
						}
						if (b == '#') {
							break;
						}
						if (b != '\n') {
							value = value + (char) b;
						}
						b = (byte) is.read();
					}
					this.keys.addElement(key.toLowerCase().trim());
					this.values.addElement(value.trim());
				}
				if (reachEnd) {
					break;
				}

			}
		} catch (Exception e) {
		} finally {
			// Close file
			try {
				is.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Keys were stored lowercased, so lookup ignores case. A missing key gives index -1, elementAt
	 * throws, and null is returned. With duplicate keys, the first one wins.
	 */
	public final String lookup(String key) {
		try {
			return (String) this.values.elementAt(this.keys.indexOf(key
					.toLowerCase()));
		} catch (Exception e) {
			return null;
		}
	}
}
