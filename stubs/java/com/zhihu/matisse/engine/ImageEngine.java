// Stand-in for Matisse's ImageEngine (com.zhihu.matisse, not served): the system picker draws its own thumbnails, so no method is needed.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
