package net.drarinix.app.android.util.android;

import android.content.Context;
import android.os.Environment;

import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;

import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

public final class Filesystem {

    /**
     * wait milliseconds.
     */
    private static final int EXT_STORAGE_WAIT_MILLIS = 500;

    /**
     * maximum number of waits for the end of the media check.
     */
    private static final int EXT_STORAGE_MAX_TRIES = 20;

    /**
     * for logging.
     */
    private static final Logger LOG = LoggerFactory.logger();

    /**
     * application context.
     */
    @Inject
    private Context ctx;

    public Filesystem() {
    }

    /**
     * Use this constructor when the context is not injected.
     */
    public Filesystem(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * create an application specific external memory target, in which private
     * files can be stored without manually scanning the external storage
     * media for an appropriate path.
     *
     * @return a handle to a file/folder
     * @throws IOException in error cases
     */
    public File getExternalStore() throws IOException {
        // While the media is still being checked, polls up to 20 times at 500 ms each, so the wait
        // lasts at most about 10 s.
        String state = Environment.getExternalStorageState();
        int tries = 0;
        while ((tries < EXT_STORAGE_MAX_TRIES)
                && (Environment.MEDIA_CHECKING.equals(state))) {
            LOG.debug("waiting for end of media check");
            // wait() needs the object's monitor, and here it serves only as a timed pause between
            // polls.
            synchronized (state) {
                try {
                    state.wait(EXT_STORAGE_WAIT_MILLIS);
                } catch (InterruptedException ex) {
                    // An interrupt ends the waiting early, and the state check below still decides
                    // the outcome.
                    break;
                }
            }
            state = Environment.getExternalStorageState();
            tries++;
        }

        // Any state other than mounted throws, including one still checking after the last try.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            throw new IOException("External media can not be used");
        }

        // Resolves to <external>/Android/data/<package>/files. The directory is not created here.
        final File sdcardFile = Environment.getExternalStorageDirectory();
        final File dataDir =
                new File(sdcardFile, "/Android/data/");
        final String pack = this.ctx.getPackageName();
        final File appDataDir = new File(dataDir, pack);
        final File resultFile = new File(appDataDir, "/files/");
        return resultFile;
    }

}
