/*
 * Builds Glide's disk cache: each build() call wraps StoragePaths.cacheDirPath in a
 * DiskLruCacheWrapper capped at 10 * 1024 * 1024 = 10,485,760 bytes.
 */
package cn.jaldetor.config;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

class GlideDiskCacheFactory implements DiskCache.Factory {
  final JaldetorGlideModule module;

  GlideDiskCacheFactory(JaldetorGlideModule module) {
    this.module = module;
  }

  @Override
  public DiskCache build() {
    File file = new File(StoragePaths.cacheDirPath);
    return DiskLruCacheWrapper.get(file, 10 * 1024 * 1024);
  }
}
