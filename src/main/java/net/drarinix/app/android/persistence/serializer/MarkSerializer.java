/*
 * Contract for turning a Mark into bytes, implemented by RtaSerializer as properties text.
 */
package net.drarinix.app.android.persistence.serializer;

import java.io.IOException;

import net.drarinix.app.android.model.Mark;

public interface MarkSerializer {

    /** serialize a mark */
    public byte[] serialize(Mark mark) throws IOException;

}
