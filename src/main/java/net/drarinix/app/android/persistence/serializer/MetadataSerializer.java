/*
 * Contract for turning Metadata into bytes, implemented by RtaSerializer as properties text.
 */
package net.drarinix.app.android.persistence.serializer;

import java.io.IOException;

import net.drarinix.app.android.model.Metadata;

public interface MetadataSerializer {

    /** serialize metadata */
    public byte[] serialize(Metadata meta) throws IOException;

}
