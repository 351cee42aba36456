/*
 * Loads localized string arrays from a binary resource. The resource holds an entry count, then
 * for each entry a UTF key, a string count and that many UTF strings. ${name} placeholders are
 * resolved at load time from MIDlet application properties only. Those without such a property
 * stay literal, so getSubstitutedStrings can later fill them from name and value arrays the caller
 * supplies.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Class for loading and processing text resources.
 * Supports variable substitution.
 */
public class TextResources {
	private Hashtable strings = new Hashtable();
	private StringBuffer buffer = new StringBuffer(10);
	
	public boolean load(MIDlet parent, String fileName) throws IOException {
		final InputStream resource = this.getClass().getResourceAsStream(fileName);
		// A missing resource returns false so the caller can fall back to another language.
		if (resource == null) {
			return false;
		}
		DataInputStream stream = new DataInputStream(resource);
		int entryCount = stream.readInt();
		for (int i = 0; i < entryCount; i++) {
			String key = stream.readUTF();
			String[] values = new String[stream.readInt()];
			for (int k = 0; k < values.length; k++) {
				values[k] = substitute(stream.readUTF(), parent, null, null);
			}
			this.strings.put(key, values);
		}
		stream.close();
		return true;
	}
	
	public String[] getStrings(String id) {
		// Returns null for an unknown id.
		return (String[])this.strings.get(id);
	}
	
	public String[] getSubstitutedStrings(String id, String[] bindings, String[] values) {
		String[] value = (String[])this.strings.get(id);
		String[] retval = (value == null) ? null : new String[value.length];
		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				retval[i] = substitute(value[i], null, bindings, values);
			}
		}
		return retval;
	}
	
	private String substitute(String value, MIDlet owner, String[] bindings, String[] values) {
		buffer.setLength(0);
		int i;
		int r = -1;
		int offset = 0;
		// Example: "v${app.locale}x" with bindings {app.locale} and values {de} yields "vdex". An
		// unknown name such as ${foo} is copied unchanged, and an application property wins over a
		// binding of the same name.
		while ((i = value.indexOf("${", offset)) != -1) {
			buffer.append(value.substring(offset, i));
			r = value.indexOf("}", i);
			if (r != -1) {
				String subst = value.substring(i + 2, r);
				if (((owner != null) && (owner.getAppProperty(subst) != null)) || (indexOfKey(bindings, subst) != -1)) {
					if ((owner != null) && (owner.getAppProperty(subst) != null)) {
						buffer.append(owner.getAppProperty(subst));
					} else {
						buffer.append(values[indexOfKey(bindings, subst)]);
					}
				} else {
					buffer.append(value.substring(i, r + 1));
				}
				offset = r + 1;
			} else {
				// Unclosed placeholder: the rest is appended unchanged below
				offset = i;
				break;
			}
		}
		buffer.append(value.substring(offset));
		return buffer.toString();
	}
	
	private int indexOfKey(String[] table, String key) {
		if (table != null) {
			for (int i = 0; i < table.length; i++) {
				if (table[i].equals(key)) {
					return i;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}
}
