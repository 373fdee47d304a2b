// Stand-in for the base server's config response (the values given for a config schema).
package org.hyperic.util.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ConfigResponse {
    private Map values = new TreeMap();

    public ConfigResponse() {
    }

    public String getValue(String key) {
        return (String) values.get(key);
    }

    public String getValue(String key, String def) {
        String value = getValue(key);
        return value == null ? def : value;
    }

    /**
     * A null value removes the key.
     */
    public void setValue(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Set getKeys() {
        return values.keySet();
    }

    public byte[] encode() throws EncodingException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(values.size());
            for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                dos.writeUTF((String) entry.getKey());
                dos.writeUTF((String) entry.getValue());
            }
            dos.flush();
        } catch (IOException e) {
            throw new EncodingException("Unable to encode config: " + e.getMessage());
        }
        return bos.toByteArray();
    }

    public static ConfigResponse decode(byte[] data) throws EncodingException {
        if (data == null) {
            throw new EncodingException("No config data to decode");
        }
        ConfigResponse res = new ConfigResponse();
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        try {
            int size = dis.readInt();
            if (size < 0) {
                throw new EncodingException("Corrupt config data");
            }
            for (int i = 0; i < size; i++) {
                String key = dis.readUTF();
                res.setValue(key, dis.readUTF());
            }
            if (dis.available() > 0) {
                throw new EncodingException("Corrupt config data");
            }
        } catch (IOException e) {
            throw new EncodingException("Unable to decode config: " + e);
        }
        return res;
    }
}
