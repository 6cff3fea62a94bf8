// Stand-in for the player library (2.11 API), which no registry here serves: reads a complete copy from the cache, else reads upstream into the cache first.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class CacheDataSourceFactory implements DataSource.Factory {
    private final SimpleCache cache;
    private final DataSource.Factory upstreamFactory;

    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            File file = cache.getFile(uri.toString());
            if (!file.exists()) {
                File part = new File(file.getPath() + ".part");
                try (InputStream upstream = upstreamFactory.createDataSource().open(uri)) {
                    Files.copy(upstream, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return new FileInputStream(file);
        };
    }
}
