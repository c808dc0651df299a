// Stand-in for image.compress.core CompressListener: told when a compression starts, ends, or fails.
package image.compress.core;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File result);

    void onError(Throwable error);
}
