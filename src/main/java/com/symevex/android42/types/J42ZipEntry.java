/*
 * A ZipEntry that also serializes through Externalizable and writes only a name string. The name
 * field is set from the constructor argument or from the copied entry. readExternal restores just
 * that field, and the superclass's entry data is not part of the stream.
 */
package com.symevex.android42.types;

import androidx.annotation.Keep;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.zip.ZipEntry;

@Keep
public class J42ZipEntry extends ZipEntry implements Externalizable {
    private static final long serialVersionUID = 319120190204L;
    private String name;

    /**
     * Externalizable deserialization needs this public no-argument constructor before it calls
     * readExternal.
     */
    public J42ZipEntry() {
        super("");
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.name = (String)in.readObject();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.name);
    }

    public J42ZipEntry(String name) {
        super(name);
        this.name = name;
    }

    public J42ZipEntry(ZipEntry entry) {
        // The ZipEntry copy constructor takes over the entry's fields, and the name is kept for
        // serialization.
        super(entry);
        this.name = entry.getName();
    }
}
