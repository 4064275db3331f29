// Stand-in for Matisse's GlideEngine (com.zhihu.matisse, not served): an ImageEngine the system picker needs nothing from.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
