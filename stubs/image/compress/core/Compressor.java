// Stand-in for image.compress.core Compressor: compresses an image file for real, with the same
// engine as the Luban stand-in (small files passed on, others scaled down and JPEG-compressed into
// the target dir), the listener called on the main thread.
package image.compress.core;

import android.content.Context;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class Compressor {
    public static CompressBuilder with(Context context) {
        return new CompressBuilder(context);
    }

    public static class CompressBuilder {
        private final Luban.Builder luban;

        CompressBuilder(Context context) {
            luban = Luban.with(context);
        }

        public CompressBuilder loadPath(String path) {
            luban.load(path);
            return this;
        }

        public CompressBuilder loadFile(File file) {
            luban.load(file);
            return this;
        }

        public CompressBuilder setIgnoreSize(int kb) {
            luban.ignoreBy(kb);
            return this;
        }

        public CompressBuilder setTargetDir(String dir) {
            luban.setTargetDir(dir);
            return this;
        }

        public CompressBuilder setCompressListener(final CompressListener listener) {
            luban.setCompressListener(listener == null ? null : new OnCompressListener() {
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onSuccess(File file) {
                    listener.onSuccess(file);
                }

                @Override
                public void onError(Throwable e) {
                    listener.onError(e);
                }
            });
            return this;
        }

        public void launch() {
            luban.launch();
        }
    }
}
