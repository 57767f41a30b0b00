/*
 * Wraps a path string in a File without touching the disk.
 */
package com.lx.baselibrary.utils

import java.io.File

object FileUtils {
    fun getFile(path: String) = File(path)
}
