/*
 * Contract for turning a Snapshot into bytes, implemented by RtaSerializer as CSV text.
 */
package net.drarinix.app.android.persistence.serializer;

import java.io.IOException;

import net.drarinix.app.android.model.Snapshot;

public interface SnapshotSerializer {

    /** serialize a Snapshot */
    public byte[] serialize(Snapshot snap) throws IOException;

}
